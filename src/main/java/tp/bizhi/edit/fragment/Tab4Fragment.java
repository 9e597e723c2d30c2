/*
 * Shows the 语录 tab: a 选择 text button in the top bar builds a MediaPickerParameter and launches the
 * media picker through pickLauncher. The result callback for that launcher is registered in
 * initData, and navigate() has an empty body.
 */
package tp.bizhi.edit.fragment;

import android.view.View;

import androidx.activity.result.ActivityResultCallback;
import androidx.activity.result.ActivityResultLauncher;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;

import com.qmuiteam.qmui.widget.QMUITopBarLayout;
import com.quexin.pickmedialib.MediaPickerContract;
import com.quexin.pickmedialib.MediaPickerParameter;
import com.quexin.pickmedialib.y;

import tp.bizhi.edit.R;
import tp.bizhi.edit.ad.AdFragment;

/**
 * 语录
 */
public class Tab4Fragment extends AdFragment {
    /**
     * Assigned after the button listener is attached, but the listener reads it only when tapped,
     * and by then initData has already stored the launcher.
     */
    private ActivityResultLauncher<MediaPickerParameter> pickLauncher;
    @BindView(R.id.topbar)
    QMUITopBarLayout topbar;
    @BindView(R.id.list)
    RecyclerView list;

    @Override
    protected int getLayoutId() {
        return R.layout.fragment_tab4;
    }

    @Override
    protected void initData() {
        topbar.setTitle("语录");
        topbar.addRightTextButton("选择", R.id.topbar_right_btn)
                .setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        MediaPickerParameter cfg = new MediaPickerParameter();
                        cfg.l();
                        cfg.m(1);
                        pickLauncher.launch(cfg);
                    }
                });

        pickLauncher = registerForActivityResult(new MediaPickerContract(), new ActivityResultCallback<y>() {
            @Override
            public void onActivityResult(y result) {
                result.isPicked();
            }
        });
    }

    @Override
    protected void navigate() {

    }
}
