/*
 * Wires MainActivity's annotated fields to views found under the given root view. Clicks on qib2,
 * qtv1 and qtv2 all go to the single onClick method through debouncing listeners. Each lookup
 * fails with an error naming the field if the view id is missing or the view has the wrong type.
 */
package tp.bizhi.edit;

import android.view.View;
import android.widget.FrameLayout;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.qmuiteam.qmui.alpha.QMUIAlphaImageButton;
import com.qmuiteam.qmui.alpha.QMUIAlphaTextView;
import com.qmuiteam.qmui.widget.QMUIViewPager;

/** @noinspection ALL*/
public class MainActivity_ViewBinding implements Unbinder {
  public MainActivity_ViewBinding(final MainActivity target, View source) {
    target.viewPager = Utils.findRequiredViewAsType(source, R.id.pager, "field 'viewPager'", QMUIViewPager.class);
    target.bannerView = Utils.findRequiredViewAsType(source, R.id.bannerView, "field 'bannerView'", FrameLayout.class);
    // Reused for each clickable view: the view is looked up once, cast into its field, then given
    // its click listener.
    View view;
    view = Utils.findRequiredView(source, R.id.qib2, "field 'qib2' and method 'onClick'");
    target.qib2 = Utils.castView(view, R.id.qib2, "field 'qib2'", QMUIAlphaImageButton.class);
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onClick(v);
      }
    });
    view = Utils.findRequiredView(source, R.id.qtv1, "field 'qtv1' and method 'onClick'");
    target.qtv1 = Utils.castView(view, R.id.qtv1, "field 'qtv1'", QMUIAlphaTextView.class);
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onClick(v);
      }
    });
    view = Utils.findRequiredView(source, R.id.qtv2, "field 'qtv2' and method 'onClick'");
    target.qtv2 = Utils.castView(view, R.id.qtv2, "field 'qtv2'", QMUIAlphaTextView.class);
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onClick(v);
      }
    });
  }

  /**
   * Clears nothing, so the fields and listeners stay set after unbind.
   */
  @Override
  public void unbind() {
  }
}
