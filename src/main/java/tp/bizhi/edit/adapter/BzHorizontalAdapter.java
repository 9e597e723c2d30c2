/*
 * Shows the wallpaper categories from bzModel.getlist(), one item_bz_horizontal cell each, with
 * its title as text and its img loaded by Glide.
 */
package tp.bizhi.edit.adapter;

import android.widget.ImageView;

import androidx.annotation.NonNull;

import com.bumptech.glide.Glide;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.viewholder.BaseViewHolder;

import java.util.ArrayList;

import tp.bizhi.edit.R;
import tp.bizhi.edit.entity.bzModel;

/** The strip of wallpaper categories; it fills itself from bzModel.getlist(). */
public class BzHorizontalAdapter extends BaseQuickAdapter<bzModel, BaseViewHolder> {

    public BzHorizontalAdapter() {
        // Copied into an ArrayList because the Arrays.asList result has a fixed size, and the
        // adapter's add or remove calls would throw on it.
        super(R.layout.item_bz_horizontal, new ArrayList<>(bzModel.getlist()));
    }

    @Override
    protected void convert(@NonNull BaseViewHolder holder, bzModel item) {
        holder.setText(R.id.title, item.getTitle());
        Glide.with(getContext()).load(item.getImg()).into((ImageView) holder.getView(R.id.image));
    }
}
