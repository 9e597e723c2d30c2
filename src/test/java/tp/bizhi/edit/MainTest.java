/*
 * Robolectric tests for MainActivity: its two tabs move the ViewPager and swap text colours
 * between white for the selected tab and white99 for the other, and the banner container is filled
 * only while ads are open, as TestSupport.adsClosed sets.
 */
package tp.bizhi.edit;

import static org.junit.Assert.assertEquals;

import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;
import android.widget.FrameLayout;
import android.widget.TextView;

import androidx.viewpager.widget.ViewPager;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class MainTest {

    @Test
    public void tabsSwitchThePagerAndTheirColours() {
        TestSupport.adsClosed(false);
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        ViewPager pager = main.findViewById(R.id.pager);
        TextView tab1 = main.findViewById(R.id.qtv1), tab2 = main.findViewById(R.id.qtv2);
        // With ads open the banner container holds one view before any tab is touched.
        assertEquals(1, ((FrameLayout) main.findViewById(R.id.bannerView)).getChildCount());

        tab2.performClick();
        assertEquals(1, pager.getCurrentItem());
        assertEquals(main.getColor(R.color.white), tab2.getCurrentTextColor());
        assertEquals(main.getColor(R.color.white99), tab1.getCurrentTextColor());
        // The main looper is run between clicks so work queued by the first switch completes
        // before the second.
        shadowOf(Looper.getMainLooper()).idle();
        tab1.performClick();
        assertEquals(0, pager.getCurrentItem());
        assertEquals(main.getColor(R.color.white), tab1.getCurrentTextColor());
        assertEquals(main.getColor(R.color.white99), tab2.getCurrentTextColor());
    }

    @Test
    public void noBannerWhileAdsAreClosed() {
        TestSupport.adsClosed(true);
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        assertEquals(0, ((FrameLayout) main.findViewById(R.id.bannerView)).getChildCount());
    }
}
