/*
 * Keeps its own copy of the picture list and lets ItemTouchHelper drag cells in four directions,
 * with swiping off. While a drag runs, DragCallback asks the Callback to show the delete area and
 * tracks whether the dragged cell's centre lies over the view with id deleteArea. On release it
 * removes the picture if so, then reports the list. attachTouchHelper must be called before any
 * drag works; callback may be null and is checked at each use.
 */
package tp.bizhi.edit.adapter;

import android.content.Context;
import android.graphics.Canvas;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.ItemTouchHelper;
import androidx.recyclerview.widget.RecyclerView;

import com.bumptech.glide.Glide;

import java.util.ArrayList;
import java.util.List;

import tp.bizhi.edit.R;
import tp.bizhi.edit.entity.PictureSortModel;

/**
 * The pictures of a GIF in a grid. A long press drags one: to another place to reorder, or below
 * the grid, onto the delete area, to remove it.
 */
public class PictureSortAdapter extends RecyclerView.Adapter<PictureSortAdapter.Holder> {

    /**
     * The delete area is shown at drag start and hidden on release. The hint flips only when the
     * centre crosses the area's edge. onItemDropped receives the list after every release, with
     * any removal already applied.
     */
    public interface Callback {
        void onItemDropped(RecyclerView.ViewHolder holder, ArrayList<PictureSortModel> list);

        void onDeleteHintChanged(boolean isDeleteHint);

        void onDeleteAreaVisibility(boolean isVisible);
    }

    private final Context context;
    private final ArrayList<PictureSortModel> pictures;
    private Callback callback;

    public PictureSortAdapter(Context context, List<PictureSortModel> pictures) {
        this.context = context;
        // A copy, so reordering and removal never touch the list the caller passed in.
        this.pictures = new ArrayList<>(pictures);
    }

    public ArrayList<PictureSortModel> getPictures() {
        // The live list, not a copy: changes made through it reach no observer until the adapter
        // is notified.
        return pictures;
    }

    /** Adds the picked pictures after the ones already there. */
    public void setPictures(List<PictureSortModel> added) {
        // The start is taken before addAll: with 3 pictures and 2 added, positions 3 and 4 are
        // announced as inserted.
        int start = pictures.size();
        pictures.addAll(added);
        notifyItemRangeInserted(start, added.size());
    }

    public void setCallback(Callback callback) {
        this.callback = callback;
    }

    public void attachTouchHelper(RecyclerView recyclerView) {
        new ItemTouchHelper(new DragCallback()).attachToRecyclerView(recyclerView);
    }

    @NonNull
    @Override
    public Holder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        return new Holder(LayoutInflater.from(context).inflate(R.layout.item_picture_sort, parent, false));
    }

    @Override
    public void onBindViewHolder(@NonNull Holder holder, int position) {
        Glide.with(context).load(pictures.get(position).getPath()).into(holder.image);
    }

    @Override
    public int getItemCount() {
        return pictures.size();
    }

    static class Holder extends RecyclerView.ViewHolder {
        final ImageView image;

        Holder(View itemView) {
            super(itemView);
            image = itemView.findViewById(R.id.image);
        }
    }

    /** Moves a picture while it is dragged; removes it when it is dropped on the delete area. */
    class DragCallback extends ItemTouchHelper.Callback {
        private boolean overDelete;

        @Override
        public int getMovementFlags(@NonNull RecyclerView recyclerView, @NonNull RecyclerView.ViewHolder holder) {
            // All four directions let a cell cross rows and columns. Swipe flags are 0, so
            // onSwiped is never reached.
            return makeMovementFlags(ItemTouchHelper.UP | ItemTouchHelper.DOWN | ItemTouchHelper.LEFT | ItemTouchHelper.RIGHT, 0);
        }

        @Override
        public boolean onMove(@NonNull RecyclerView recyclerView, @NonNull RecyclerView.ViewHolder from, @NonNull RecyclerView.ViewHolder to) {
            // Remove then insert shifts the items in between: moving 0 to 2 in [A,B,C,D] gives
            // [B,C,A,D]. The helper calls this once for each neighbour passed during a drag.
            pictures.add(to.getAdapterPosition(), pictures.remove(from.getAdapterPosition()));
            notifyItemMoved(from.getAdapterPosition(), to.getAdapterPosition());
            return true;
        }

        @Override
        public void onSwiped(@NonNull RecyclerView.ViewHolder holder, int direction) {
        }

        @Override
        public void onSelectedChanged(RecyclerView.ViewHolder holder, int actionState) {
            super.onSelectedChanged(holder, actionState);
            // Only a drag start shows the area; hiding it waits for clearView, which runs once the
            // drag ends.
            if (actionState == ItemTouchHelper.ACTION_STATE_DRAG && callback != null) callback.onDeleteAreaVisibility(true);
        }

        @Override
        public void onChildDraw(@NonNull Canvas c, @NonNull RecyclerView recyclerView, @NonNull RecyclerView.ViewHolder holder,
                                float dX, float dY, int actionState, boolean isCurrentlyActive) {
            super.onChildDraw(c, recyclerView, holder, dX, dY, actionState, isCurrentlyActive);
            // After release the helper animates the cell back with isCurrentlyActive false.
            // Skipping those frames keeps overDelete as it was at the moment of release.
            if (!isCurrentlyActive) return;
            // Over the delete area: the dragged picture's centre lies inside it on the screen.
            View area = recyclerView.getRootView().findViewById(R.id.deleteArea);
            int[] grid = new int[2], delete = new int[2];
            recyclerView.getLocationInWindow(grid);
            area.getLocationInWindow(delete);
            // The centre in the delete area's coordinates is the grid's window origin, plus the
            // cell's offset and drag shift, plus half its size, minus the area's origin. Example:
            // grid at 0, left 200, dX 50, width 100, area at 230 gives 70, which is inside if the
            // area is wider than 70.
            float x = grid[0] + holder.itemView.getLeft() + dX + holder.itemView.getWidth() / 2f - delete[0];
            float y = grid[1] + holder.itemView.getTop() + dY + holder.itemView.getHeight() / 2f - delete[1];
            boolean over = x >= 0 && x < area.getWidth() && y >= 0 && y < area.getHeight();
            // The hint is sent only when the state changes, not on every frame.
            if (over != overDelete && callback != null) callback.onDeleteHintChanged(over);
            overDelete = over;
        }

        /** Draws the dragged picture again outside the grid's clip, so it stays visible below it. */
        @Override
        public void onChildDrawOver(@NonNull Canvas c, @NonNull RecyclerView recyclerView, RecyclerView.ViewHolder holder,
                                    float dX, float dY, int actionState, boolean isCurrentlyActive) {
            super.onChildDrawOver(c, recyclerView, holder, dX, dY, actionState, isCurrentlyActive);
            if (!isCurrentlyActive) return;
            c.save();
            // Moves the canvas to the cell's place plus its drag offset, so the cell is drawn
            // again where it currently sits.
            c.translate(holder.itemView.getLeft() + dX, holder.itemView.getTop() + dY);
            holder.itemView.draw(c);
            c.restore();
        }

        @Override
        public void clearView(@NonNull RecyclerView recyclerView, @NonNull RecyclerView.ViewHolder holder) {
            super.clearView(recyclerView, holder);
            // Read before any removal; it is NO_POSITION when the holder is no longer bound to a
            // position, and then nothing is deleted.
            int position = holder.getAdapterPosition();
            if (overDelete && position != RecyclerView.NO_POSITION) {
                pictures.remove(position);
                notifyItemRemoved(position);
            }
            // Reset so that the next drag starts outside the delete area.
            overDelete = false;
            if (callback != null) {
                callback.onDeleteHintChanged(false);
                callback.onDeleteAreaVisibility(false);
                // Called after every release, including plain reorders with nothing removed.
                callback.onItemDropped(holder, pictures);
            }
        }
    }
}
