/*
 * Shows a three-column grid of tool tiles. A tap asks for storage permission, stores the tile
 * position in type and shows an ad. When the ad closes, onAdClosed either opens the media picker
 * or starts a tool screen directly, depending on type. The picker result is routed to the matching
 * editor by the same number passed to options.m, so the launch switch, the result switch and the
 * tile order are linked.
 */
package tp.bizhi.edit.activty;

import androidx.activity.result.ActivityResultLauncher;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.qmuiteam.qmui.widget.QMUITopBarLayout;
import com.quexin.pickmedialib.t;
import com.quexin.pickmedialib.MediaPickerContract;
import com.quexin.pickmedialib.MediaPickerParameter;

import kotlin.Pair;

import java.util.ArrayList;

import org.jetbrains.anko.internals.AnkoInternals;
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
 * onAdClosed and the result switch both use the numbers 0-6, so these must stay aligned with
 * the tile order.
 */
public final class MoreActivity extends AdActivity {

    /**
     * Its tiles come from AssetUtils.getIconList plus one extra icon appended at the end.
     */
    private MoreAdapter adapter = new MoreAdapter();
    private ActivityResultLauncher<MediaPickerParameter> pickerLauncher;
    /**
     * Stays -1 until a tile is tapped. Any value outside 0-6 reaches the default branch in
     * onAdClosed and does nothing.
     */
    private int type = -1;

    @Override
    protected int getLayoutId() {
        return R.layout.activity_more;
    }

    @Override
    protected void initData() {
        ((RecyclerView) findViewById(ViewIds.rvEffect)).setLayoutManager(new GridLayoutManager(activity, 3));
        ((RecyclerView) findViewById(ViewIds.rvEffect)).setAdapter(adapter);
        // showAd is inherited from AdActivity. The work continues in onAdClosed, which reads the
        // type stored here just before the ad is shown.
        adapter.setOnItemClickListener((quickAdapter, view, position) -> PermissionUtils.requestPermissions(activity, () -> {
            setType(position);
            showAd();
        }, "android.permission.MANAGE_EXTERNAL_STORAGE"));
        // The appended icon occupies the last position. If that position is above 6, tapping it
        // shows the ad and then does nothing.
        List<Integer> list =AssetUtils.getIconList();
        list.add(R.mipmap.tab1_tj);
        adapter.setList(list);
        ((QMUITopBarLayout) findViewById(ViewIds.topBar)).addLeftBackImageButton().setOnClickListener(v -> finish());
        ((QMUITopBarLayout) findViewById(ViewIds.topBar)).setTitle("图片编辑");
        // Results are used only if something was picked. Single-image branches open the first
        // item's path, while case 5 uses every returned item. Case 4 never reaches here because
        // onAdClosed starts CompressActivity without the picker.
        pickerLauncher = registerForActivityResult(new MediaPickerContract(), it -> {
            if (it.isPicked()) {
                switch(it.b()) {
                    case 0:
                        PsActivity.Companion.start(activity, it.getResultData().get(0).getPath());
                        break;
                    case 1:
                        PsFilterActivity.Companion.start(activity, it.getResultData().get(0).getPath());
                        break;
                    case 2:
                        PsGraffitiActivity.Companion.start(activity, it.getResultData().get(0).getPath());
                        break;
                    case 3:
                        PsCropActivity.Companion.start(activity, it.getResultData().get(0).getPath());
                        break;
                    case 4:
                    default:
                        break;
                    case 5:
                        ArrayList<PictureSortModel> pictures = new ArrayList<>();
                        for (t model : it.getResultData()) {
                            // Each model gets the clock time at which it was built, so items from
                            // one pick carry equal or rising timestamps in pick order.
                            pictures.add(new PictureSortModel(model.getPath(), System.currentTimeMillis()));
                        }
                        GifActivity.launcher.start(activity, pictures);
                        break;
                    case 6:
                        PsAdjustActivity.Companion.start(activity, it.getResultData().get(0).getPath());
                        break;
                }
            }

        });
    }

    @Override
    protected void onAdClosed() {
        super.onAdClosed();
        ((QMUITopBarLayout) findViewById(ViewIds.topBar)).post(() -> {
            switch(getType()) {
                case 0:
                    // Picker cases 0, 2, 3, 5 and 6 request storage permission again before
                    // launching. Cases 1 and 4 start their screens directly, with no picker or
                    // permission step.
                    PermissionUtils.requestPermissions(activity, () -> {
                        MediaPickerParameter options = new MediaPickerParameter();
                        options.l();
                        options.m(1);
                        pickerLauncher.launch(options);
                    }, "android.permission.MANAGE_EXTERNAL_STORAGE");
                    break;
                case 1:
                    AnkoInternals.internalStartActivity(MoreActivity.this, JigsawModelActivity.class, new Pair[0]);
                    break;
                case 2:
                    PermissionUtils.requestPermissions(activity, () -> {
                        if (pickerLauncher != null) {
                            MediaPickerParameter options = new MediaPickerParameter();
                            options.l();
                            options.m(2);
                            pickerLauncher.launch(options);
                        }
                    }, "android.permission.MANAGE_EXTERNAL_STORAGE");
                    break;
                case 3:
                    PermissionUtils.requestPermissions(activity, () -> {
                        MediaPickerParameter options = new MediaPickerParameter();
                        options.l();
                        options.m(3);
                        pickerLauncher.launch(options);
                    }, "android.permission.MANAGE_EXTERNAL_STORAGE");
                    break;
                case 4:
                    AnkoInternals.internalStartActivity(MoreActivity.this, CompressActivity.class, new Pair[0]);
                    break;
                case 5:
                    PermissionUtils.requestPermissions(activity, () -> {
                        MediaPickerParameter options = new MediaPickerParameter();
                        options.l();
                        // Only case 5 calls j and max, and its result branch walks every returned
                        // item rather than the first.
                        options.j(2);
                        options.max(50);
                        options.m(5);
                        pickerLauncher.launch(options);
                    }, "android.permission.MANAGE_EXTERNAL_STORAGE");
                    break;
                case 6:
                    PermissionUtils.requestPermissions(activity, () -> {
                        MediaPickerParameter options = new MediaPickerParameter();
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

    /**
     * Read in onAdClosed and written from the tile click callback; the two calls happen in that
     * order for each tap.
     */
    public final int getType() {
        return type;
    }

    public final void setType(int type) {
        this.type = type;
    }
}
