/*
 * Shows the 壁纸 tab with a top bar and a bound RecyclerView; initData only sets the title, and
 * navigate() has an empty body.
 */
package tp.bizhi.edit.fragment;

import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;

import com.qmuiteam.qmui.widget.QMUITopBarLayout;

import tp.bizhi.edit.R;
import tp.bizhi.edit.ad.AdFragment;

/**
 * 壁纸
 */
public class Tab3Frament extends AdFragment {

    @BindView(R.id.topbar)
    QMUITopBarLayout topbar;
    @BindView(R.id.list)
    RecyclerView list;

    @Override
    protected int getLayoutId() {
        return R.layout.fragment_tab3;
    }

    @Override
    protected void initData() {
        topbar.setTitle("壁纸");

    }

    @Override
    protected void navigate() {

    }
}
