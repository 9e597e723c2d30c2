/*
 * Subclasses supply a layout and initData. context comes from onAttach and the view is inflated in
 * onCreateView. onViewCreated then binds ButterKnife fields before initViews and initData run, so
 * both may use bound views.
 */
package tp.bizhi.edit.base;

import android.content.Context;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.fragment.app.Fragment;

import butterknife.ButterKnife;

import com.qmuiteam.qmui.widget.dialog.QMUITipDialog;

/**
 * Base of the tabs: inflates getLayoutId(), binds the views, then runs initViews() and initData().
 */
public abstract class BaseFragment extends Fragment {
    protected Context context;

    protected abstract int getLayoutId();

    protected void initViews() {
    }

    protected abstract void initData();

    @Override
    public void onAttach(@NonNull Context context) {
        super.onAttach(context);
        // Set at attach, so context is ready before any view exists.
        this.context = context;
    }

    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        // false: the fragment manager adds the returned view to the container itself.
        return inflater.inflate(getLayoutId(), container, false);
    }

    @Override
    public void onViewCreated(@NonNull View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        ButterKnife.bind(this, view);
        initViews();
        initData();
    }

    public void showMessage(View view, String msg) {
        QMUITipDialog tip = new QMUITipDialog.Builder(context).setIconType(QMUITipDialog.Builder.ICON_TYPE_INFO)
                .setTipWord(msg).create();
        tip.show();
        // A main-thread handler dismisses the tip after 1.5 s, whatever thread showed it.
        new Handler(Looper.getMainLooper()).postDelayed(tip::dismiss, 1500);
    }
}
