/*
 * Builds an animated GIF from a list of pictures passed in under the "Picture" extra. While the
 * play button is selected, a main-thread handler previews the frames in a loop, stepping at 50 ms
 * plus the speed bar's progress, and the export uses the same delay. The user can reorder the
 * pictures on PictureSortActivity and choose a background colour. Confirming asks for storage
 * permission and shows an ad; after the ad closes, exportGif runs on a worker thread and posts the
 * result back to finish the screen.
 */
package tp.bizhi.edit.activty.funtion;

import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.SeekBar;
import android.widget.Toast;

import androidx.activity.result.ActivityResult;
import androidx.activity.result.ActivityResultLauncher;
import androidx.activity.result.contract.ActivityResultContracts;

import com.bumptech.glide.Glide;
import com.qmuiteam.qmui.alpha.QMUIAlphaImageButton;
import com.qmuiteam.qmui.widget.QMUITopBarLayout;
import com.quexin.pickmedialib.MediaUtils;

import kotlin.Pair;
import kotlin.TuplesKt;
import kotlin.Unit;
import kotlin.concurrent.ThreadsKt;

import org.greenrobot.eventbus.EventBus;
import org.jetbrains.anko.internals.AnkoInternals;

import java.util.ArrayList;

import tp.bizhi.edit.R;
import tp.bizhi.edit.ViewIds;
import tp.bizhi.edit.ad.AdActivity;
import tp.bizhi.edit.entity.PictureSortModel;
import tp.bizhi.edit.entity.RefreshWorksEvent;
import tp.bizhi.edit.util.PermissionUtils;
import tp.bizhi.edit.util.gif.ExportUtil;
import tp.bizhi.edit.view.ColorPickerDialog;

public final class GifActivity extends AdActivity {

    /**
     * A static entry point, so callers write GifActivity.launcher.start(...).
     */
    public static final Launcher launcher = new Launcher();
    /**
     * The background colour for the export and the tint of the colour button; it starts as black.
     */
    private int bgColor = Color.BLACK;
    /**
     * The frames in play order. initView finishes the screen rather than keep an empty list, and
     * the sort result replaces the list only when it is non-empty.
     */
    private ArrayList<PictureSortModel> pictureList;
    /**
     * The index of the frame on screen; the handler wraps it back to 0 at the end of the list.
     */
    private int frameIndex;
    /**
     * Bound to the main looper, so frame updates touch views on the UI thread.
     */
    private final FrameHandler frameHandler = new FrameHandler(Looper.getMainLooper());

    // 播放时按进度条的间隔逐帧切换预览图片
    private final class FrameHandler extends Handler {

        FrameHandler(Looper looper) {
            super(looper);
        }

        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            // The play button's selected state is the loop's on/off flag: a message that arrives
            // after a pause does nothing and schedules no more.
            if (findViewById(ViewIds.playButton).isSelected()) {
                frameIndex++;
                // Wraps around; with 3 pictures the index goes 0, 1, 2, 0.
                if (frameIndex >= pictureList.size()) {
                    frameIndex = 0;
                }
                // Using the current drawable as the placeholder keeps the previous frame on screen
                // while Glide loads the next one, instead of a blank view.
                Glide.with(GifActivity.this.context).load(pictureList.get(frameIndex).getPath()).placeholder(((ImageView) findViewById(ViewIds.gifImage)).getDrawable()).into((ImageView) findViewById(ViewIds.gifImage));
                scheduleNext();
            }
        }

        void scheduleNext() {
            // The delay in ms is 50 plus the speed bar's progress. Progress 0 gives 50 ms per
            // frame and progress 150 gives 200 ms, so a higher value plays slower.
            sendEmptyMessageDelayed(0, 50L + ((SeekBar) findViewById(ViewIds.speedBar)).getProgress());
        }
    }

    @Override
    protected int getLayoutId() {
        return R.layout.activity_gif;
    }

    @Override
    protected void initView() {
        ((QMUITopBarLayout) findViewById(ViewIds.topBar)).addLeftImageButton(R.mipmap.ic_ps_cancel, R.id.qmui_topbar_item_left_back)
                .setOnClickListener(v -> onCancelClick(this, v));
        ((QMUITopBarLayout) findViewById(ViewIds.topBar)).addRightImageButton(R.mipmap.ic_ps_sure, R.id.topbar_right_btn)
                .setOnClickListener(v -> onSureClick(this, v));
        pictureList = getIntent().getParcelableArrayListExtra("Picture");
        if (pictureList == null) {
            pictureList = new ArrayList<>();
        }
        // The return matters, because the lines below read the first picture.
        if (pictureList.isEmpty()) {
            finish();
            return;
        }
        Glide.with(this).load(pictureList.get(0).getPath()).into((ImageView) findViewById(ViewIds.gifImage));
        bindListeners();
        showBanner((FrameLayout) findViewById(ViewIds.adContainer));
    }

    /**
     * Export starts when the ad closes. Posting to the top bar's queue runs it after the current
     * UI work rather than inside the ad callback.
     */
    @Override
    protected void onAdClosed() {
        super.onAdClosed();
        ((QMUITopBarLayout) findViewById(ViewIds.topBar)).post(() -> exportAfterLayout(this));
    }

    @Override
    protected void onPause() {
        super.onPause();
        // Pauses through the same click handler, so the pending frame message is dropped and the
        // icon resets.
        if (findViewById(ViewIds.playButton).isSelected()) {
            findViewById(ViewIds.playButton).performClick();
        }
    }

    private void bindListeners() {
        ((QMUIAlphaImageButton) findViewById(ViewIds.bgColorButton)).setColorFilter(bgColor);
        ((QMUIAlphaImageButton) findViewById(ViewIds.bgColorButton)).setOnClickListener(v -> onBgColorClick(this, v));
        // A colour dialog made again with the activity gets its listener back.
        ColorPickerDialog colorDialog = (ColorPickerDialog) getSupportFragmentManager().findFragmentByTag("GIF_COLOR");
        if (colorDialog != null) colorDialog.setOnColorPicked(color -> onColorPicked(this, color));
        // Registered during setup because the activity result API requires registration before the
        // activity is started; the launcher is then handed to the sort click.
        ActivityResultLauncher<Intent> pictureSort = registerForActivityResult(new ActivityResultContracts.StartActivityForResult(), result -> onPictureSelected(this, result));
        ((QMUIAlphaImageButton) findViewById(ViewIds.sortButton)).setOnClickListener(v -> onSortClick(this, pictureSort, v));
        ((QMUIAlphaImageButton) findViewById(ViewIds.playButton)).setOnClickListener(v -> onPlayPauseClick(this, v));
        ((SeekBar) findViewById(ViewIds.speedBar)).setOnSeekBarChangeListener(new SeekListener());
    }

    /**
     * Shows a longer wait message above 100 pictures, for example at 101. On a non-daemon worker
     * thread it takes the GIF's width and height from the first picture and exports every frame
     * with the preview's delay and the chosen background. It then waits 500 ms and hands the
     * returned path to onExportFinished on the UI thread.
     */
    public final void exportGif() {
        showLoading(pictureList.size() > 100 ? "正在导出\n图片过多，导出时间可能会有点长" : "正在导出");
        ThreadsKt.thread(true, false, null, null, -1, () -> {
            String url;
            try {
                int[] wh = MediaUtils.getImageSize(pictureList.get(0).getPath());
                url = ExportUtil.export(pictureList, null, 50 + ((SeekBar) findViewById(ViewIds.speedBar)).getProgress(), bgColor, wh[0], wh[1]);
                Thread.sleep(500L);
            } catch (Throwable th) {
                throw GifActivity.<RuntimeException>sneakyThrow(th);
            }
            runOnUiThread(() -> onExportFinished(this, url));
            return Unit.INSTANCE;
        });
    }

    // 不包装地重新抛出受检异常
    @SuppressWarnings("unchecked")
    private static <T extends Throwable> RuntimeException sneakyThrow(Throwable thrown) throws T {
        // The cast to the type parameter is unchecked, so the throwable leaves unwrapped; the
        // RuntimeException return type only lets callers write throw in front of the call.
        throw (T) thrown;
    }

    private static final void exportAfterLayout(GifActivity gifActivity) {
        gifActivity.exportGif();
    }

    private static final void onCancelClick(GifActivity gifActivity, View it) {
        gifActivity.finish();
    }

    private static final void onSureClick(GifActivity gifActivity, View it) {
        // Export is gated on this permission: on grant the ad is shown, and onAdClosed then starts
        // the export.
        PermissionUtils.requestPermissions(gifActivity.activity, () -> onPermissionGranted(gifActivity), "android.permission.MANAGE_EXTERNAL_STORAGE");
    }

    private static final void onPermissionGranted(GifActivity gifActivity) {
        gifActivity.showAd();
    }

    private static final void onBgColorClick(GifActivity gifActivity, View it) {
        // The dialog is tagged GIF_COLOR, the tag bindListeners uses to reattach the listener to a
        // recreated dialog, and it opens at the current colour.
        ColorPickerDialog pickerFragment = new ColorPickerDialog("保存GIF的背景颜色", false);
        pickerFragment.setColor(gifActivity.bgColor);
        pickerFragment.setOnColorPicked(color -> onColorPicked(gifActivity, color));
        pickerFragment.show(gifActivity.getSupportFragmentManager(), "GIF_COLOR");
    }

    private static final void onColorPicked(GifActivity gifActivity, int color) {
        gifActivity.bgColor = color;
        ((QMUIAlphaImageButton) gifActivity.findViewById(ViewIds.bgColorButton)).setColorFilter(gifActivity.bgColor);
    }

    /**
     * Only an OK result with a non-empty list replaces the frames. frameIndex is reset so the
     * handler never indexes past the end of a shorter list, such as index 5 against a new
     * 3-picture list.
     */
    private static final void onPictureSelected(GifActivity gifActivity, ActivityResult result) {
        if (result.getResultCode() == RESULT_OK && result.getData() != null) {
            ArrayList<PictureSortModel> pictures = result.getData().getParcelableArrayListExtra("Picture");
            if (pictures == null) {
                pictures = new ArrayList<>();
            }
            if (!pictures.isEmpty()) {
                gifActivity.frameIndex = 0;
                gifActivity.pictureList = pictures;
                Glide.with(gifActivity).load(pictures.get(0).getPath()).into((ImageView) gifActivity.findViewById(ViewIds.gifImage));
            }
        }
    }

    private static final void onSortClick(GifActivity gifActivity, ActivityResultLauncher<Intent> pictureSort, View it) {
        Intent intent = new Intent(gifActivity, PictureSortActivity.class);
        // Uses the same "Picture" key that the sort screen returns and that initView reads.
        intent.putExtra("Picture", gifActivity.pictureList);
        pictureSort.launch(intent);
    }

    private static final void onPlayPauseClick(GifActivity gifActivity, View it) {
        if (gifActivity.findViewById(ViewIds.playButton).isSelected()) {
            gifActivity.findViewById(ViewIds.playButton).setSelected(false);
            // Removes the what=0 message that scheduleNext posts.
            gifActivity.frameHandler.removeMessages(0);
            ((QMUIAlphaImageButton) gifActivity.findViewById(ViewIds.playButton)).setImageResource(R.mipmap.ic_gif_play);
        } else {
            gifActivity.findViewById(ViewIds.playButton).setSelected(true);
            ((QMUIAlphaImageButton) gifActivity.findViewById(ViewIds.playButton)).setImageResource(R.mipmap.ic_gif_pause);
            // Starts the frame loop. Pausing clears the flag and drops the pending message, so
            // only one loop runs.
            gifActivity.frameHandler.scheduleNext();
        }
    }

    private static final void dismissLoading(GifActivity gifActivity) {
        gifActivity.hideLoading();
    }

    private static final void showTip(GifActivity gifActivity, View view, String str) {
        gifActivity.showTip(view, str);
    }

    private static final void onExportFinished(GifActivity gifActivity, String url) {
        dismissLoading(gifActivity);
        // A null or empty path counts as a failed export, and the screen stays open with a tip.
        if (url == null || url.length() == 0) {
            showTip(gifActivity, (QMUITopBarLayout) gifActivity.findViewById(ViewIds.topBar), "导出失败，请检查图片是否异常！");
            return;
        }
        Toast.makeText(gifActivity, "保存成功~", Toast.LENGTH_SHORT).show();
        // Lets subscribers know that a new work was saved before the screen closes.
        EventBus.getDefault().post(new RefreshWorksEvent());
        gifActivity.finish();
    }

    /**
     * A stateless holder for start(); the private constructor keeps the single instance in
     * GifActivity.launcher.
     */
    public static final class Launcher {
        private Launcher() {}
        public final void start(Context context, ArrayList<PictureSortModel> picture) {
            // A null context is ignored. The extra uses the key "Picture", which initView reads.
            if (context != null) {
                AnkoInternals.internalStartActivity(context, GifActivity.class, new Pair[] {TuplesKt.to("Picture", picture)});
            }
        }

    }
}
