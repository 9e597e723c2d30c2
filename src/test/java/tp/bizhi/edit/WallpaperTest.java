/*
 * Checks that wallpaper tiles and category pictures open PreviewActivity on the expected asset,
 * and that a missing asset reads as empty text. Taps go through each list adapter's item click
 * listener, and previewed builds the preview from the intent just started to read which picture it
 * shows first.
 */
package tp.bizhi.edit;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;
import static tp.bizhi.edit.TestSupport.tap;

import android.app.Activity;
import android.content.Intent;
import android.widget.ImageView;

import androidx.recyclerview.widget.RecyclerView;
import androidx.viewpager.widget.ViewPager;

import com.qmuiteam.qmui.widget.QMUITopBarLayout;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import f.a.a.PreviewActivity;
import tp.bizhi.edit.activty.BzActivity;
import tp.bizhi.edit.util.AssetUtils;

@RunWith(RobolectricTestRunner.class)
public class WallpaperTest {


    /** The picture the preview that activity opened shows first. */
    private static String previewed(Activity from) {
        Intent intent = shadowOf(from).getNextStartedActivity();
        PreviewActivity preview = Robolectric.buildActivity(PreviewActivity.class, intent).setup().get();
        // The pager is the first child of the content view; pages are tagged with their image URL,
        // so the current item's URL finds the page shown.
        ViewPager pager = (ViewPager) ((android.view.ViewGroup) preview.findViewById(android.R.id.content)).getChildAt(0);
        ImageView shown = pager.findViewWithTag(intent.getStringArrayListExtra("images").get(pager.getCurrentItem()));
        return (String) shown.getTag();
    }

    @Test
    public void gridTilesAndCategoriesOpenTheirPictures() {
        TestSupport.adsClosed(true);
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        main.findViewById(R.id.qtv2).performClick();
        tap(main.findViewById(R.id.rv1), 3);
        assertEquals("file:///android_asset/bz/keai4.png", previewed(main));

        // The category list is looked up inside Tab2Frament's view, found among the activity's
        // fragments.
        android.view.View tab2 = main.getSupportFragmentManager().getFragments().stream()
                .filter(f -> f instanceof tp.bizhi.edit.fragment.Tab2Frament).findFirst().get().getView();
        tap(tab2.findViewById(R.id.rv), 1);
        Intent category = shadowOf(main).getNextStartedActivity();
        // Built from the started intent so the chosen category reaches BzActivity; the 动漫 category
        // must hold three pictures, with position 2 being dongman3.png.
        BzActivity bz = Robolectric.buildActivity(BzActivity.class, category).setup().get();
        assertEquals("动漫", ((QMUITopBarLayout) bz.findViewById(R.id.topbar)).getTitleView().getText().toString());
        RecyclerView grid = bz.findViewById(R.id.recyclerView);
        assertEquals(3, grid.getAdapter().getItemCount());
        tap(grid, 2);
        assertEquals("file:///android_asset/bz/dongman3.png", previewed(bz));
    }

    @Test
    public void aMissingCategoryAssetReadsAsNothing() {
        // A missing asset gives an empty string instead of throwing, and Gson turns that empty
        // text into null.
        assertEquals("", AssetUtils.readAssetText("missing.json"));
        assertEquals(null, new com.google.gson.Gson().fromJson(AssetUtils.readAssetText("missing.json"), java.util.List.class));
    }
}
