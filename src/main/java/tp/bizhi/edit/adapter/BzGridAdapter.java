/*
 * Binds each wallpaper of the grid to item_bz_grid, loading its img string with Glide into the
 * image view. The constructor gives no data, so whoever owns the adapter supplies the list.
 */
package tp.bizhi.edit.adapter;

import android.widget.ImageView;

import androidx.annotation.NonNull;

import com.bumptech.glide.Glide;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.viewholder.BaseViewHolder;

import tp.bizhi.edit.R;
import tp.bizhi.edit.entity.bzModel;

/** Grid of wallpapers. */
public class BzGridAdapter extends BaseQuickAdapter<bzModel, BaseViewHolder> {

    public BzGridAdapter() {
        super(R.layout.item_bz_grid);
    }

    @Override
    protected void convert(@NonNull BaseViewHolder holder, bzModel item) {
        Glide.with(getContext()).load(item.getImg()).into((ImageView) holder.getView(R.id.image));
    }
}
