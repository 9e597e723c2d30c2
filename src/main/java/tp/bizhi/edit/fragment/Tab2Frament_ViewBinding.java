package tp.bizhi.edit.fragment;

import android.view.View;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import butterknife.Unbinder;
import butterknife.b.c;

import com.qmuiteam.qmui.widget.QMUITopBarLayout;

import tp.bizhi.edit.R;

/**
 * Fills the four bound fields of Tab2Frament. They must stay non-private and match the names
 * quoted here.
 */
public class Tab2Frament_ViewBinding implements Unbinder {
  public Tab2Frament_ViewBinding(Tab2Frament target, View source) {
    target.topbar = c.c(source, R.id.topbar, "field 'topbar'", QMUITopBarLayout.class);
    target.rv = c.c(source, R.id.rv, "field 'rv'", RecyclerView.class);
    target.jx = c.c(source, R.id.jx, "field 'jx'", TextView.class);
    target.rv1 = c.c(source, R.id.rv1, "field 'rv1'", RecyclerView.class);
  }
}
