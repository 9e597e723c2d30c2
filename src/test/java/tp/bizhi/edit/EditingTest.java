/*
 * Robolectric tests that drive the picture-editing screens with a small solid-colour picture,
 * clicking their views and checking what lands in BitmapStore and in the saved file. Before each
 * test, setUp clears BitmapStore's two static slots and writes a fresh 40x30 red picture. start
 * builds a screen with that path as its "Picture" extra. opened waits for and consumes the next
 * screen launched for a result. save then runs PsSaveActivity and decodes what it wrote, so a
 * test's edits are judged by the pixels of the final file. Native graphics mode gives the tests
 * real pixel reads and writes and real decoding.
 */
package tp.bizhi.edit;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;
import static tp.bizhi.edit.TestSupport.pick;
import static tp.bizhi.edit.TestSupport.picture;
import static tp.bizhi.edit.TestSupport.tap;
import static tp.bizhi.edit.TestSupport.waitFor;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Color;
import android.graphics.Rect;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.SeekBar;



import java.io.File;
import java.util.Random;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.GraphicsMode;

import tp.bizhi.edit.activty.funtion.CompressActivity;
import tp.bizhi.edit.activty.funtion.JigsawModelActivity;
import tp.bizhi.edit.activty.funtion.PsActivity;
import tp.bizhi.edit.activty.funtion.PsAdjustActivity;
import tp.bizhi.edit.activty.funtion.PsCropActivity;
import tp.bizhi.edit.activty.funtion.PsFilterActivity;
import tp.bizhi.edit.activty.funtion.PsGraffitiActivity;
import tp.bizhi.edit.activty.funtion.PsSaveActivity;
import tp.bizhi.edit.util.BitmapStore;

@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class EditingTest {
    /**
     * Path of the 40x30 picture filled with rgb(200, 40, 40), created anew before each test; none
     * of its channels are equal, so it never passes gray().
     */
    private String red;

    @Before
    public void setUp() throws Exception {
        TestSupport.adsClosed(true);
        // BitmapStore's fields are static and outlive a test, and tests wait for picture to become
        // non-null, so a leftover picture would let that wait pass before the screen had loaded
        // its own.
        BitmapStore.picture = BitmapStore.result = null;
        red = picture("red", 40, 30, Color.rgb(200, 40, 40));
    }

    /**
     * A null picture builds the screen with a null intent rather than an empty one, so the screen
     * sees no "Picture" extra at all; this is how CompressActivity and JigsawModelActivity are
     * started, since they pick their own pictures.
     */
    private static <T extends Activity> T start(Class<T> type, String picture) {
        Intent intent = new Intent().putExtra("Picture", picture);
        return Robolectric.buildActivity(type, picture == null ? null : intent).setup().get();
    }

    /** Waits for the screen to open type for a result; returns that intent. */
    private static Intent opened(Activity from, Class<?> type) throws InterruptedException {
        // Peeking first leaves the intent in the queue until it exists; getNext then removes it,
        // so each call matches one launch and a later call waits for the next one, as the loop in
        // the undo test needs.
        waitFor(() -> shadowOf(from).peekNextStartedActivityForResult() != null);
        Intent intent = shadowOf(from).getNextStartedActivityForResult().intent;
        assertEquals(type.getName(), intent.getComponent().getClassName());
        return intent;
    }

    /** Saves BitmapStore.result through PsSaveActivity; returns the file written. */
    private static Bitmap save() {
        // Built with no intent, the save screen works only from the static store; RESULT_OK after
        // its right button shows it saved, and the last entry File.listFiles gives for the album
        // folder is decoded as that output.
        PsSaveActivity save = Robolectric.buildActivity(PsSaveActivity.class).setup().get();
        save.findViewById(R.id.topbar_right_btn).performClick();
        assertEquals(Activity.RESULT_OK, shadowOf(save).getResultCode());
        File[] files = new File(App.getContext().getAlbumPath()).listFiles();
        return BitmapFactory.decodeFile(files[files.length - 1].getPath());
    }


    /**
     * True only when red, green and blue are equal, e.g. 0xFF808080, so a gray pixel from the red
     * picture shows a colour-removing step ran.
     */
    private static boolean gray(int color) {
        return Color.red(color) == Color.green(color) && Color.green(color) == Color.blue(color);
    }

    @Test
    public void filterScreenSavesTheFilteredPicture() throws Exception {
        PsFilterActivity filter = start(PsFilterActivity.class, red);
        // The picture is loaded off the click path, so nothing can be tapped until
        // BitmapStore.picture is set.
        waitFor(() -> BitmapStore.picture != null);
        tap(filter.findViewById(R.id.recyclerFilter), 1);
        filter.findViewById(R.id.top_bar_right_image).performClick();
        opened(filter, PsSaveActivity.class);
        // Width 40 shows the filter kept the source size; pixel (5, 5) must have lost its colour.
        Bitmap saved = save();
        assertEquals(40, saved.getWidth());
        assertTrue(gray(saved.getPixel(5, 5)));
    }

    @Test
    public void anEditAfterAnUndoDropsTheRedoTail() throws Exception {
        PsFilterActivity filter = start(PsFilterActivity.class, red);
        waitFor(() -> BitmapStore.picture != null);
        View undo = filter.findViewById(R.id.undoButton), redo = filter.findViewById(R.id.redoButton);
        // Two filter edits, each confirmed with the top-bar button, which opens the save screen;
        // after the loop the history holds two edits.
        for (int position : new int[]{1, 5}) {
            tap(filter.findViewById(R.id.recyclerFilter), position);
            filter.findViewById(R.id.top_bar_right_image).performClick();
            opened(filter, PsSaveActivity.class);
        }
        // One undo leaves an edit ahead, so redo turns on; a second undo reaches the start, so
        // undo turns off.
        undo.performClick();
        assertTrue(redo.isEnabled());
        undo.performClick();
        assertTrue(!undo.isEnabled());
        // A new edit made at the start of the history must discard both undone edits: redo goes
        // off, and after one undo a single redo restores the new edit and nothing more.
        tap(filter.findViewById(R.id.recyclerFilter), 2);
        filter.findViewById(R.id.top_bar_right_image).performClick();
        opened(filter, PsSaveActivity.class);
        assertTrue(undo.isEnabled());
        assertTrue(!redo.isEnabled());
        undo.performClick();
        assertTrue(!undo.isEnabled());
        redo.performClick();
        assertTrue("the redo tail is gone", !redo.isEnabled());
    }

    @Test
    public void cropRatios() {
        // cropRect gives the largest centred rectangle of the ratio: 1:1 on 400x300 is 300 square
        // at left (400-300)/2 = 50; 16:9 is 400 by 225 at top 37 (37.5 truncated), bottom 262; 3:4
        // is 225 by 300 at left 87; a 0:0 ratio keeps the whole picture.
        assertEquals(new Rect(50, 0, 350, 300), PsCropActivity.Companion.cropRect(400, 300, 1, 1));
        assertEquals(new Rect(0, 37, 400, 262), PsCropActivity.Companion.cropRect(400, 300, 16, 9));
        assertEquals(new Rect(87, 0, 312, 300), PsCropActivity.Companion.cropRect(400, 300, 3, 4));
        assertEquals(new Rect(0, 0, 400, 300), PsCropActivity.Companion.cropRect(400, 300, 0, 0));
    }

    @Test
    public void hubRoundTripThroughCropGraffitiAndAdjustKeepsEachEdit() throws Exception {
        PsActivity hub = start(PsActivity.class, red);
        waitFor(() -> BitmapStore.picture != null);

        hub.findViewById(R.id.toolCrop).performClick();
        // The crop screen is built from the very intent the hub launched, so it gets the same
        // extras a real launch would.
        PsCropActivity crop = Robolectric.buildActivity(PsCropActivity.class, opened(hub, PsCropActivity.class)).setup().get();
        ((ViewGroup) crop.findViewById(R.id.ratioBar)).getChildAt(1).performClick();
        crop.findViewById(R.id.top_bar_right_image).performClick();
        // The tool writes its result straight into BitmapStore.picture: the 40x30 picture becomes
        // 30 wide.
        assertEquals(Activity.RESULT_OK, shadowOf(crop).getResultCode());
        assertEquals(30, BitmapStore.picture.getWidth());

        hub.findViewById(R.id.toolGraffiti).performClick();
        PsGraffitiActivity graffiti = Robolectric.buildActivity(PsGraffitiActivity.class, opened(hub, PsGraffitiActivity.class)).setup().get();
        View canvas = graffiti.findViewById(R.id.graffitiView);
        ((ViewGroup) graffiti.findViewById(R.id.colorBar)).getChildAt(3).performClick();
        // One horizontal stroke across the whole view at half height: pixel (15, 15), the middle
        // of the 30-wide picture, should then lie on it.
        float y = canvas.getHeight() / 2f;
        long t = SystemClock.uptimeMillis();
        canvas.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, 0, y, 0));
        canvas.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_MOVE, canvas.getWidth(), y, 0));
        canvas.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_UP, canvas.getWidth(), y, 0));
        graffiti.findViewById(R.id.top_bar_right_image).performClick();
        int stroke = BitmapStore.picture.getPixel(15, 15);
        assertTrue(Color.blue(stroke) > 2 * Color.red(stroke));

        hub.findViewById(R.id.toolAdjust).performClick();
        PsAdjustActivity adjust = Robolectric.buildActivity(PsAdjustActivity.class, opened(hub, PsAdjustActivity.class)).setup().get();
        ((SeekBar) adjust.findViewById(R.id.saturationBar)).setProgress(0);
        adjust.findViewById(R.id.top_bar_right_image).performClick();

        // The hub's own confirm opens the save screen for the picture after all three tools.
        hub.findViewById(R.id.top_bar_right_image).performClick();
        opened(hub, PsSaveActivity.class);
        Bitmap saved = save();
        // Width 30 keeps the crop; (15, 2) lies off the stroke and must be gray; the stroke pixel
        // must have blue equal to red and still differ from it, so the graffiti survives the
        // adjustment.
        assertEquals(30, saved.getWidth());
        assertTrue(gray(saved.getPixel(15, 2)));
        assertTrue(Color.blue(saved.getPixel(15, 15)) == Color.red(saved.getPixel(15, 15)));
        assertTrue(saved.getPixel(15, 15) != saved.getPixel(15, 2));
    }

    @Test
    public void compressSavesASmallerJpeg() throws Exception {
        // Random noise from a fixed seed is the same on each run and compresses poorly as PNG, so
        // a quality-10 JPEG of it can be expected to be smaller.
        Bitmap noise = Bitmap.createBitmap(300, 300, Bitmap.Config.ARGB_8888);
        Random random = new Random(1);
        for (int x = 0; x < 300; x++) for (int y = 0; y < 300; y++) noise.setPixel(x, y, 0xFF000000 | random.nextInt());
        // Written beside the red picture, in the folder TestSupport creates pictures in.
        File original = new File(new File(red).getParent(), "noise.png");
        noise.compress(Bitmap.CompressFormat.PNG, 100, new java.io.FileOutputStream(original));
        CompressActivity compress = start(CompressActivity.class, null);
        compress.findViewById(R.id.pickButton).performClick();
        pick(compress, original.getPath());
        ((SeekBar) compress.findViewById(R.id.qualityBar)).setProgress(10);
        compress.findViewById(R.id.topbar_right_btn).performClick();
        File[] files = new File(App.getContext().getAlbumPath()).listFiles();
        // The album folder must hold one file: a .jpg smaller than the PNG and still 300 wide, so
        // only quality was lowered, not size.
        assertEquals(1, files.length);
        assertTrue(files[0].getName().endsWith(".jpg"));
        assertTrue(files[0].length() < original.length());
        assertEquals(300, BitmapFactory.decodeFile(files[0].getPath()).getWidth());
    }

    @Test
    public void jigsawBuildsTheCollage() throws Exception {
        // The first collage model with red then blue picked must give a 1080-wide result with red
        // at x = 100 and blue at x = 900 on row 540, the pictures placed left to right in pick
        // order.
        String blue = picture("blue", 30, 50, Color.BLUE);
        JigsawModelActivity jigsaw = start(JigsawModelActivity.class, null);
        ((ViewGroup) jigsaw.findViewById(R.id.modelList)).getChildAt(0).performClick();
        pick(jigsaw, red, blue);
        opened(jigsaw, PsSaveActivity.class);
        Bitmap saved = save();
        assertEquals(1080, saved.getWidth());
        assertEquals(Color.rgb(200, 40, 40), saved.getPixel(100, 540));
        assertEquals(Color.BLUE, saved.getPixel(900, 540));
    }

    @Test
    public void aMissingPictureShowsTheTipAndNothingElse() throws Exception {
        // A path with no file must show a dialog while BitmapStore.picture stays null and the
        // screen stays open; a tool started with no picture at all must finish at once.
        PsFilterActivity filter = start(PsFilterActivity.class, "/nowhere/missing.png");
        waitFor(() -> org.robolectric.shadows.ShadowDialog.getLatestDialog() != null
                && org.robolectric.shadows.ShadowDialog.getLatestDialog().isShowing() && BitmapStore.picture == null);
        assertTrue(!filter.isFinishing());
        PsCropActivity crop = start(PsCropActivity.class, null);
        assertTrue("without a picture the tool closes", crop.isFinishing());
        assertNotNull(filter);
    }
}
