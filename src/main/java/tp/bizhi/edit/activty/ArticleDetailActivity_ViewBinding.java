/*
 * Assigns the top bar, the progress web view and the banner container from the root view to
 * ArticleDetailActivity's fields. It fails with the field name when an id is missing or the view
 * is the wrong type, and unbind releases nothing.
 */
package tp.bizhi.edit.activty;

import android.view.View;
import android.view.ViewGroup;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.qmuiteam.qmui.widget.QMUITopBarLayout;

import tp.bizhi.edit.R;
import tp.bizhi.edit.view.ProgressWebView;

/** @noinspection ALL*/
public class ArticleDetailActivity_ViewBinding implements Unbinder {
  public ArticleDetailActivity_ViewBinding(ArticleDetailActivity target, View source) {
    target.topBar = Utils.findRequiredViewAsType(source, R.id.topbar, "field 'topBar'", QMUITopBarLayout.class);
    target.webView = Utils.findRequiredViewAsType(source, R.id.webView, "field 'webView'", ProgressWebView.class);
    target.bannerView = Utils.findRequiredViewAsType(source, R.id.bannerView, "field 'bannerView'", ViewGroup.class);
  }

  @Override
  public void unbind() {
  }
}
