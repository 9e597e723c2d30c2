package tp.bizhi.edit.activty;

import android.view.View;
import android.view.ViewGroup;

import butterknife.Unbinder;
import butterknife.b.c;

import com.qmuiteam.qmui.widget.QMUITopBarLayout;

import tp.bizhi.edit.R;
import tp.bizhi.edit.view.ProgressWebView;

/** @noinspection ALL*/
public class ArticleDetailActivity_ViewBinding implements Unbinder {
  /**
   * Binds the web_ui views by id. bannerView is looked up as a plain ViewGroup to match the field
   * type. unbind releases nothing.
   */
  public ArticleDetailActivity_ViewBinding(ArticleDetailActivity target, View source) {
    target.topBar = c.c(source, R.id.topbar, "field 'topBar'", QMUITopBarLayout.class);
    target.webView = c.c(source, R.id.webView, "field 'webView'", ProgressWebView.class);
    target.bannerView = c.c(source, R.id.bannerView, "field 'bannerView'", ViewGroup.class);
  }

  @Override
  public void unbind() {
  }
}
