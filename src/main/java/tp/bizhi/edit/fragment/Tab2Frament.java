/*
 * Shows the 优选壁纸 tab: a horizontal list, a three-column grid of wallpapers and a right top-bar
 * button. Each click stores an action code (0 for the button, 1 for the horizontal list, 2 for the
 * grid) and, for list taps, the tapped position, then calls requestNavigate(). navigate() later
 * reads both fields on the top bar's queue. The grid is filled from the keai.json asset parsed
 * with Gson, and a grid tap collects every wallpaper's image string from the adapter for the
 * preview builder.
 */
package tp.bizhi.edit.fragment;

import android.content.Intent;
import android.view.View;
import android.widget.TextView;

import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.listener.OnItemClickListener;
import com.chad.library.adapter.base.viewholder.BaseViewHolder;
import com.qmuiteam.qmui.alpha.QMUIAlphaImageButton;
import com.qmuiteam.qmui.widget.QMUITopBarLayout;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;

import java.lang.reflect.Type;
import java.util.ArrayList;
import java.util.List;

import tp.bizhi.edit.R;
import tp.bizhi.edit.activty.BzActivity;
import tp.bizhi.edit.activty.SettingActivity;
import tp.bizhi.edit.ad.AdFragment;
import tp.bizhi.edit.adapter.BzGridAdapter;
import tp.bizhi.edit.adapter.BzHorizontalAdapter;
import tp.bizhi.edit.entity.bzModel;
import tp.bizhi.edit.util.AssetUtils;

/**
 * 优选壁纸
 */
public class Tab2Frament extends AdFragment {

    @BindView(R.id.topbar)
    QMUITopBarLayout topbar;
    @BindView(R.id.rv)
    RecyclerView rv;
    @BindView(R.id.jx)
    TextView jx;
    @BindView(R.id.rv1)
    RecyclerView rv1;

    /**
     * action and position are shared by both lists, so the last click before navigate() runs
     * decides which item is used; a button tap leaves position unchanged.
     */
    int action = -1;
    int position = -1;
    BzGridAdapter gridAdapter = new BzGridAdapter();

    private void loadData() {
        String s = AssetUtils.readAsset("keai.json");
        Gson gson = new Gson();
        // The anonymous TypeToken keeps the List<bzModel> element type that erasure would drop, so
        // Gson builds bzModel objects instead of generic maps.
        Type type = new TypeToken<List<bzModel>>() {
        }.getType();
        List<bzModel> wallpapers = gson.fromJson(s, type);

        gridAdapter.setList(wallpapers);
    }

    @Override
    protected int getLayoutId() {
        return R.layout.fragment_tab2;
    }

    @Override
    protected void initData() {
        topbar.setTitle("优选壁纸");
        QMUIAlphaImageButton rightBtn = topbar.addRightImageButton(R.mipmap.tab_mine, R.id.topbar_right_btn);
        rightBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                action = 0;
                requestNavigate();
            }
        });

        rv.setLayoutManager(new LinearLayoutManager(context, LinearLayoutManager.HORIZONTAL, false));
        BaseQuickAdapter<bzModel, BaseViewHolder> adapter = new BzHorizontalAdapter();
        rv.setAdapter(adapter);
        adapter.setOnItemClickListener(new OnItemClickListener() {
            @Override
            public void onItemClick(BaseQuickAdapter<?, ?> adapter, View view, int position) {
                // The qualified name is needed because the listener's position parameter shadows
                // the field.
                Tab2Frament.this.position = position;
                action = 1;
                requestNavigate();
            }
        });

        rv1.setLayoutManager(new GridLayoutManager(context, 3));
        rv1.setAdapter(gridAdapter);
        gridAdapter.setOnItemClickListener(new OnItemClickListener() {
            @Override
            public void onItemClick(BaseQuickAdapter<?, ?> adapter, View view, int position) {
                action = 2;
                Tab2Frament.this.position = position;
                requestNavigate();
            }
        });

        loadData();
    }

    @Override
    protected void navigate() {
        topbar.post(new Runnable() {
            @Override
            public void run() {
                switch (action) {
                    case 0: // 右侧【我的】按钮
                        startActivity(new Intent(context, SettingActivity.class));
                        break;
                    case 1: // 【横向列表】具体条目
                        // Only the index is passed; BzActivity receives no list from this
                        // fragment.
                        BzActivity.Companion.start(context, position);
                        break;
                    case 2: // 【网格列表】具体条目
                        // images is built in adapter order, so the tapped grid position indexes
                        // the same wallpaper in it.
                        List<bzModel> bzModels = gridAdapter.getData();
                        List<String> images = new ArrayList<>();
                        for (bzModel b : bzModels) {
                            images.add(b.getImg());
                        }

                        f.a.a.a preview = f.a.a.a.l();
                        preview.F(context);
                        preview.H(position);
                        preview.G(images);
                        preview.J(true);
                        preview.I(true);
                        preview.K(500);
                        preview.L();
                        break;
                }
            }
        });
    }
}
