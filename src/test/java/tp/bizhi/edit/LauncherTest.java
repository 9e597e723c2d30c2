/*
 * Tests for how LauncherActivity reads its remote config at start and sets the static AdConfig
 * fields before opening the next screen. Each test points TestSupport.configServer at a JSON
 * answer, keyed either by the package name or by a stored channel key, and stops the server
 * afterwards. launch builds the launcher, waits until it starts another screen and checks it
 * finished. The checks cover ads closed, ads open with a splash, no server, and the rules that
 * turn status, vacation and per-channel values into vacation and limit values.
 */
package tp.bizhi.edit;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;
import static tp.bizhi.edit.TestSupport.configServer;
import static tp.bizhi.edit.TestSupport.waitFor;

import android.content.Intent;
import android.widget.FrameLayout;

import com.umeng.commonsdk.UMConfigure;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import tp.bizhi.edit.activty.LauncherActivity;
import tp.bizhi.edit.ad.AdConfig;

@RunWith(RobolectricTestRunner.class)
public class LauncherTest {
    /**
     * An answer under the package name; %d fills in closeAd, and the huawei value is a comma list
     * whose first item is kept as the stored key and whose second as the splash code id.
     */
    private static final String BY_APP = "\"tp.bizhi.edit\": {\"code\": 200, \"closeAd\": %d, \"vacation\": 0,"
            + " \"obj\": {\"status\": \"1\", \"huawei\": \"bz-huawei,887,946,947\"}}";

    @Before
    public void reset() {
        TestSupport.adsClosed(false);
        // Cleared so that a test can tell whether this launch initialised the analytics SDK.
        UMConfigure.initialized = false;
    }

    @After
    public void stopServer() throws Exception {
        configServer(null);
    }

    /** Starts LauncherActivity and waits until it opens the next screen; returns that intent. */
    static Intent launch() throws InterruptedException {
        LauncherActivity launcher = Robolectric.buildActivity(LauncherActivity.class).setup().get();
        waitFor(() -> shadowOf(launcher).peekNextStartedActivity() != null);
        assertTrue(launcher.isFinishing());
        return shadowOf(launcher).getNextStartedActivity();
    }

    @Test
    public void adsClosedGoesStraightToMainAndTheStoredKeyIsUsedNextTime() throws Exception {
        // closeAd 1 must open MainActivity at once, mark ads closed, leave the SDK uninitialised
        // and keep "bz-huawei" and "887" from the huawei field.
        configServer("{" + String.format(BY_APP, 1) + "}");
        assertEquals(MainActivity.class.getName(), launch().getComponent().getClassName());
        assertTrue(AdConfig.adClosed);
        assertFalse(UMConfigure.initialized);
        assertEquals("bz-huawei", AdConfig.getConfigKey());
        assertEquals("887", AdConfig.getSplashCodeId());

        // The next start asks with the stored key: only its answer opens the ads.
        configServer("{\"bz-huawei\": {\"code\": 200, \"closeAd\": 0, \"vacation\": 2, \"obj\": {\"status\": \"1\"}}}");
        // The second launch reads only the "bz-huawei" entry; its closeAd 0 reopens ads and its
        // vacation 2 is kept.
        launch();
        assertFalse(AdConfig.adClosed);
        assertEquals(2, AdConfig.vacation);
    }

    @Test
    public void adsOpenShowTheSplashUntilItEnds() throws Exception {
        configServer("{" + String.format(BY_APP, 0) + "}");
        // With closeAd 0, the splash container gets a view, the SDK is initialised and nothing is
        // started until the splash ends, after which MainActivity opens.
        LauncherActivity launcher = Robolectric.buildActivity(LauncherActivity.class).setup().get();
        FrameLayout splash = launcher.findViewById(R.id.splash_container);
        waitFor(() -> splash.getChildCount() > 0);
        assertTrue(UMConfigure.initialized);
        assertEquals(null, shadowOf(launcher).peekNextStartedActivity());
        waitFor(() -> shadowOf(launcher).peekNextStartedActivity() != null);
        assertEquals(MainActivity.class.getName(), shadowOf(launcher).getNextStartedActivity().getComponent().getClassName());
    }

    @Test
    public void serverDownGoesOnWithoutIt() throws Exception {
        // With no server, launch still goes on to MainActivity and treats ads as closed.
        configServer(null);
        assertEquals(MainActivity.class.getName(), launch().getComponent().getClassName());
        assertTrue(AdConfig.adClosed);
    }

    /** The config rules: status, vacation, explicit limits and wandoujia, in that order. */
    @Test
    public void configRulesSetVacationAndLimits() throws Exception {
        String[][] cases = {
                // obj, vacation -> expected vacation, meizuLimit, baiduLimit
                {"{\"status\": \"0\"}", "2", "0", "10", "8"},
                {"{\"status\": \"1\"}", "1", "1", "3", "3"},
                {"{\"status\": \"1\"}", "2", "2", "1", "1"},
                {"{\"status\": \"1\", \"meizu\": \"5\", \"baidu\": \"x\"}", "2", "2", "5", "1"},
                {"{\"status\": \"1\", \"meizu\": \"5\", \"wandoujia\": \"1\"}", "0", "1", "3", "3"},
        };
        // Each case is one launch; the obj string is the failure message, naming the case. For
        // example status 0 with vacation 2 gives vacation 0 and limits 10 and 8; an explicit meizu
        // "5" overrides the limit while a non-numeric baidu "x" keeps 1; wandoujia "1" gives
        // vacation 1 though the answer says 0.
        for (String[] c : cases) {
            configServer("{\"tp.bizhi.edit\": {\"code\": 200, \"closeAd\": 0, \"vacation\": " + c[1] + ", \"obj\": " + c[0] + "}}");
            launch();
            String got = AdConfig.vacation + " " + AdConfig.meizuLimit + " " + AdConfig.baiduLimit;
            assertEquals(c[0], c[2] + " " + c[3] + " " + c[4], got);
        }
        // By the stored key too, vacation 1 gives 3 and 3; "1.1" under this channel with status 0 closes ads.
        AdConfig.setHuawei("bz-huawei,887,946,947");
        configServer("{\"bz-huawei\": {\"code\": 200, \"closeAd\": 0, \"vacation\": 1, \"obj\": {\"status\": \"1\"}}}");
        launch();
        assertEquals("1 3 3", AdConfig.vacation + " " + AdConfig.meizuLimit + " " + AdConfig.baiduLimit);
        configServer("{\"bz-huawei\": {\"code\": 200, \"closeAd\": 0, \"vacation\": 1, \"obj\": {\"status\": \"0\", \"huawei\": \"1.1\"}}}");
        launch();
        assertTrue(AdConfig.adClosed);
        configServer("{\"bz-huawei\": {\"code\": 500, \"closeAd\": 1}}");
        // Cleared first, so the assertion shows that a code-500 answer with closeAd 1 closed the
        // ads on this launch.
        AdConfig.adClosed = false;
        launch();
        assertTrue(AdConfig.adClosed);
    }
}
