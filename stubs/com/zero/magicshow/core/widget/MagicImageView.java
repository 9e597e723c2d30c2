// Stand-in for the filter library's GL view (the renderer is not rebuilt): an ImageView that
// shows its picture through the chosen filter's colour matrix.
package com.zero.magicshow.core.widget;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.ColorMatrixColorFilter;
import android.graphics.Paint;
import android.util.AttributeSet;

import androidx.appcompat.widget.AppCompatImageView;

import g.e.a.k.b.c.b;

public class MagicImageView extends AppCompatImageView {
    private Bitmap source;
    private Bitmap rendered;
    private b filterType = b.NONE;

    public MagicImageView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void setZOrderOnTop(boolean onTop) {
    }

    @Override
    public void setImageBitmap(Bitmap bm) {
        source = bm;
        super.setImageBitmap(bm);
    }

    public b getFilterType() {
        return filterType;
    }

    public void setFilter(b type) {
        filterType = type;
        g();
    }

    /** Shows the current picture through the current filter again. */
    public void g() {
        if (source != null) super.setImageBitmap(render());
    }

    /** Renders the filtered picture for getBitmap(). */
    public void i() {
        rendered = render();
    }

    public Bitmap getBitmap() {
        return rendered;
    }

    private Bitmap render() {
        if (filterType.getMatrix() == null) return source;
        Bitmap out = Bitmap.createBitmap(source.getWidth(), source.getHeight(), Bitmap.Config.ARGB_8888);
        Paint paint = new Paint();
        paint.setColorFilter(new ColorMatrixColorFilter(filterType.getMatrix()));
        new Canvas(out).drawBitmap(source, 0, 0, paint);
        return out;
    }
}
