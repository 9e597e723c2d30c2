/*
 * About screen that sets the top bar title, adds a left image button that closes the activity, and
 * shows a version label. The version text is hard-coded here rather than read from the package
 * info.
 */
package tp.bizhi.edit.activty;

import android.view.View;
import android.widget.TextView;

import butterknife.BindView;

import com.qmuiteam.qmui.widget.QMUITopBarLayout;

import tp.bizhi.edit.R;
import tp.bizhi.edit.base.BaseActivity;

public class AboutActivity extends BaseActivity {

    @BindView(R.id.topbar)
    QMUITopBarLayout topBar;

    @BindView(R.id.version)
    TextView version;

    @Override
    protected int getLayoutId() {
        return R.layout.about_ui;
    }

    @Override
    protected void initView() {
        topBar.setTitle("关于我们");
        topBar.addLeftImageButton(R.mipmap.back_white_icon, R.id.topbar_right_btn).setOnClickListener(v -> onBackClick(v));

        version.setText("V1.1");
    }

    private void onBackClick(View v){
        finish();
    }
}
