/*
 * Home screen with two pages in a ViewPager with swiping turned off, switched by the two bottom
 * tab views, plus a banner slot. Tapping qib2 calls showAd. When the ad closes, onAdClosed
 * requests storage permission and, once it is granted, launches the media picker. The picker's
 * result callback opens PsActivity with the first picked path. pickMediaLauncher is registered in
 * initView, so initView has to run before any ad close can use it.
 */
package tp.bizhi.edit;

import android.graphics.drawable.Drawable;
import android.view.View;
import android.widget.FrameLayout;

import androidx.activity.result.ActivityResultCallback;
import androidx.activity.result.ActivityResultLauncher;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentPagerAdapter;

import butterknife.BindView;
import butterknife.OnClick;

import com.qmuiteam.qmui.alpha.QMUIAlphaImageButton;
import com.qmuiteam.qmui.alpha.QMUIAlphaTextView;
import com.qmuiteam.qmui.widget.QMUIViewPager;
import com.quexin.pickmedialib.MediaPickerContract;
import com.quexin.pickmedialib.MediaPickerParameter;
import com.quexin.pickmedialib.y;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import tp.bizhi.edit.activty.funtion.PsActivity;
import tp.bizhi.edit.ad.AdActivity;
import tp.bizhi.edit.ad.AdConfig;
import tp.bizhi.edit.ad.BannerAd;
import tp.bizhi.edit.base.BaseFragment;
import tp.bizhi.edit.util.PermissionUtils;
import tp.bizhi.edit.fragment.HomeFrament;
import tp.bizhi.edit.fragment.Tab2Frament;

public class MainActivity extends AdActivity {

    //主要使用的ViewPager
    @BindView(R.id.pager)
    QMUIViewPager viewPager;

    @BindView(R.id.qib2)
    QMUIAlphaImageButton qib2;

    //主页底导航选项
    @BindView(R.id.qtv1)
    QMUIAlphaTextView qtv1, qtv2;

    @BindView(R.id.bannerView)
    FrameLayout bannerView;

    //fragment列表
    private ArrayList<BaseFragment> fragments;

    HashMap<String, String> map=new HashMap<>();

    /**
     * Builds the page list in tab order: index 0 is home and index 1 is the second tab, matching
     * the setCurrentItem indices in onClick. Swiping is turned off so pages change only through
     * the tab clicks, which also update the tab icons.
     */
    private void initFragments(){
        //初始化主界面fragment
        fragments = new ArrayList<>();
        fragments.add(new HomeFrament());
        fragments.add(new Tab2Frament());
        viewPager.setAdapter(new PagerFragmentAdapter(getSupportFragmentManager(), fragments));
        viewPager.setSwipeable(false);
    }

    /**
     * Returns early when ads are closed in config. Otherwise it attaches the shared BannerAd to
     * this activity and marks it as not showing before passing bannerView to showBanner.
     */
    private void initBanner() {
        if (AdConfig.adClosed) return;

        BannerAd ad = BannerAd.getInstance();
        ad.attach(this);
        ad.setShowing(false);
        showBanner(bannerView);
    }

    @Override
    protected int getLayoutId() {
        return R.layout.activity_main;
    }

    @Override
    protected void initView() {
        overridePendingTransition(R.anim.fade_in, R.anim.fade_out);
        initFragments();
        initBanner();
        // Registration happens during view setup because AndroidX requires activity result
        // launchers to be registered before the activity is started. Registering later, in
        // onAdClosed, would throw.
        pickMediaLauncher=this.registerForActivityResult(new MediaPickerContract(), new ActivityResultCallback<y>() {
            @Override
            public void onActivityResult(y result) {
                // The editor opens only when result.isPicked() holds and result.b() is exactly 1. Any
                // other result is ignored.
                if (result.isPicked() && result.b()==1) {
                    //打开PsActivity
                    PsActivity.Companion.start(context, result.getResultData().get(0).getPath());
                }
            }
        });
    }

    private ActivityResultLauncher<MediaPickerParameter> pickMediaLauncher;
    @Override
    protected void onAdClosed() {
        super.onAdClosed();
        // Posting to qib2 defers the permission request and picker launch to the UI thread's
        // queue, so they run after the ad-close callback returns.
        qib2.post(new Runnable() {
            @Override
            public void run() {
                PermissionUtils.requestPermissions(context, new PermissionUtils.PermissionCallback() {
                    @Override
                    public void onGranted() {
                        MediaPickerParameter options = new MediaPickerParameter();
                        options.l();
                        options.m(1);
                        pickMediaLauncher.launch(options);
                    }
                }, "android.permission.MANAGE_EXTERNAL_STORAGE");
            }
        });
    }

    //点击事件
    @OnClick
    public void onClick(View view){
        // Each tab click selects its page without animation and swaps the two tab icons between
        // selected and normal drawables. It also sets the active label to white and the other to
        // white99. setBounds uses each drawable's minimum size because setCompoundDrawables,
        // unlike the WithIntrinsicBounds variant, draws nothing without bounds.
        switch (view.getId()){
            //HOME
            case R.id.qtv1:
                viewPager.setCurrentItem(0, false);
                Drawable select1=getResources().getDrawable(R.mipmap.tab1_sel);
                select1.setBounds(0,0,select1.getMinimumWidth(),select1.getMinimumHeight());
                qtv1.setCompoundDrawables(null,select1,null,null);

                Drawable unselect2=getResources().getDrawable(R.mipmap.tab2_nor);
                unselect2.setBounds(0,0,unselect2.getMinimumWidth(),unselect2.getMinimumHeight());
                qtv2.setCompoundDrawables(null,unselect2,null,null);

                qtv1.setTextColor(getResources().getColor(R.color.white));
                qtv2.setTextColor(getResources().getColor(R.color.white99));
                break;
            case R.id.qtv2:
                viewPager.setCurrentItem(1,  false);
                //设置图标icon
                Drawable unselect1=getResources().getDrawable(R.mipmap.tab1_nor);
                unselect1.setBounds(0,0,unselect1.getMinimumWidth(),unselect1.getMinimumHeight());
                qtv1.setCompoundDrawables(null,unselect1,null,null);

                Drawable select2=getResources().getDrawable(R.mipmap.tab2_sel);
                select2.setBounds(0,0,select2.getMinimumWidth(),select2.getMinimumHeight());
                qtv2.setCompoundDrawables(null,select2,null,null);

                //设置文字颜色
                qtv1.setTextColor(getResources().getColor(R.color.white99));
                qtv2.setTextColor(getResources().getColor(R.color.white));
                break;

            case R.id.qib2:
                // Showing the ad is the first step toward picking an image; the picker opens from
                // onAdClosed, not here.
                showAd();
                break;
        }
    }

    /**
     * 主界面ViewPager适配器
     */
    private class PagerFragmentAdapter extends FragmentPagerAdapter {

        /**
         * Holds the same list instance passed in from initFragments, so getCount and getItem
         * follow that list directly.
         */
        private List<BaseFragment> fragments;

        public PagerFragmentAdapter(FragmentManager fm, List<BaseFragment> fragments) {
            super(fm);
            this.fragments = fragments;
        }

        @Override
        public Fragment getItem(int position) {
            return fragments.get(position);
        }

        @Override
        public int getCount() {
            return fragments.size();
        }
    }
}
