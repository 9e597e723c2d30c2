package tp.bizhi.edit.ad;

import tp.bizhi.edit.base.BaseFragment;

/** A tab whose entries pass an interstitial before navigate() opens their screen. */
public abstract class AdFragment extends BaseFragment {

    protected void requestNavigate() {
        AdSdkManager.showInterstitial(requireActivity(), this::navigate);
    }

    protected abstract void navigate();
}
