/*
 * Wires SettingActivity to its layout. The topbar field is looked up by id, and the feedback,
 * policy and layoutPrivacy views each get a listener that forwards to viewClick, so the activity
 * tells them apart by view id. unbind leaves everything in place.
 */
package tp.bizhi.edit.activty;

import android.view.View;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.qmuiteam.qmui.widget.QMUITopBarLayout;

import tp.bizhi.edit.R;

public class SettingActivity_ViewBinding implements Unbinder {
  public SettingActivity_ViewBinding(final SettingActivity target, View source) {
    target.topbar = Utils.findRequiredViewAsType(source, R.id.topbar, "field 'topbar'", QMUITopBarLayout.class);
    View view;
    view = Utils.findRequiredView(source, R.id.feedback, "method 'viewClick'");
    // Butterknife's debouncing listener ignores further clicks until it re-enables itself on the
    // main thread, so a quick double tap opens one screen, not two.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.viewClick(v);
      }
    });
    view = Utils.findRequiredView(source, R.id.policy, "method 'viewClick'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.viewClick(v);
      }
    });
    view = Utils.findRequiredView(source, R.id.layoutPrivacy, "method 'viewClick'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.viewClick(v);
      }
    });
  }

  @Override
  public void unbind() {
  }
}
