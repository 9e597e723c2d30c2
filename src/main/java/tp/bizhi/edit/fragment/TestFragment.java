/*
 * Builds a screen of four buttons, each launching the media picker with its own
 * MediaPickerParameter and a distinct number from 1 to 4 passed to m. The launcher is registered
 * in onAttach, before the views exist, and every click handler checks it for null first.
 * onPickResult then switches on r.b() and passes the top bar view to showMessage with either the
 * first picked path or a count of picked items.
 */
package tp.bizhi.edit.fragment;

import android.content.Context;
import android.view.View;
import android.widget.Button;

import androidx.activity.result.ActivityResultLauncher;

import com.qmuiteam.qmui.widget.QMUITopBarLayout;
import com.quexin.pickmedialib.MediaPickerContract;
import com.quexin.pickmedialib.MediaPickerParameter;
import com.quexin.pickmedialib.y;

import tp.bizhi.edit.R;
import tp.bizhi.edit.ViewIds;
import tp.bizhi.edit.base.BaseFragment;

public final class TestFragment extends BaseFragment {
    private ActivityResultLauncher<MediaPickerParameter> pickLauncher;

    @Override
    protected int getLayoutId() {
        return R.layout.fragment_test;
    }

    @Override
    protected void initViews() {
        // getView() is dereferenced directly, so this method relies on being called after the
        // fragment's view is created.
        QMUITopBarLayout topbar = getView().findViewById(ViewIds.TOPBAR);
        topbar.setTitle(R.string.app_name);
        Button imageButton = getView().findViewById(ViewIds.IMAGE_BUTTON);
        imageButton.setOnClickListener(this::onImageButtonClick);
        Button videoButton = getView().findViewById(ViewIds.VIDEO_BUTTON);
        videoButton.setOnClickListener(this::onVideoButtonClick);
        Button audioButton = getView().findViewById(ViewIds.AUDIO_BUTTON);
        audioButton.setOnClickListener(this::onAudioButtonClick);
        Button mediaButton = getView().findViewById(ViewIds.MEDIA_BUTTON);
        mediaButton.setOnClickListener(this::onMediaButtonClick);
    }

    @Override
    protected void initData() {
    }

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        // onAttach comes before the fragment is created, which is when registerForActivityResult
        // requires registration, so the launcher exists before any button can be tapped.
        pickLauncher = registerForActivityResult(new MediaPickerContract(), this::onPickResult);
    }

    private void onImageButtonClick(View view) {
        if (pickLauncher != null) {
            MediaPickerParameter cfg = new MediaPickerParameter();
            cfg.l();
            cfg.m(1);
            pickLauncher.launch(cfg);
        }
    }

    private void onVideoButtonClick(View view) {
        if (pickLauncher != null) {
            MediaPickerParameter cfg = new MediaPickerParameter();
            cfg.l();
            cfg.max(9);
            cfg.m(2);
            pickLauncher.launch(cfg);
        }
    }

    private void onAudioButtonClick(View view) {
        if (pickLauncher != null) {
            MediaPickerParameter cfg = new MediaPickerParameter();
            // The audio and media buttons call n() and d() where the others call l(); the last
            // three buttons also pass 9 to max.
            cfg.n();
            cfg.max(9);
            cfg.m(3);
            pickLauncher.launch(cfg);
        }
    }

    private void onMediaButtonClick(View view) {
        if (pickLauncher != null) {
            MediaPickerParameter cfg = new MediaPickerParameter();
            cfg.d();
            cfg.max(9);
            cfg.m(4);
            pickLauncher.launch(cfg);
        }
    }

    private void onPickResult(y r) {
        if (r.isPicked()) {
            View root = getView();
            // getView() returns null when the fragment has no view at the time the result arrives,
            // and topbar is then passed to showMessage as null.
            View topbar = root == null ? null : root.findViewById(ViewIds.TOPBAR);
            switch (r.b()) {
                case 1:
                    // Shows only the first item, so getResultData() must be non-empty.
                    showMessage(topbar, r.getResultData().get(0).getPath());
                    break;
                case 2:
                    // Cases 2 to 4 report only the size of getResultData(), so any item count,
                    // including zero, produces a message.
                    showMessage(topbar, "选择了" + r.getResultData().size() + "张图片");
                    break;
                case 3:
                    showMessage(topbar, "选择了" + r.getResultData().size() + "个视频");
                    break;
                case 4:
                    showMessage(topbar, "选择了" + r.getResultData().size() + "个音频");
                    break;
            }
        }
    }
}
