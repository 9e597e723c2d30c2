/*
 * Grid of wallpapers for one category. The Picture extra chooses an entry of bzModel.getlist():
 * its title heads the top bar, and its tags name an asset JSON file that is parsed into the
 * adapter's list. Tapping a cell records its position and shows an ad. When the ad closes, every
 * image URL in the adapter goes to an image previewer starting at the recorded position, so
 * selectedIndex is the state shared between the click and the ad-close callback.
 */
package tp.bizhi.edit.activty;

import android.content.Context;
import android.content.Intent;
import android.view.View;

import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.qmuiteam.qmui.widget.QMUITopBarLayout;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.google.gson.Gson;

import kotlin.Pair;
import kotlin.TuplesKt;
import kotlin.jvm.internal.DefaultConstructorMarker;

import java.util.ArrayList;

import org.jetbrains.anko.internals.AnkoInternals;
import java.util.List;

import tp.bizhi.edit.R;
import tp.bizhi.edit.ViewIds;
import tp.bizhi.edit.ad.AdActivity;
import tp.bizhi.edit.adapter.BzGridAdapter;
import tp.bizhi.edit.util.AssetUtils;
import tp.bizhi.edit.entity.bzModel;

/** 预览界面 */
public final class BzActivity extends AdActivity {
    /**
     * Stays -1 until the first cell tap sets it.
     */
    private int selectedIndex = -1;

    public static final Companion Companion = new Companion(null);

    private BzGridAdapter adapter=new BzGridAdapter();

    public static final class Companion {
        private Companion() {
        }

        public Companion(DefaultConstructorMarker marker) {
            this();
        }

        /**
         * A null context is ignored. The index travels as an int extra under the key "Picture",
         * which loadModelData reads back.
         */
        public final void start(Context pContext, int categoryIndex) {
            if (pContext != null) {
                AnkoInternals.internalStartActivity(pContext, BzActivity.class, new Pair[]{TuplesKt.to("Picture", categoryIndex)});
            }
        }
    }

    /** 加载内容数据 */
    private void loadModelData() {
        Intent intent = getIntent();
        // Defaults to 0, the first category, when no extra was passed. An index past the end of
        // the list throws on get.
        int categoryIndex=intent.getIntExtra("Picture",0);
        QMUITopBarLayout topBarLayout=findViewById(ViewIds.topbar);
        topBarLayout.setTitle(bzModel.getlist().get(categoryIndex).getTitle());
        String json= AssetUtils.readAssetText(bzModel.getlist().get(categoryIndex).getTags());
        Gson gson = new Gson();
        // The type token carries the generic List element type, which Gson cannot learn from a
        // plain Class.
        List<bzModel> models = gson.fromJson(json, new ModelListTypeToken().getType());
        adapter.setList(models);
    }

    /** 预览界面内容 */

    private static final void loadImagesAndPreview(BzActivity activity) {
        // Builds the URL list in adapter order, so the selected position points at the same item
        // in the preview.
        List<bzModel> list=activity.getAdapter().getData();
        List<String> playList=new ArrayList<>();
        for(bzModel model : list){
            playList.add(model.getImg());
        }
        //开始图片预览
        f.a.a.a preview = f.a.a.a.l();
        preview.F(activity.context);
        preview.H(activity.getSelectedIndex());
        preview.G(playList);
        preview.J(true);
        preview.I(true);
        preview.K(500);
        preview.L();
    }

    private static final void onBackClicked(BzActivity activity, View view) {
        activity.finish();
    }

    /**
     * Only the position is stored here; the preview waits for the ad to close and is opened in
     * onAdClosed.
     */
    private static final void onItemClicked(BzActivity activity, BaseQuickAdapter adapter, View view, int position) {
        activity.setSelectedIndex(position);
        activity.showAd();
    }

    protected int getLayoutId() {
        return R.layout.activity_bz;
    }

    protected void initView() {
        ((QMUITopBarLayout) findViewById(ViewIds.topbar)).addLeftBackImageButton().setOnClickListener(view -> onBackClicked(this, view));
        ((RecyclerView) findViewById(ViewIds.recyclerView)).setLayoutManager(new GridLayoutManager(context, 3));
        ((RecyclerView) findViewById(ViewIds.recyclerView)).setAdapter(adapter);
        adapter.setOnItemClickListener((gridAdapter, view, position) -> onItemClicked(this, gridAdapter, view, position));
        loadModelData();

    }

    protected void onAdClosed() {
        super.onAdClosed();
        ((QMUITopBarLayout) findViewById(ViewIds.topbar)).post(() -> loadImagesAndPreview(this));
    }

    public final BzGridAdapter getAdapter() {
        return adapter;
    }


    public final int getSelectedIndex() {
        return selectedIndex;
    }

    public final void setSelectedIndex(int index) {
        selectedIndex = index;
    }
}
