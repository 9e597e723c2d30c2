/*
 * Shows one tile per drawable resource id, set as the icon's image. The constructor supplies no
 * ids, so the caller sets the data.
 */
package tp.bizhi.edit.adapter;

import androidx.annotation.NonNull;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.viewholder.BaseViewHolder;

import tp.bizhi.edit.R;

/** Function tiles: each item is the tile's picture. */
public class MoreAdapter extends BaseQuickAdapter<Integer, BaseViewHolder> {

    public MoreAdapter() {
        super(R.layout.item_more);
    }

    @Override
    protected void convert(@NonNull BaseViewHolder holder, Integer icon) {
        holder.setImageResource(R.id.icon, icon);
    }
}
