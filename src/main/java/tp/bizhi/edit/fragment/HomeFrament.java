/*
 * Builds the home screen: a three-column grid of feature tiles, a right-hand top-bar button, and
 * the bound views qibtpbj and more. Each of these stores a number in pendingAction and calls
 * requestNavigate(). navigate() later switches on that number on the top bar's message queue. It
 * either starts a screen directly, or asks for storage permission and launches the media picker
 * through pickLauncher. The picker result comes back to the callback registered in initData, which
 * opens the editor for the number in the result and passes it the picked path or paths.
 * pendingAction is the state the click handlers share with navigate().
 */
package tp.bizhi.edit.fragment;

import android.Manifest;
import android.content.Intent;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.activity.result.ActivityResultCallback;
import androidx.activity.result.ActivityResultLauncher;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;
import butterknife.OnClick;

import com.qmuiteam.qmui.alpha.QMUIAlphaImageButton;
import com.qmuiteam.qmui.widget.QMUITopBarLayout;
import com.quexin.pickmedialib.t;
import com.quexin.pickmedialib.MediaPickerContract;
import com.quexin.pickmedialib.MediaPickerParameter;
import com.quexin.pickmedialib.y;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.listener.OnItemClickListener;

import java.util.ArrayList;

import tp.bizhi.edit.R;
import tp.bizhi.edit.activty.MoreActivity;
import tp.bizhi.edit.activty.SettingActivity;
import tp.bizhi.edit.activty.funtion.CompressActivity;
import tp.bizhi.edit.activty.funtion.GifActivity;
import tp.bizhi.edit.activty.funtion.JigsawModelActivity;
import tp.bizhi.edit.activty.funtion.PsActivity;
import tp.bizhi.edit.activty.funtion.PsCropActivity;
import tp.bizhi.edit.activty.funtion.PsFilterActivity;
import tp.bizhi.edit.activty.funtion.PsGraffitiActivity;
import tp.bizhi.edit.ad.AdFragment;
import tp.bizhi.edit.adapter.MoreAdapter;
import tp.bizhi.edit.entity.PictureSortModel;
import tp.bizhi.edit.util.AssetUtils;
import tp.bizhi.edit.util.PermissionUtils;

public class HomeFrament extends AdFragment {
    @BindView(R.id.topbar)
    QMUITopBarLayout topbar;
    @BindView(R.id.rv)
    RecyclerView rv;
    @BindView(R.id.head)
    ImageView head;
    @BindView(R.id.qibtpbj)
    QMUIAlphaImageButton qibtpbj;
    @BindView(R.id.tv)
    TextView tv;
    @BindView(R.id.more)
    TextView more;
    /**
     * Tile positions become pendingAction values, so the order of AssetUtils.getFunctions()
     * decides which navigate() case each tile triggers.
     */
    MoreAdapter functionAdapter = new MoreAdapter();
    /**
     * Assigned at the end of initData; every picker-based case in navigate() launches it with a
     * freshly built MediaPickerParameter, and each result returns to the callback registered
     * there.
     */
    private ActivityResultLauncher<MediaPickerParameter> pickLauncher;
    // 待执行的动作，由 navigate() 处理
    int pendingAction = -1;

    @Override
    protected int getLayoutId() {
        return R.layout.fragment_home_ui;
    }

    @Override
    protected void initData() {
        topbar.setTitle("首页");
        rv.setLayoutManager(new GridLayoutManager(context, 3));
        rv.setAdapter(functionAdapter);
        functionAdapter.setOnItemClickListener(new OnItemClickListener() {
            @Override
            public void onItemClick(BaseQuickAdapter<?, ?> adapter, View view, final int position) {
                // pendingAction is set only inside the grant callback, so a refused permission
                // leaves the previous value in place and no navigation is requested.
                PermissionUtils.requestPermissions(context, new PermissionUtils.PermissionCallback() {
                    @Override
                    public void onGranted() {
                        pendingAction = position; // 第几个功能按钮
                        requestNavigate();
                    }
                }, Manifest.permission.MANAGE_EXTERNAL_STORAGE);
            }
        });
        // Positions 0 to 8 of this list reach the matching navigate() cases, including the screens
        // also opened by the buttons; any position above 8 matches no case and the tap does
        // nothing.
        functionAdapter.setList(AssetUtils.getFunctions());
        topbar.addLeftImageButton(R.mipmap.tab1_left, R.id.qmui_topbar_item_left_back);
        topbar.setTitle("首页");
        QMUIAlphaImageButton rightBtn = topbar.addRightImageButton(R.mipmap.tab_mine, R.id.topbar_right_btn);
        rightBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                pendingAction = 6; // 点击"我的"按钮对应的 position
                requestNavigate();
            }
        });

        // Each picker case in navigate() passes m a number equal to a case label here. For
        // example, 滤镜 passes 1 and case 1 opens PsFilterActivity, while 图片编辑 passes 0 and case 0
        // opens PsActivity.
        pickLauncher = registerForActivityResult(new MediaPickerContract(), new ActivityResultCallback<y>() {
            @Override
            public void onActivityResult(y result) {
                // When isPicked() is false, no screen is opened.
                if (result.isPicked()) {
                    // Numbers other than 0, 1, 2, 3 and 5 open nothing; compression (navigate case
                    // 4) starts its screen without the picker.
                    switch (result.b()) {
                        case 0:
                            // Cases 0 to 3 use only the first item, so the result must be non-empty here.
                            // get(0) on an empty list throws IndexOutOfBoundsException.
                            PsActivity.Companion.start(context, result.getResultData().get(0).getPath());
                            break;
                        case 1:
                            PsFilterActivity.Companion.start(context, result.getResultData().get(0).getPath());
                            break;
                        case 2:
                            PsGraffitiActivity.Companion.start(context, result.getResultData().get(0).getPath());
                            break;
                        case 3:
                            PsCropActivity.Companion.start(context, result.getResultData().get(0).getPath());
                            break;
                        case 5:
                            // Unlike cases 0 to 3, every picked item is kept. The time is read
                            // once per item, so neighbouring entries can share a value or differ
                            // by a millisecond.
                            ArrayList<PictureSortModel> list = new ArrayList<>();
                            for (t media : result.getResultData()) {
                                list.add(new PictureSortModel(media.getPath(), System.currentTimeMillis()));
                            }
                            GifActivity.launcher.start(context, list);
                            break;
                    }
                }
            }
        });
    }

    @Override
    protected void navigate() {
        // Posting defers the switch until the queue runs the Runnable, and pendingAction is read
        // at that moment, so an assignment made before it runs changes which screen opens.
        topbar.post(new Runnable() {
            @Override
            public void run() {
                switch (pendingAction) {
                    case 0: // 滤镜
                        // Picker cases ask for MANAGE_EXTERNAL_STORAGE again before launching,
                        // even when the tile tap already requested it.
                        PermissionUtils.requestPermissions(context, new PermissionUtils.PermissionCallback() {
                            @Override
                            public void onGranted() {
                                MediaPickerParameter cfg = new MediaPickerParameter();
                                cfg.l();
                                cfg.m(1);
                                pickLauncher.launch(cfg);
                            }
                        }, Manifest.permission.MANAGE_EXTERNAL_STORAGE);
                        break;
                    case 1: // 拼图编辑
                        // Jigsaw, compression, 我的 and 更多 start their activities directly, without
                        // a permission request or the picker.
                        startActivity(new Intent(context, JigsawModelActivity.class));
                        break;
                    case 2: // 涂鸦编辑
                        PermissionUtils.requestPermissions(context, new PermissionUtils.PermissionCallback() {
                            @Override
                            public void onGranted() {
                                MediaPickerParameter cfg = new MediaPickerParameter();
                                cfg.l();
                                cfg.m(2);
                                pickLauncher.launch(cfg);
                            }
                        }, Manifest.permission.MANAGE_EXTERNAL_STORAGE);
                        break;
                    case 3: // 裁切
                        PermissionUtils.requestPermissions(context, new PermissionUtils.PermissionCallback() {
                            @Override
                            public void onGranted() {
                                MediaPickerParameter cfg = new MediaPickerParameter();
                                cfg.l();
                                cfg.m(3);
                                pickLauncher.launch(cfg);
                            }
                        }, Manifest.permission.MANAGE_EXTERNAL_STORAGE);
                        break;
                    case 4: // 压缩
                        startActivity(new Intent(context, CompressActivity.class));
                        break;
                    case 5: // gif
                        PermissionUtils.requestPermissions(context, new PermissionUtils.PermissionCallback() {
                            @Override
                            public void onGranted() {
                                MediaPickerParameter cfg = new MediaPickerParameter();
                                cfg.l();
                                cfg.j(2);  // 最少2张图片
                                cfg.max(50);  // 最多50张图片
                                cfg.m(5);
                                pickLauncher.launch(cfg);
                            }
                        }, Manifest.permission.MANAGE_EXTERNAL_STORAGE);

                        break;
                    case 6: // 我的
                        startActivity(new Intent(context, SettingActivity.class));
                        break;
                    case 7: // 图片编辑
                        PermissionUtils.requestPermissions(context, new PermissionUtils.PermissionCallback() {
                            @Override
                            public void onGranted() {
                                MediaPickerParameter cfg = new MediaPickerParameter();
                                cfg.l();
                                cfg.m(0);
                                pickLauncher.launch(cfg);
                            }
                        }, Manifest.permission.MANAGE_EXTERNAL_STORAGE);

                        break;
                    case 8: // 更多
                        startActivity(new Intent(context, MoreActivity.class));
                        break;
                }
            }
        });
    }


    /**
     * 7 and 8 are the navigate() cases for picture editing and the More screen; a function tile at
     * position 7 or 8 would trigger the same screens.
     */
    @OnClick({R.id.qibtpbj,R.id.more})
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.qibtpbj:
                pendingAction = 7;
                requestNavigate();
                break;
            case R.id.more:
                pendingAction = 8;
                requestNavigate();
                break;
        }
    }
}
