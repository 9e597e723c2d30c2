/*
 * Wires HomeFrament's fields from the inflated layout by id, casting each view to its declared
 * type with ButterKnife's required-view helpers, which throw when a view is missing or has another
 * type. qibtpbj and more also get a DebouncingOnClickListener that forwards to
 * HomeFrament.onClick, so a second tap before the listener re-enables is ignored.
 */
package tp.bizhi.edit.fragment;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.qmuiteam.qmui.alpha.QMUIAlphaImageButton;
import com.qmuiteam.qmui.widget.QMUITopBarLayout;

import tp.bizhi.edit.R;

public class HomeFrament_ViewBinding implements Unbinder {
  public HomeFrament_ViewBinding(HomeFrament target, View source) {
    target.topbar = Utils.findRequiredViewAsType(source, R.id.topbar, "field 'topbar'", QMUITopBarLayout.class);
    target.rv = Utils.findRequiredViewAsType(source, R.id.rv, "field 'rv'", RecyclerView.class);
    target.head = Utils.findRequiredViewAsType(source, R.id.head, "field 'head'", ImageView.class);
    View view;
    // One local view serves both clickable bindings: it is cast for the field first, then given
    // the click listener.
    view = Utils.findRequiredView(source, R.id.qibtpbj, "field 'qibtpbj' and method 'onClick'");
    target.qibtpbj = Utils.castView(view, R.id.qibtpbj, "field 'qibtpbj'", QMUIAlphaImageButton.class);
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    target.tv = Utils.findRequiredViewAsType(source, R.id.tv, "field 'tv'", TextView.class);
    view = Utils.findRequiredView(source, R.id.more, "field 'more' and method 'onClick'");
    target.more = Utils.castView(view, R.id.more, "field 'more'", TextView.class);
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
  }

  @Override
  public void unbind() {
  }
}
