package tp.bizhi.edit;

import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;

import com.sun.net.httpserver.HttpServer;

import configserver.ConfigServer;

import java.nio.file.Files;
import java.nio.file.Path;
import java.util.function.BooleanSupplier;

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

    /** Ads off for this run, as the config server can say. */
    public static void adsClosed(boolean closed) {
        AdConfig.adClosed = closed;
        AdConfig.meizuCount = 0;
        AdConfig.meizuLimit = 10;
        AdConfig.baiduCount = 0;
        AdConfig.baiduLimit = 8;
    }
}
