/*
 * Lists every value of b in declaration order and tracks one selected position.
 * setSelectedPosition redraws only the old and the new rows, and convert colours a row by
 * comparing its position with the selected one.
 */
package tp.bizhi.edit.adapter;

import android.graphics.Color;

import androidx.annotation.NonNull;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.viewholder.BaseViewHolder;

import java.util.ArrayList;
import java.util.Arrays;

import g.e.a.k.b.c.b;

import tp.bizhi.edit.R;

/** The filter types to choose from; the selected one is highlighted. */
public class FilterAdapter extends BaseQuickAdapter<b, BaseViewHolder> {
    private int selectedPosition = 0;

    public FilterAdapter() {
        // Copied because a list from Arrays.asList can't grow or shrink.
        super(R.layout.item_filter, new ArrayList<>(Arrays.asList(b.values())));
    }

    public int selectedPosition() {
        return selectedPosition;
    }

    public void setSelectedPosition(int position) {
        int old = selectedPosition;
        selectedPosition = position;
        // Both rows are redrawn, the old one to drop its highlight and the new one to take it.
        // Selecting the current position just redraws it twice.
        notifyItemChanged(old);
        notifyItemChanged(position);
    }

    @Override
    protected void convert(@NonNull BaseViewHolder holder, b item) {
        // Selection goes by position: selectedPosition 2 highlights the third filter, white on
        // blue, and all others dark grey on light grey.
        boolean selected = getItemPosition(item) == selectedPosition;
        holder.setText(R.id.title, item.getTitle())
                .setTextColor(R.id.title, selected ? Color.WHITE : Color.DKGRAY)
                .setBackgroundColor(R.id.title, selected ? Color.rgb(0x1E, 0x88, 0xE5) : Color.rgb(0xEE, 0xEE, 0xEE));
    }
}
