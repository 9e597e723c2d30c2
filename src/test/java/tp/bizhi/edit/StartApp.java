/*
 * Walks the app from StartActivity through LauncherActivity to MainActivity, each time building
 * the next activity from the intent the previous one started. The privacy dialog is agreed to
 * first, since only that starts the launcher. The config server is started before any activity and
 * stopped in finally. Each screenshot idles the looper, draws a root view into a bitmap and saves
 * it, numbered by the shared shot counter.
 */
package tp.bizhi.edit;

import static org.robolectric.Shadows.shadowOf;
import static tp.bizhi.edit.TestSupport.waitFor;

import android.app.Activity;
import android.app.Dialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.os.Looper;
import android.view.View;
import android.widget.FrameLayout;

import androidx.appcompat.app.AlertDialog;

import com.sun.net.httpserver.HttpServer;

import configserver.ConfigServer;

import java.io.File;
import java.io.FileOutputStream;
import java.nio.file.Paths;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowDialog;

import tp.bizhi.edit.activty.LauncherActivity;
import tp.bizhi.edit.activty.StartActivity;

/**
 * The start command (README): runs the app from its launcher activity as a user would, with the
 * config server stand-in on the app's configured address, and writes a PNG of each screen.
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class StartApp {
    /**
     * Pre-incremented, so the first file is numbered 1 and names sort in capture order.
     */
    private int shot;

    private void screenshot(String name, View root) throws Exception {
        for (int i = 0; i < 20; i++) { // lets the pictures that Glide loads arrive
            shadowOf(Looper.getMainLooper()).idle();
            Thread.sleep(25);
        }
        // The root must already be laid out: a width or height of 0 makes createBitmap throw.
        Bitmap bitmap = Bitmap.createBitmap(root.getWidth(), root.getHeight(), Bitmap.Config.ARGB_8888);
        root.draw(new Canvas(bitmap));
        // For example, the third shot named MainActivity-home-tab becomes
        // target/screens/3-MainActivity-home-tab.png.
        File file = new File("target/screens", ++shot + "-" + name + ".png");
        file.getParentFile().mkdirs();
        try (FileOutputStream out = new FileOutputStream(file)) {
            bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        System.out.println("screen " + shot + ": " + name + " -> " + file.getPath());
    }

    /**
     * Waits up to 10 s for from to start something, consumes that intent, fails if it names
     * another class, and builds the expected activity from it so its extras arrive.
     */
    private static <T extends Activity> T open(Activity from, Class<T> type) throws Exception {
        waitFor(() -> shadowOf(from).peekNextStartedActivity() != null);
        Intent next = shadowOf(from).getNextStartedActivity();
        if (!next.getComponent().getClassName().equals(type.getName())) throw new AssertionError("opened " + next);
        return Robolectric.buildActivity(type, next).setup().get();
    }

    @Test
    public void run() throws Exception {
        HttpServer server = ConfigServer.start(8089, Paths.get("stubs/configserver/config.json"));
        try {
            StartActivity start = Robolectric.buildActivity(StartActivity.class).setup().get();
            Dialog dialog = ShadowDialog.getLatestDialog();
            screenshot("StartActivity-privacy-dialog", dialog.getWindow().getDecorView());
            ((AlertDialog) dialog).getButton(DialogInterface.BUTTON_POSITIVE).performClick();
            // Runs the work the agree button posted, letting StartActivity start the launcher.
            shadowOf(Looper.getMainLooper()).idle();

            LauncherActivity launcher = open(start, LauncherActivity.class);
            FrameLayout splash = launcher.findViewById(R.id.splash_container);
            // The launcher either fills its splash container or moves straight on; either ends the
            // wait, and only a splash gets a screenshot.
            waitFor(() -> splash.getChildCount() > 0 || shadowOf(launcher).peekNextStartedActivity() != null);
            if (splash.getChildCount() > 0) screenshot("LauncherActivity-splash-ad", launcher.getWindow().getDecorView());

            MainActivity main = open(launcher, MainActivity.class);
            screenshot("MainActivity-home-tab", main.getWindow().getDecorView());
            main.findViewById(R.id.qtv2).performClick();
            screenshot("MainActivity-wallpaper-tab", main.getWindow().getDecorView());
        } finally {
            server.stop(0);
        }
    }
}
