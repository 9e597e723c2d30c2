/*
 * Each screen subclasses this. onCreate sets the layout and binds ButterKnife fields, then runs
 * initView and then initData, so both can use the bound views. The loading dialog is kept in a
 * single field, so at most one shows at a time. Tips are separate dialogs that dismiss themselves.
 */
package tp.bizhi.edit.base;

import android.app.Activity;
import android.content.Context;
import android.os.Bundle;
import android.view.View;

import androidx.appcompat.app.AppCompatActivity;

import butterknife.ButterKnife;

import com.qmuiteam.qmui.widget.dialog.QMUITipDialog;

/**
 * Base of every screen: sets getLayoutId() as content, binds the views, then runs initView() and
 * initData(). Also holds the loading dialog and the short tips shown over a view.
 */
public abstract class BaseActivity extends AppCompatActivity {
    protected Context context;
    protected Activity activity;
    private QMUITipDialog loading;

    protected abstract int getLayoutId();

    protected void initView() {
    }

    protected void initData() {
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Both refer to this screen itself; they are handed to subclasses as fields.
        context = this;
        activity = this;
        setContentView(getLayoutId());
        // Binding must follow setContentView, since the views it looks up exist only after the
        // layout is set.
        ButterKnife.bind(this);
        initView();
        initData();
    }

    public void showLoading(String msg) {
        // Posted to the UI thread, so a background task may call it. The old dialog is hidden
        // first, so a second call replaces the first instead of stacking on it.
        runOnUiThread(() -> {
            hideLoading();
            loading = new QMUITipDialog.Builder(this).setIconType(QMUITipDialog.Builder.ICON_TYPE_LOADING)
                    .setTipWord(msg).create();
            loading.show();
        });
    }

    public void hideLoading() {
        // A no-op when no loading dialog is up; unlike showLoading, it runs on the caller's
        // thread.
        if (loading != null) {
            loading.dismiss();
            loading = null;
        }
    }

    public void showTip(View view, String msg) {
        showTip(view, msg, QMUITipDialog.Builder.ICON_TYPE_INFO);
    }

    public void showErrorTip(View view, String msg) {
        showTip(view, msg, QMUITipDialog.Builder.ICON_TYPE_FAIL);
    }

    private void showTip(View view, String msg, int icon) {
        QMUITipDialog tip = new QMUITipDialog.Builder(this).setIconType(icon).setTipWord(msg).create();
        tip.show();
        // The view only supplies the message queue that dismisses the tip 1500 ms later.
        view.postDelayed(tip::dismiss, 1500);
    }
}
