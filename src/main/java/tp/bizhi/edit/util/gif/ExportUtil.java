package tp.bizhi.edit.util.gif;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.RectF;

import com.squareup.gifencoder.GifEncoder;
import com.squareup.gifencoder.ImageOptions;

import java.io.File;
import java.io.FileOutputStream;
import java.io.OutputStream;
import java.util.List;
import java.util.concurrent.TimeUnit;

import tp.bizhi.edit.App;
import tp.bizhi.edit.entity.PictureSortModel;

/** Writes the pictures as an animated GIF. */
public class ExportUtil {

    /**
     * Every picture in list order, fitted into width x height on bgColor, each shown delayMs.
     * name is the file name (null: a time stamp). Returns the GIF's path under the album folder,
     * or null when a picture can't be read or the file can't be written.
     */
    public static String export(List<PictureSortModel> list, String name, int delayMs, int bgColor, int width, int height) {
        File dir = new File(App.getContext().getAlbumPath());
        File file = new File(dir, (name == null ? "GIF_" + System.currentTimeMillis() : name) + ".gif");
        try {
            if (!dir.isDirectory() && !dir.mkdirs()) return null;
            try (OutputStream out = new FileOutputStream(file)) {
                GifEncoder encoder = new GifEncoder(out, width, height, 0);
                ImageOptions options = new ImageOptions().setDelay(delayMs, TimeUnit.MILLISECONDS);
                int[] pixels = new int[width * height];
                for (PictureSortModel picture : list) {
                    fitFrame(picture.getPath(), bgColor, width, height).getPixels(pixels, 0, width, 0, 0, width, height);
                    encoder.addImage(pixels, width, options);
                }
                encoder.finishEncoding();
            }
            return file.getAbsolutePath();
        } catch (Exception e) {
            file.delete();
            return null;
        }
    }

    /** The picture scaled to fit width x height, keeping its ratio, centred on bgColor. */
    static Bitmap fitFrame(String path, int bgColor, int width, int height) {
        Bitmap source = BitmapFactory.decodeFile(path);
        if (source == null) throw new IllegalArgumentException("unreadable picture " + path);
        Bitmap frame = Bitmap.createBitmap(width, height, Bitmap.Config.ARGB_8888);
        Canvas canvas = new Canvas(frame);
        canvas.drawColor(bgColor);
        float scale = Math.min((float) width / source.getWidth(), (float) height / source.getHeight());
        float w = source.getWidth() * scale, h = source.getHeight() * scale;
        canvas.drawBitmap(source, null, new RectF((width - w) / 2, (height - h) / 2, (width + w) / 2, (height + h) / 2), null);
        source.recycle();
        return frame;
    }
}
