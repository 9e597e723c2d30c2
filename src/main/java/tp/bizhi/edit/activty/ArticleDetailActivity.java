/*
 * Shows one article. It reads an ArticleModel from the intent extra "model" and downloads the page
 * at its url with Jsoup on a background thread. It then rewrites the markup and loads the result
 * into the web view. Results return to the UI thread through topBar.post, which clears the loading
 * indicator on success and on IO failure.
 */
package tp.bizhi.edit.activty;

import android.view.View;
import android.view.ViewGroup;

import butterknife.BindView;

import com.qmuiteam.qmui.widget.QMUITopBarLayout;

import java.io.IOException;

import org.jsoup.Jsoup;
import org.jsoup.nodes.Document;
import org.jsoup.nodes.Element;
import org.jsoup.select.Elements;

import tp.bizhi.edit.R;
import tp.bizhi.edit.ad.AdActivity;
import tp.bizhi.edit.entity.ArticleModel;
import tp.bizhi.edit.view.ProgressWebView;

public class ArticleDetailActivity extends AdActivity {

    @BindView(R.id.topbar)
    QMUITopBarLayout topBar;

    @BindView(R.id.webView)
    ProgressWebView webView;

    @BindView(R.id.bannerView)
    ViewGroup bannerView;

    @Override
    protected int getLayoutId() {
        return R.layout.web_ui;
    }

    @Override
    protected void initView() {
        topBar.addLeftImageButton(R.mipmap.back_white_icon, R.id.topbar_right_btn).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
        // The extra must be present, because a null model makes model.url throw before any loading
        // starts.
        ArticleModel model= (ArticleModel) getIntent().getSerializableExtra("model");
        topBar.setTitle("详情");
        loadArticle(model.url);
        showBanner(bannerView);
    }

    private void loadArticle(String url) {
        showLoading("加载中...");
        Thread t = new Thread() {
            @Override
            public void run() {
                super.run();
                try {
                    // The fetch runs off the main thread because Android forbids network access on
                    // it.
                    Document document = Jsoup.connect(url).get();
                    // Only single-content elements become the page body. The image, link and reply
                    // edits below run on the whole document, but they still reach these elements
                    // because they share the same tree.
                    Elements contentHtml = document.getElementsByClass("single-content");
                    Elements imgs = document.getElementsByTag("img");
                    // Inline styles are removed, and width 100% with height auto is set, so images
                    // scale to the web view width.
                    for (Element img : imgs) {
                        img.removeAttr("style");
                        img.attr("width", "100%").attr("height", "auto");
                    }

                    Elements links = document.getElementsByTag("a");
                    for (Element link : links) {
                        link.removeAttr("href");
                    }

                    //移除回复
                    Elements remove = document.getElementsByClass("reply-read");
                    if (remove != null) {
                        remove.remove();
                    }
                    // If no single-content element exists, html() returns an empty string and the
                    // web view shows a blank page.
                    String html = contentHtml.html();
                    topBar.post(new Runnable() {
                        @Override
                        public void run() {
                            hideLoading();
                            webView.loadDataWithBaseURL(null, html, "text/html", "utf-8", null);
                        }
                    });
                } catch (IOException e) {
                    topBar.post(new Runnable() {
                        @Override
                        public void run() {
                            hideLoading();
                            showTip(topBar, "加载失败，请重试！");
                        }
                    });
                }
            }
        };
        t.start();
    }
}
