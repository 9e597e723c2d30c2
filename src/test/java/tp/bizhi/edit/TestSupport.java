package tp.bizhi.edit;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AppOpsManager;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.os.Environment;
import android.os.Looper;

import com.quexin.pickmedialib.MediaPickerParameter;
import com.quexin.pickmedialib.PickerActivity;

import java.io.File;
import java.io.FileOutputStream;
import java.util.ArrayList;
import java.util.Arrays;

import com.sun.net.httpserver.HttpServer;

import configserver.ConfigServer;

import java.nio.file.Files;
import java.nio.file.Path;
import java.util.function.BooleanSupplier;

import org.robolectric.RuntimeEnvironment;

import tp.bizhi.edit.ad.AdConfig;

/** Shared by the tests: the config server stand-in on the app's configured port, and waiting. */
public final class TestSupport {
    private static HttpServer server;

    /** (Re)starts the config server with this JSON data; null stops it. */
    public static void configServer(String json) throws Exception {
        if (server != null) server.stop(0);
        server = null;
        if (json == null) return;
        Path data = Files.createTempFile("config", ".json");
        Files.writeString(data, json);
        server = ConfigServer.start(8089, data);
    }

    /** Runs the main looper until the condition holds (10 s at most). */
    public static void waitFor(BooleanSupplier condition) throws InterruptedException {
        long end = System.currentTimeMillis() + 10_000;
        while (!condition.getAsBoolean()) {
            if (System.currentTimeMillis() > end) throw new AssertionError("timed out");
            shadowOf(Looper.getMainLooper()).idleFor(java.time.Duration.ofMillis(50));
            Thread.sleep(20);
        }
    }

    /** Grants or refuses all-files access (MANAGE_EXTERNAL_STORAGE). */
    public static void allFilesAccess(boolean granted) {
        Context context = RuntimeEnvironment.getApplication();
        org.robolectric.shadows.ShadowEnvironment.addExternalDir("sdcard");
        int uid = android.os.Process.myUid();
        shadowOf(context.getPackageManager()).setPackagesForUid(uid, context.getPackageName());
        context.getSystemService(AppOpsManager.class).setMode(AppOpsManager.OPSTR_MANAGE_EXTERNAL_STORAGE, uid,
                context.getPackageName(), granted ? AppOpsManager.MODE_ALLOWED : AppOpsManager.MODE_ERRORED);
    }

    /** A picture file of one colour in the public Pictures folder. */
    public static String picture(String name, int width, int height, int color) throws Exception {
        File file = new File(Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_PICTURES), name + ".png");
        file.getParentFile().mkdirs();
        Bitmap bitmap = Bitmap.createBitmap(width, height, Bitmap.Config.ARGB_8888);
        new Canvas(bitmap).drawColor(color);
        try (FileOutputStream out = new FileOutputStream(file)) {
            bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        return file.getAbsolutePath();
    }

    /**
     * Answers the picker that activity opened with these paths (none: back); returns what it asked
     * for. Fails when no picker was opened.
     */
    public static MediaPickerParameter pick(Activity activity, String... paths) {
        shadowOf(Looper.getMainLooper()).idle();
        Intent intent = shadowOf(activity).getNextStartedActivityForResult().intent;
        shadowOf(activity).getNextStartedActivity();
        if (!intent.getComponent().getClassName().equals(PickerActivity.class.getName())) throw new AssertionError(intent.toString());
        MediaPickerParameter parameter = (MediaPickerParameter) intent.getSerializableExtra("parameter");
        Intent data = new Intent().putStringArrayListExtra("paths", new ArrayList<>(Arrays.asList(paths)))
                .putExtra("requestCode", asked(parameter, "requestCode"));
        shadowOf(activity).receiveResult(intent, paths.length > 0 ? Activity.RESULT_OK : Activity.RESULT_CANCELED, data);
        shadowOf(Looper.getMainLooper()).idle();
        return parameter;
    }

    /** A field of the picker's parameter: type, min, max or requestCode. */
    public static int asked(MediaPickerParameter parameter, String field) {
        try {
            java.lang.reflect.Field f = MediaPickerParameter.class.getDeclaredField(field);
            f.setAccessible(true);
            return f.getInt(parameter);
        } catch (ReflectiveOperationException e) {
            throw new AssertionError(e);
        }
    }

    /** Taps the item at position of a BaseQuickAdapter list, as its item click listener hears it. */
    public static void tap(androidx.recyclerview.widget.RecyclerView list, int position) {
        com.chad.library.adapter.base.BaseQuickAdapter<?, ?> adapter = (com.chad.library.adapter.base.BaseQuickAdapter<?, ?>) list.getAdapter();
        adapter.getOnItemClickListener().onItemClick(adapter, list, position);
        shadowOf(Looper.getMainLooper()).idle();
    }

    /** The class name of the activity that activity started last, or null. */
    public static String nextStarted(Activity activity) {
        shadowOf(Looper.getMainLooper()).idle();
        Intent intent = shadowOf(activity).getNextStartedActivity();
        return intent == null ? null : intent.getComponent().getClassName();
    }

    /**
     * A fresh run: ads on or off (as the config server can say), no ad shown yet, and taps enabled
     * again (ButterKnife's debouncing flag is static and outlives a test's main looper).
     */
    public static void adsClosed(boolean closed) {
        try {
            java.lang.reflect.Field enabled = butterknife.internal.DebouncingOnClickListener.class.getDeclaredField("enabled");
            enabled.setAccessible(true);
            enabled.setBoolean(null, true);
        } catch (ReflectiveOperationException e) {
            throw new AssertionError(e);
        }
        AdConfig.adClosed = closed;
        AdConfig.meizuCount = 0;
        AdConfig.meizuLimit = 10;
        AdConfig.baiduCount = 0;
        AdConfig.baiduLimit = 8;
    }
}
