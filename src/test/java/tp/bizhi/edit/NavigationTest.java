/*
 * Robolectric tests that each tile and button on the home and "more" screens open the right
 * screen. SCREENS lists the target per tile position, and expectScreen checks one launch: four
 * screens open directly, GifActivity through a multi-picture pick and the rest through a single
 * pick whose path is passed on. The last two tests cover the interstitial shown before a screen
 * while its count lasts, and a refused all-files permission, which opens only the system settings.
 */
package tp.bizhi.edit;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;
import static tp.bizhi.edit.TestSupport.asked;
import static tp.bizhi.edit.TestSupport.nextStarted;
import static tp.bizhi.edit.TestSupport.tap;
import static tp.bizhi.edit.TestSupport.pick;
import static tp.bizhi.edit.TestSupport.picture;

import android.content.DialogInterface;
import android.graphics.Color;
import android.os.Looper;
import android.provider.Settings;

import androidx.appcompat.app.AlertDialog;
import androidx.recyclerview.widget.RecyclerView;

import com.quexin.pickmedialib.MediaPickerParameter;

import java.util.ArrayList;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

import tp.bizhi.edit.activty.MoreActivity;
import tp.bizhi.edit.activty.SettingActivity;
import tp.bizhi.edit.activty.funtion.CompressActivity;
import tp.bizhi.edit.activty.funtion.GifActivity;
import tp.bizhi.edit.activty.funtion.JigsawModelActivity;
import tp.bizhi.edit.activty.funtion.PsActivity;
import tp.bizhi.edit.activty.funtion.PsAdjustActivity;
import tp.bizhi.edit.activty.funtion.PsCropActivity;
import tp.bizhi.edit.activty.funtion.PsFilterActivity;
import tp.bizhi.edit.activty.funtion.PsGraffitiActivity;
import tp.bizhi.edit.ad.AdConfig;
import tp.bizhi.edit.entity.PictureSortModel;

@RunWith(RobolectricTestRunner.class)
public class NavigationTest {
    /** The screen each tile opens, in tile order; the single-picture ones go through the picker. */
    private static final Class<?>[] SCREENS = {PsFilterActivity.class, JigsawModelActivity.class, PsGraffitiActivity.class,
            PsCropActivity.class, CompressActivity.class, GifActivity.class, PsAdjustActivity.class};
    private String a, b;

    @Before
    public void setUp() throws Exception {
        TestSupport.adsClosed(true);
        TestSupport.allFilesAccess(true);
        a = picture("a", 40, 30, Color.RED);
        b = picture("b", 30, 40, Color.BLUE);
    }


    /** Follows a tile to its screen: through the picker where it picks, checking the picture handed on. */
    private static void expectScreen(android.app.Activity activity, Class<?> screen) {
        // These screens open straight from the click, with no picker in between.
        if (screen == JigsawModelActivity.class || screen == CompressActivity.class || screen == SettingActivity.class
                || screen == MoreActivity.class) {
            assertEquals(screen.getName(), nextStarted(activity));
            return;
        }
        if (screen == GifActivity.class) {
            // The GIF picker must ask for 2 to 50 pictures and pass the three picked on as
            // PictureSortModel entries in pick order, the third at index 2.
            MediaPickerParameter asked = pick(activity, "/p/1.png", "/p/2.png", "/p/3.png");
            assertEquals("2 50", asked(asked, "min") + " " + asked(asked, "max"));
            android.content.Intent gif = shadowOf(activity).getNextStartedActivity();
            assertEquals(screen.getName(), gif.getComponent().getClassName());
            ArrayList<PictureSortModel> pictures = gif.getParcelableArrayListExtra("Picture");
            assertEquals("/p/3.png", pictures.get(2).getPath());
            return;
        }
        // Single-picture tools receive the one picked path as their "Picture" string extra.
        pick(activity, "/p/1.png");
        android.content.Intent opened = shadowOf(activity).getNextStartedActivity();
        assertEquals(screen.getName(), opened.getComponent().getClassName());
        assertEquals("/p/1.png", opened.getStringExtra("Picture"));
    }

    @Test
    public void homeTilesAndButtonsOpenTheirScreens() {
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        RecyclerView tiles = main.findViewById(R.id.rv);
        for (int i = 0; i < 6; i++) {
            tap(tiles, i);
            expectScreen(main, SCREENS[i]);
        }
        main.findViewById(R.id.qibtpbj).performClick();
        expectScreen(main, PsActivity.class);
        // The main looper is run so the earlier launches settle before the next buttons are
        // clicked.
        shadowOf(Looper.getMainLooper()).idle();
        main.findViewById(R.id.more).performClick();
        expectScreen(main, MoreActivity.class);
        main.findViewById(R.id.topbar_right_btn).performClick();
        expectScreen(main, SettingActivity.class);
    }

    @Test
    public void moreTilesOpenTheirScreens() {
        MoreActivity more = Robolectric.buildActivity(MoreActivity.class).setup().get();
        RecyclerView tiles = more.findViewById(R.id.rvEffect);
        assertEquals(7, tiles.getAdapter().getItemCount());
        for (int i = 0; i < 7; i++) {
            tap(tiles, i);
            expectScreen(more, SCREENS[i]);
        }
    }

    @Test
    public void pictureButtonPicksOneForTheEditor() {
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        main.findViewById(R.id.qib2).performClick();
        expectScreen(main, PsActivity.class);
        // A pick that returns nothing opens nothing.
        shadowOf(Looper.getMainLooper()).idle();
        main.findViewById(R.id.qib2).performClick();
        // Finishing the picker with no path must start no screen.
        pick(main);
        assertNull(nextStarted(main));
    }

    @Test
    public void theInterstitialStandsBeforeTheScreenUntilThisRunsCountIsSpent() {
        TestSupport.adsClosed(false);
        // A limit of 1 allows one interstitial: the first tap shows it and holds the launch until
        // its positive button; the count then reaches 1, and the next tap shows no new dialog and
        // opens its screen at once.
        AdConfig.meizuLimit = 1;
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        RecyclerView tiles = main.findViewById(R.id.rv);
        tap(tiles, 1);
        AlertDialog ad = (AlertDialog) ShadowDialog.getLatestDialog();
        assertTrue(ad.isShowing());
        assertNull(nextStarted(main));
        ad.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        expectScreen(main, JigsawModelActivity.class);
        assertEquals(1, AdConfig.meizuCount);
        tap(tiles, 4);
        assertEquals(ad, ShadowDialog.getLatestDialog());
        expectScreen(main, CompressActivity.class);
    }

    @Test
    public void refusedPermissionOpensOnlyTheSettingsScreen() {
        // Without all-files access, a tile must open the system's all-files permission settings
        // and no tool screen.
        TestSupport.allFilesAccess(false);
        MoreActivity more = Robolectric.buildActivity(MoreActivity.class).setup().get();
        tap(more.findViewById(R.id.rvEffect), 0);
        android.content.Intent opened = shadowOf(more).getNextStartedActivity();
        assertEquals(Settings.ACTION_MANAGE_APP_ALL_FILES_ACCESS_PERMISSION, opened.getAction());
        assertNull(nextStarted(more));
    }
}
