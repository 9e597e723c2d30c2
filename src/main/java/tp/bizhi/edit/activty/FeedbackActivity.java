/*
 * Feedback screen whose top bar gets a back button and a title, and whose submit view shows a
 * thanks toast. Both buttons finish the activity.
 */
package tp.bizhi.edit.activty;

import android.view.View;
import android.widget.TextView;
import android.widget.Toast;

import com.qmuiteam.qmui.widget.QMUITopBarLayout;

import tp.bizhi.edit.R;
import tp.bizhi.edit.ViewIds;
import tp.bizhi.edit.base.BaseActivity;

/** 反馈界面 */
public final class FeedbackActivity extends BaseActivity {

    /**
     * The static helpers take the activity explicitly; the lambdas in initView pass this.
     */
    private static final void onBackClick(FeedbackActivity activity, View view) {
        activity.finish();
    }

    /**
     * Submit reads no input and sends nothing. It only shows a thanks toast and closes.
     */
    private static final void onSubmitClick(FeedbackActivity activity, View view) {
        Toast.makeText(activity, "谢谢您的宝贵意见~", Toast.LENGTH_LONG).show();
        activity.finish();
    }

    protected int getLayoutId() {
        return R.layout.activity_feedback;
    }

    protected void initView() {
        ((QMUITopBarLayout) findViewById(ViewIds.topbar)).addLeftBackImageButton().setOnClickListener(view -> onBackClick(this, view));
        ((QMUITopBarLayout) findViewById(ViewIds.topbar)).setTitle("个人中心");
        ((TextView) findViewById(ViewIds.tvSubmit)).setOnClickListener(view -> onSubmitClick(this, view));
    }
}
