package tp.bizhi.edit.activty;

import androidx.activity.result.ActivityResultLauncher;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.qmuiteam.qmui.widget.QMUITopBarLayout;
import com.quexin.pickmedialib.t;
import com.quexin.pickmedialib.w;
import com.quexin.pickmedialib.x;

import i.i_2;

import java.util.ArrayList;
import java.util.List;

import tp.bizhi.edit.R;
import tp.bizhi.edit.ViewIds;
import tp.bizhi.edit.activty.funtion.CompressActivity;
import tp.bizhi.edit.activty.funtion.GifActivity;
import tp.bizhi.edit.activty.funtion.JigsawModelActivity;
import tp.bizhi.edit.activty.funtion.PsActivity;
import tp.bizhi.edit.activty.funtion.PsAdjustActivity;
import tp.bizhi.edit.activty.funtion.PsCropActivity;
import tp.bizhi.edit.activty.funtion.PsFilterActivity;
import tp.bizhi.edit.activty.funtion.PsGraffitiActivity;
import tp.bizhi.edit.ad.AdActivity;
import tp.bizhi.edit.adapter.MoreAdapter;
import tp.bizhi.edit.entity.PictureSortModel;
import tp.bizhi.edit.util.AssetUtils;
import tp.bizhi.edit.util.PermissionUtils;

/**
 * Grid of editing tools. A tapped tile's position becomes the type, and the launch switch in
 * initListeners and the result switch both use the numbers 0-6, so these must stay aligned with
 * the tile order.
 */
public final class MoreActivity extends AdActivity {

    private MoreAdapter adapter = new MoreAdapter();
    private ActivityResultLauncher<x> pickerLauncher;
    /**
     * -1 means no tool is chosen. getType then hits the default case and nothing opens.
     */
    private int field = -1;

    @Override
    protected int getLayoutId() {
        return R.layout.activity_more;
    }

    @Override
    protected void initData() {
        ((RecyclerView) findViewById(ViewIds.rvEffect)).setLayoutManager(new GridLayoutManager(mActivity, 3));
        ((RecyclerView) findViewById(ViewIds.rvEffect)).setAdapter(adapter);
        // Storage permission is requested before the type is stored, so the tile position only
        // counts once permission is granted.
        adapter.S((quickAdapter, view, position) -> PermissionUtils.requestPermission(mActivity, () -> {
            setType(position);
            adapterRefresh();
        }, "android.permission.MANAGE_EXTERNAL_STORAGE"));
        // The list from AssetUtils must be mutable, or add throws UnsupportedOperationException.
        List<Integer> list =AssetUtils.getIconList();
        list.add(R.mipmap.tab1_tj);
        adapter.N(list);
        ((QMUITopBarLayout) findViewById(ViewIds.topBar)).r().setOnClickListener(v -> finish());
        ((QMUITopBarLayout) findViewById(ViewIds.topBar)).x("图片编辑");
        pickerLauncher = registerForActivityResult(new w(), it -> {
            if (it.d()) {
                switch(it.b()) {
                    case 0:
                        // Single-image tools take only the first picked item, so the result must
                        // hold at least one.
                        PsActivity.Companion.start(mActivity, it.c().get(0).h());
                        break;
                    case 1:
                        PsFilterActivity.Companion.start(mActivity, it.c().get(0).h());
                        break;
                    case 2:
                        PsGraffitiActivity.Companion.start(mActivity, it.c().get(0).h());
                        break;
                    case 3:
                        PsCropActivity.Companion.start(mActivity, it.c().get(0).h());
                        break;
                    case 4:
                    // Type 4 opens CompressActivity directly and never uses the picker, so no
                    // result arrives for it.
                    default:
                        break;
                    case 5:
                        // Every picked image goes into the GIF, each stamped with the current
                        // time.
                        ArrayList<PictureSortModel> pictures = new ArrayList<>();
                        for (t model : it.c()) {
                            pictures.add(new PictureSortModel(model.h(), System.currentTimeMillis()));
                        }
                        GifActivity.launcher.start(mActivity, pictures);
                        break;
                    case 6:
                        PsAdjustActivity.Companion.start(mActivity, it.c().get(0).h());
                        break;
                }
            }

        });
    }

    @Override
    protected void initListeners() {
        super.initListeners();
        ((QMUITopBarLayout) findViewById(ViewIds.topBar)).post(() -> {
            switch(getType()) {
                case 0:
                    PermissionUtils.requestPermission(mActivity, () -> {
                        x options = new x();
                        options.l();
                        options.m(1);
                        pickerLauncher.launch(options);
                    }, "android.permission.MANAGE_EXTERNAL_STORAGE");
                    break;
                case 1:
                    org.jetbrains.anko.c.a.c(MoreActivity.this, JigsawModelActivity.class, new i_2[0]);
                    break;
                case 2:
                    PermissionUtils.requestPermission(mActivity, () -> {
                        if (pickerLauncher != null) {
                            x options = new x();
                            options.l();
                            options.m(2);
                            pickerLauncher.launch(options);
                        }
                    }, "android.permission.MANAGE_EXTERNAL_STORAGE");
                    break;
                case 3:
                    PermissionUtils.requestPermission(mActivity, () -> {
                        x options = new x();
                        options.l();
                        options.m(3);
                        pickerLauncher.launch(options);
                    }, "android.permission.MANAGE_EXTERNAL_STORAGE");
                    break;
                case 4:
                    org.jetbrains.anko.c.a.c(MoreActivity.this, CompressActivity.class, new i_2[0]);
                    break;
                case 5:
                    PermissionUtils.requestPermission(mActivity, () -> {
                        x options = new x();
                        options.l();
                        options.j(2);
                        options.i(50);
                        options.m(5);
                        pickerLauncher.launch(options);
                    }, "android.permission.MANAGE_EXTERNAL_STORAGE");
                    break;
                case 6:
                    PermissionUtils.requestPermission(mActivity, () -> {
                        x options = new x();
                        options.l();
                        options.m(6);
                        pickerLauncher.launch(options);
                    }, "android.permission.MANAGE_EXTERNAL_STORAGE");
                    break;
                default:
                    break;
            }
        });
    }

    public final int getType() {
        return field;
    }

    public final void setType(int type) {
        field = type;
    }
}
