/*
 * Shows one of three bundled HTML documents in a WebView, chosen by the int "type" extra that
 * start() sets. When a page finishes loading, the activity calls two JavaScript functions on it
 * with the company name and app name string resources. The top bar gets a matching title and a
 * back button that closes the screen.
 */
package tp.bizhi.edit.activty;

import android.content.Context;
import android.content.Intent;
import android.view.View;
import android.webkit.ValueCallback;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import butterknife.BindView;

import com.qmuiteam.qmui.widget.QMUITopBarLayout;

import tp.bizhi.edit.R;
import tp.bizhi.edit.base.BaseActivity;

public class PrivacyActivity extends BaseActivity {
    @BindView(R.id.webView)
    WebView webView;
    @BindView(R.id.topbar)
    QMUITopBarLayout topBar;

    // 跳转
    public static void start(Context context, int type) {
        // The type travels as the "type" extra that initView reads, and a missing extra reads as
        // 0.
        Intent intent = new Intent(context, PrivacyActivity.class);
        intent.putExtra("type", type);
        context.startActivity(intent);
    }

    @Override
    protected int getLayoutId() {
        return R.layout.privacy_ui;
    }

    @Override
    protected void initView() {
        int type = getIntent().getIntExtra("type", 0); // 0:隐私政策 2:购买须知 其他:用户协议
        // 1. 开启 JS
        webView.getSettings().setJavaScriptEnabled(true);
        // Scripts are injected only in onPageFinished, after the asset page and its setCompany and
        // textModify functions have loaded; both callbacks ignore the returned values.
        webView.setWebViewClient(new WebViewClient() {
            @Override
            public void onPageFinished(WebView view, String url) {
                super.onPageFinished(view, url);
                // 公司名称
                webView.evaluateJavascript("setCompany('" + getString(R.string.companyname) + "')", new ValueCallback<String>() {
                    @Override
                    public void onReceiveValue(String value) {

                    }
                });
                // 文本修改
                webView.evaluateJavascript("textModify('" + getString(R.string.app_name) + "')", new ValueCallback<String>() {
                    @Override
                    public void onReceiveValue(String value) {

                    }
                });
            }
        });
        // An intent without the extra shows the privacy policy, and type 1 has no case of its own,
        // so it falls to the last branch.
        if (type == 0) {
            // 2. 加载网页
            topBar.setTitle("隐私政策");
            webView.loadUrl("file:///android_asset/privacy_policy.html");
        } else if (type == 2) {
            topBar.setTitle("购买须知");
            webView.loadUrl("file:///android_asset/vip.html");
        } else {
            topBar.setTitle("用户协议");
            webView.loadUrl("file:///android_asset/user_agreement.html");
        }

        topBar.addLeftImageButton(R.mipmap.back_white_icon, R.id.topbar_right_btn).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
    }
}
