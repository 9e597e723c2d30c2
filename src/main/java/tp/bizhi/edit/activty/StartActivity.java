/*
 * An entry screen that leads to LauncherActivity through the privacy dialog step: agreeing opens
 * it and closes this screen, and disagreeing just closes this screen.
 */
package tp.bizhi.edit.activty;

import android.content.Intent;

import tp.bizhi.edit.R;
import tp.bizhi.edit.base.BaseActivity;
import tp.bizhi.edit.view.PrivacyDialog;

public class StartActivity extends BaseActivity {
    @Override
    protected int getLayoutId() {
        return R.layout.activity_start_ui;
    }

    @Override
    protected void initView() {
        boolean shown = PrivacyDialog.checkAndShow(this, new PrivacyDialog.PrivacyCallback() {
            @Override
            public void onAgree() {
                startActivity(new Intent(activity, LauncherActivity.class));
                finish();
            }

            @Override
            public void onDisagree() {
                finish();
            }
        });
        // When checkAndShow reports that the dialog wasn't shown, no answer is awaited and the
        // launcher opens at once.
        if (!shown) {
            startActivity(new Intent(this, LauncherActivity.class));
            finish();
        }
    }
}
