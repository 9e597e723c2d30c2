/*
 * Robolectric tests for building an animated GIF from several pictures and for the screen that
 * orders them. setUp lists three solid pictures of different shapes: red 40x30, green 20x40 and
 * blue 60x20. export starts GifActivity as the home tab does, sets the speed and a cyan background
 * through the colour dialog, presses export and waits for the outcome. frames reads the newest
 * file in the album folder with javax.imageio, so frame sizes, delays and pixels are checked apart
 * from the app's own decoding. drag feeds touch events to the sort grid's ItemTouchHelper and lays
 * the grid out between moves.
 */
package tp.bizhi.edit;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;
import static tp.bizhi.edit.TestSupport.picture;
import static tp.bizhi.edit.TestSupport.waitFor;

import android.app.Activity;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Color;
import android.os.Looper;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.widget.SeekBar;

import androidx.appcompat.app.AlertDialog;
import androidx.fragment.app.DialogFragment;
import androidx.recyclerview.widget.ItemTouchHelper;
import androidx.recyclerview.widget.RecyclerView;

import java.awt.image.BufferedImage;
import java.io.File;
import java.util.ArrayList;
import java.util.List;

import javax.imageio.ImageIO;
import javax.imageio.ImageReader;
import javax.imageio.metadata.IIOMetadataNode;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import tp.bizhi.edit.activty.funtion.GifActivity;
import tp.bizhi.edit.activty.funtion.PictureSortActivity;
import tp.bizhi.edit.entity.PictureSortModel;

@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class GifTest {
    /**
     * JUnit makes a new test instance for each test method, so each test starts from the three
     * pictures setUp adds.
     */
    private final ArrayList<PictureSortModel> pictures = new ArrayList<>();

    @Before
    public void setUp() throws Exception {
        TestSupport.adsClosed(true);
        TestSupport.allFilesAccess(true);
        pictures.add(new PictureSortModel(picture("r", 40, 30, Color.RED), 1));
        pictures.add(new PictureSortModel(picture("g", 20, 40, Color.GREEN), 2));
        pictures.add(new PictureSortModel(picture("b", 60, 20, Color.BLUE), 3));
    }

    /** Starts GifActivity as the home tab does, with the speed bar at 30 and a cyan background; exports. */
    private GifActivity export(List<PictureSortModel> list) throws Exception {
        Activity home = Robolectric.buildActivity(MainActivity.class).setup().get();
        // A copy is handed on, so the launch never sees later changes to the caller's list.
        GifActivity.launcher.start(home, new ArrayList<>(list));
        // GifActivity is built from the intent the home screen actually started, so it receives
        // the pictures as a real launch would.
        GifActivity gif = Robolectric.buildActivity(GifActivity.class, shadowOf(home).getNextStartedActivity()).setup().get();
        ((SeekBar) gif.findViewById(R.id.speedBar)).setProgress(30);
        gif.findViewById(R.id.bgColorButton).performClick();
        // Running the main looper lets the colour dialog fragment, tagged "GIF_COLOR", be shown
        // before its dialog is read.
        shadowOf(Looper.getMainLooper()).idle();
        AlertDialog dialog = (AlertDialog) ((DialogFragment) gif.getSupportFragmentManager().findFragmentByTag("GIF_COLOR")).getDialog();
        List<SeekBar> bars = new ArrayList<>();
        // The bars are found in layout order; raising the second and third to 255 is expected to
        // give the background 0x00FFFF that the export test checks.
        seekBars(dialog.getWindow().getDecorView(), bars);
        bars.get(1).setProgress(255);
        bars.get(2).setProgress(255);
        dialog.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        gif.findViewById(R.id.topbar_right_btn).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        // The dialog open right after export is taken as the loading dialog: the wait ends on
        // success, when the screen finishes, or when another dialog replaces it.
        android.app.Dialog loading = ShadowDialog.getLatestDialog();
        waitFor(() -> gif.isFinishing() || ShadowDialog.getLatestDialog() != loading);
        return gif;
    }

    /**
     * Depth-first walk that adds each SeekBar in child order, so list indexes follow the layout.
     */
    private static void seekBars(View view, List<SeekBar> out) {
        if (view instanceof SeekBar) out.add((SeekBar) view);
        if (view instanceof android.view.ViewGroup) {
            for (int i = 0; i < ((android.view.ViewGroup) view).getChildCount(); i++) seekBars(((android.view.ViewGroup) view).getChildAt(i), out);
        }
    }

    /** The frames of the newest GIF in the album folder, each with its delay in ms. */
    private static List<Object[]> frames() throws Exception {
        File[] files = new File(App.getContext().getAlbumPath()).listFiles();
        // The first reader ImageIO offers for "gif"; getNumImages(true) makes it scan the whole
        // file so the count is exact.
        ImageReader reader = ImageIO.getImageReadersByFormatName("gif").next();
        reader.setInput(ImageIO.createImageInputStream(files[files.length - 1]));
        List<Object[]> frames = new ArrayList<>();
        for (int i = 0; i < reader.getNumImages(true); i++) {
            IIOMetadataNode root = (IIOMetadataNode) reader.getImageMetadata(i).getAsTree("javax_imageio_gif_image_1.0");
            // The GIF delayTime counts hundredths of a second, so a stored 8 becomes 80 ms.
            int delay = Integer.parseInt(((IIOMetadataNode) root.getElementsByTagName("GraphicControlExtension").item(0)).getAttribute("delayTime"));
            frames.add(new Object[]{reader.read(i), delay * 10});
        }
        return frames;
    }

    @Test
    public void exportWritesEveryPictureFittedOnTheBackground() throws Exception {
        // Each frame takes the 40x30 size of the first picture. Green 20x40 fitted by height
        // becomes 15x30 from x 12.5 to 27.5, so (2, 15) is background; blue 60x20 fitted by width
        // becomes 40 by about 13 from y about 8.3, so (20, 2) is background.
        GifActivity gif = export(pictures);
        assertTrue(gif.isFinishing());
        assertEquals("保存成功~", ShadowToast.getTextOfLatestToast());
        List<Object[]> frames = frames();
        assertEquals(3, frames.size());
        // The centre pixel (20, 15) of each frame must show that picture's colour, in list order.
        int[] centres = {0xFF0000, 0x00FF00, 0x0000FF};
        for (int i = 0; i < 3; i++) {
            BufferedImage frame = (BufferedImage) frames.get(i)[0];
            assertEquals(40, frame.getWidth());
            assertEquals(30, frame.getHeight());
            assertEquals(80, frames.get(i)[1]);
            assertEquals(centres[i], frame.getRGB(20, 15) & 0xFFFFFF);
        }
        // The tall green picture is fitted 15x30 in the middle; the sides show the background.
        assertEquals(0x00FFFF, ((BufferedImage) frames.get(1)[0]).getRGB(2, 15) & 0xFFFFFF);
        assertEquals(0x00FFFF, ((BufferedImage) frames.get(2)[0]).getRGB(20, 2) & 0xFFFFFF);
    }

    @Test
    public void anUnreadablePictureFailsTheExport() throws Exception {
        // A text file with a .png name is put second, between readable pictures; the export must
        // not finish and must show no toast.
        File broken = new File(new File(pictures.get(0).getPath()).getParent(), "broken.png");
        java.nio.file.Files.writeString(broken.toPath(), "not a picture");
        pictures.add(1, new PictureSortModel(broken.getPath(), 4));
        GifActivity gif = export(pictures);
        assertFalse(gif.isFinishing());
        assertEquals(null, ShadowToast.getLatestToast());
    }

    private static void drag(RecyclerView list, int from, float toX, float toY) {
        // The helper is expected to be the grid's first item decoration, which is where attaching
        // an ItemTouchHelper places it when no other decoration is added.
        ItemTouchHelper helper = (ItemTouchHelper) list.getItemDecorationAt(0);
        View item = list.findViewHolderForAdapterPosition(from).itemView;
        float x = item.getX() + item.getWidth() / 2f, y = item.getY() + item.getHeight() / 2f;
        long t = SystemClock.uptimeMillis();
        list.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, x, y, 0));
        // The drag is started explicitly on the pressed holder, so no long press has to be
        // simulated.
        helper.startDrag(list.findViewHolderForAdapterPosition(from));
        // Ten moves, 20 ms apart, on the straight line from the item's centre to the target; the
        // root is measured, laid out and the list drawn after each move, doing by hand the frame
        // work the device would do between touches, so swaps made during the drag take effect
        // before the next move.
        for (int step = 1; step <= 10; step++) {
            list.dispatchTouchEvent(MotionEvent.obtain(t, t + step * 20, MotionEvent.ACTION_MOVE,
                    x + (toX - x) * step / 10, y + (toY - y) * step / 10, 0));
            View root = list.getRootView();
            root.measure(View.MeasureSpec.makeMeasureSpec(root.getWidth(), View.MeasureSpec.EXACTLY),
                    View.MeasureSpec.makeMeasureSpec(root.getHeight(), View.MeasureSpec.EXACTLY));
            root.layout(root.getLeft(), root.getTop(), root.getRight(), root.getBottom());
            list.draw(new android.graphics.Canvas(android.graphics.Bitmap.createBitmap(list.getWidth(), list.getHeight(), android.graphics.Bitmap.Config.ARGB_8888)));
        }
        list.dispatchTouchEvent(MotionEvent.obtain(t, t + 300, MotionEvent.ACTION_UP, toX, toY, 0));
        // After the release, a second of main-looper time lets the drop settle before the next
        // drag or check.
        shadowOf(Looper.getMainLooper()).idleFor(java.time.Duration.ofSeconds(1));
    }

    @Test
    public void sortingReordersAndDeletesPictures() throws Exception {
        // The 21 extra paths have no files behind them, yet come in through the intent; 24
        // pictures fill the grid beyond the screen so that the last child on screen is a bottom
        // row.
        for (int i = 0; i < 21; i++) pictures.add(new PictureSortModel("/sdcard/Pictures/" + i + ".png", i));
        List<String> expected = new ArrayList<>();
        for (PictureSortModel picture : pictures) expected.add(picture.getPath());
        Intent intent = new Intent().putParcelableArrayListExtra("Picture", pictures);
        PictureSortActivity sort = Robolectric.buildActivity(PictureSortActivity.class, intent).setup().get();
        RecyclerView list = sort.findViewById(R.id.recyclerPicture);
        // In the full grid, a bottom-row picture dragged onto its neighbour moves there.
        int bottom = list.getChildAdapterPosition(list.getChildAt(list.getChildCount() - 1));
        View neighbour = list.findViewHolderForAdapterPosition(bottom - 1).itemView;
        drag(list, bottom, neighbour.getX() + 5, neighbour.getY() + neighbour.getHeight() / 2f);
        java.util.Collections.swap(expected, bottom - 1, bottom);
        // Dragged below the grid's bottom edge, picture 1 is deleted; the matching
        // expected.remove(1) waits until after the additions, which go at the end and so leave
        // index 1 unchanged.
        drag(list, 1, 10, list.getHeight() + 40);
        View second = list.findViewHolderForAdapterPosition(1).itemView;
        // After the deletion, position 1 holds what was third; dropping picture 0 on its right
        // edge swaps the first two, which the later swap(0, 1) records.
        drag(list, 0, second.getRight() - 5, second.getY() + second.getHeight() / 2f);
        // Added pictures go after the ones there; a path with no file is dropped.
        sort.findViewById(R.id.addPicture).performClick();
        TestSupport.pick(sort, pictures.get(0).getPath(), "/sdcard/none.png");
        expected.add(pictures.get(0).getPath());
        sort.findViewById(R.id.topbar_right_btn).performClick();
        assertEquals(Activity.RESULT_OK, shadowOf(sort).getResultCode());
        // The order sent back is read from the result intent and compared path by path with
        // expected.
        ArrayList<PictureSortModel> result = shadowOf(sort).getResultIntent().getParcelableArrayListExtra("Picture");
        expected.remove(1);
        java.util.Collections.swap(expected, 0, 1);
        List<String> paths = new ArrayList<>();
        for (PictureSortModel picture : result) paths.add(picture.getPath());
        assertEquals(expected, paths);
    }

    @Test
    public void pausingAndPlayingAgainKeepsOneFrameLoop() throws Exception {
        // Speed 0 and play pressed three times (play, pause, play): after 50 ms frameIndex, read
        // by reflection since it is private, must be 1, a single advance from the first frame.
        GifActivity gif = Robolectric.buildActivity(GifActivity.class, new Intent().putParcelableArrayListExtra("Picture", pictures)).setup().get();
        ((SeekBar) gif.findViewById(R.id.speedBar)).setProgress(0);
        View play = gif.findViewById(R.id.playButton);
        for (int i = 0; i < 3; i++) play.performClick();
        shadowOf(Looper.getMainLooper()).idleFor(java.time.Duration.ofMillis(50));
        java.lang.reflect.Field frame = GifActivity.class.getDeclaredField("frameIndex");
        frame.setAccessible(true);
        assertEquals(1, frame.getInt(gif));
    }

    @Test
    public void confirmingFewerThanTwoPicturesKeepsTheScreen() {
        // With only one picture, confirm must keep the screen open and show a dialog.
        Intent intent = new Intent().putParcelableArrayListExtra("Picture", new ArrayList<>(pictures.subList(0, 1)));
        PictureSortActivity sort = Robolectric.buildActivity(PictureSortActivity.class, intent).setup().get();
        sort.findViewById(R.id.topbar_right_btn).performClick();
        assertFalse(sort.isFinishing());
        assertTrue(ShadowDialog.getLatestDialog().isShowing());
    }
}
