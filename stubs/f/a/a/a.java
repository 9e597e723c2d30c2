// Stand-in for the image preview library (not served): opens PreviewActivity on the list.
package f.a.a;

import android.content.Context;
import android.content.Intent;

import java.util.ArrayList;
import java.util.List;

public class a {
    private Context context;
    private int index;
    private ArrayList<String> images = new ArrayList<>();
    /** Kept as given: show the page indicator, allow saving, the paging animation's time. */
    public boolean indicator, saveEnabled;
    public int animationMs;

    public static a l() {
        return new a();
    }

    public void F(Context context) {
        this.context = context;
    }

    public void H(int index) {
        this.index = index;
    }

    public void G(List<String> images) {
        this.images = new ArrayList<>(images);
    }

    public void J(boolean indicator) {
        this.indicator = indicator;
    }

    public void I(boolean saveEnabled) {
        this.saveEnabled = saveEnabled;
    }

    public void K(int animationMs) {
        this.animationMs = animationMs;
    }

    /** Shows the list from the given index. */
    public void L() {
        context.startActivity(new Intent(context, PreviewActivity.class)
                .putStringArrayListExtra(PreviewActivity.IMAGES, images).putExtra(PreviewActivity.INDEX, index));
    }
}
