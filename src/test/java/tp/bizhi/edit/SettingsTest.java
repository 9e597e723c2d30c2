/*
 * Runs settings-related screens under Robolectric and checks what each one starts, loads or shows.
 * Activities are built with setup(), clicks are made, and the main looper is idled or waited on
 * before the shadows are read for intents, toasts, dialogs or WebView calls. The article test
 * serves a page from a local HTTP server, and the last test hosts TestFragment in MainActivity and
 * answers its picker through TestSupport.pick.
 */
package tp.bizhi.edit;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;
import static tp.bizhi.edit.TestSupport.nextStarted;
import static tp.bizhi.edit.TestSupport.waitFor;

import android.content.Intent;
import android.os.Looper;
import android.webkit.WebView;
import android.widget.TextView;

import com.sun.net.httpserver.HttpServer;

import java.net.InetSocketAddress;
import java.nio.charset.StandardCharsets;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.shadows.ShadowWebView;

import tp.bizhi.edit.activty.AboutActivity;
import tp.bizhi.edit.activty.ArticleDetailActivity;
import tp.bizhi.edit.activty.FeedbackActivity;
import tp.bizhi.edit.activty.PrivacyActivity;
import tp.bizhi.edit.activty.SettingActivity;
import tp.bizhi.edit.entity.ArticleModel;
import tp.bizhi.edit.fragment.TestFragment;

@RunWith(RobolectricTestRunner.class)
public class SettingsTest {

    @Test
    public void settingsRowsOpenTheirScreens() {
        TestSupport.adsClosed(true);
        SettingActivity settings = Robolectric.buildActivity(SettingActivity.class).setup().get();
        int[] rows = {R.id.feedback, R.id.policy, R.id.layoutPrivacy};
        String[] screens = {FeedbackActivity.class.getName(), PrivacyActivity.class.getName(), PrivacyActivity.class.getName()};
        // Expected type extra per row; -1 is also the default given to getIntExtra below, so the
        // feedback row passes when its intent carries no type at all, while the two privacy rows
        // differ only by 1 and 0.
        int[] types = {-1, 1, 0};
        for (int i = 0; i < 3; i++) {
            settings.findViewById(rows[i]).performClick();
            shadowOf(Looper.getMainLooper()).idle();
            // The started intent is taken off the shadow's record, so each round reads what its
            // own click started.
            Intent intent = shadowOf(settings).getNextStartedActivity();
            assertEquals(screens[i], intent.getComponent().getClassName());
            assertEquals(types[i], intent.getIntExtra("type", -1));
        }
    }

    @Test
    public void privacyPagesLoadTheirPageAndGetTheNames() {
        // Indexed by type: types 1 and 3 both load the user agreement.
        String[] pages = {"privacy_policy.html", "user_agreement.html", "vip.html", "user_agreement.html"};
        for (int type = 0; type < 4; type++) {
            Intent intent = new Intent().putExtra("type", type);
            PrivacyActivity privacy = Robolectric.buildActivity(PrivacyActivity.class, intent).setup().get();
            WebView web = privacy.findViewById(R.id.webView);
            ShadowWebView shadow = shadowOf(web);
            assertEquals("file:///android_asset/" + pages[type], shadow.getLastLoadedUrl());
            // The shadow WebView loads nothing, so the page-finished callback is called by hand;
            // the activity must then run textModify with the same argument for all four types.
            shadow.getWebViewClient().onPageFinished(web, shadow.getLastLoadedUrl());
            assertEquals("textModify('图片编辑')", shadow.getLastEvaluatedJavascript());
        }
    }

    @Test
    public void feedbackThanksAndCloses() {
        FeedbackActivity feedback = Robolectric.buildActivity(FeedbackActivity.class).setup().get();
        // Submitting the form as built, with nothing typed, still thanks the user and finishes the
        // screen.
        feedback.findViewById(R.id.tvSubmit).performClick();
        assertEquals("谢谢您的宝贵意见~", ShadowToast.getTextOfLatestToast());
        assertTrue(feedback.isFinishing());
        AboutActivity about = Robolectric.buildActivity(AboutActivity.class).setup().get();
        assertEquals("V1.1", ((TextView) about.findViewById(R.id.version)).getText().toString());
    }

    private static ArticleDetailActivity article(String url) {
        Intent intent = new Intent().putExtra("model", new ArticleModel(url));
        return Robolectric.buildActivity(ArticleDetailActivity.class, intent).setup().get();
    }

    @Test
    public void articleShowsOnlyItsContentAndAFailureShowsTheTip() throws Exception {
        // Port 0 lets the system choose a free port, read back when the URL is built.
        HttpServer server = HttpServer.create(new InetSocketAddress("127.0.0.1", 0), 0);
        // Only the single-content div may reach the WebView: the menu is dropped, and inside it
        // the reply block, link targets and inline styles go while the image gets width 100% and
        // the link text stays.
        byte[] page = ("<html><body><div class='menu'>MENU</div><div class='single-content'><p>TEXT</p>"
                + "<img src='a.png' style='width:10px'><a href='http://x'>LINK</a><div class='reply-read'>REPLY</div></div></body></html>")
                .getBytes(StandardCharsets.UTF_8);
        server.createContext("/a", exchange -> {
            exchange.sendResponseHeaders(200, page.length);
            exchange.getResponseBody().write(page);
            exchange.close();
        });
        server.start();
        try {
            ArticleDetailActivity ok = article("http://127.0.0.1:" + server.getAddress().getPort() + "/a");
            ShadowWebView web = shadowOf((WebView) ok.findViewById(R.id.webView));
            // The page arrives asynchronously, so waitFor keeps idling the looper, for 10 s at
            // most, until it is handed to loadDataWithBaseURL.
            waitFor(() -> web.getLastLoadDataWithBaseURL() != null);
            String html = web.getLastLoadDataWithBaseURL().data;
            assertTrue(html.contains("TEXT") && html.contains("width=\"100%\"") && html.contains("LINK"));
            assertFalse(html.contains("MENU") || html.contains("href") || html.contains("REPLY") || html.contains("style"));
        } finally {
            server.stop(0);
        }
        // Port 1 is expected to refuse the connection, which sends this article down its failure
        // path.
        ArticleDetailActivity failed = article("http://127.0.0.1:1/nothing");
        // First article: its loading dialog; this one: its loading dialog, then the tip.
        waitFor(() -> ShadowDialog.getShownDialogs().size() == 3 && ShadowDialog.getLatestDialog().isShowing());
        // Dialog 0 is the first article's, dialog 1 the failing article's loading dialog, which
        // must be closed by the time the tip shows.
        assertFalse(ShadowDialog.getShownDialogs().get(1).isShowing());
        assertEquals(null, shadowOf((WebView) failed.findViewById(R.id.webView)).getLastLoadDataWithBaseURL());
    }

    @Test
    public void hostedTestFragmentPicksAndShowsTheResult() {
        TestSupport.allFilesAccess(true);
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        // commitNow attaches the fragment before returning, so its buttons can be found from the
        // activity right after.
        main.getSupportFragmentManager().beginTransaction().add(android.R.id.content, new TestFragment()).commitNow();
        main.findViewById(R.id.mediaButton).performClick();
        // The media button's picker request must allow up to 9 items; answered with one audio and
        // one picture path, it leaves a dialog showing.
        assertEquals(9, asked(TestSupport.pick(main, "/p/1.mp3", "/p/2.png")));
        assertTrue(ShadowDialog.getLatestDialog().isShowing());
        main.findViewById(R.id.imageButton).performClick();
        // Answering with no paths counts as a cancel, after which no activity is started.
        TestSupport.pick(main);
        assertEquals(null, nextStarted(main));
    }

    private static int asked(com.quexin.pickmedialib.MediaPickerParameter parameter) {
        try {
            return TestSupport.asked(parameter, "max");
        } catch (Exception e) {
            throw new AssertionError(e);
        }
    }
}
