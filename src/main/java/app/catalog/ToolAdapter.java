package app.catalog;

import android.content.Context;
import android.graphics.BitmapFactory;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import androidx.core.content.ContextCompat;
import androidx.recyclerview.widget.RecyclerView;

import com.alrezo.back3d.FeatureType;
import com.alrezo.back3d.R;

/**
 * The editor's row of template buttons for one feature: each item shows the drawable whose
 * resource id is in itemValues, the selected one on the accent colour. A tap goes to the
 * listener with the item's position.
 */
public class ToolAdapter extends RecyclerView.Adapter<ToolAdapter.Holder> {
    /**
     * The index is the adapter position at tap time, which is RecyclerView.NO_POSITION (-1) when
     * the item is being removed or has not been laid out yet.
     */
    public interface Listener {
        void onItemClick(Holder holder, int index);
    }

    public class Holder extends RecyclerView.ViewHolder {
        public ImageView imageView;

        public Holder(ImageView imageView) {
            super(imageView);
            this.imageView = imageView;
        }
    }

    public FeatureType effectType;
    public int[] itemValues;
    public Context context;
    public Listener listener;
    /**
     * This position is drawn on the accent colour. A value that matches no position, such as -1,
     * highlights nothing.
     */
    public int selectedIndex;
    // The editor control (button id) this row belongs to.
    public int selectedId;

    public ToolAdapter(FeatureType effectType, int[] itemValues, Context context, Listener listener, int selectedIndex, int selectedId) {
        this.effectType = effectType;
        this.itemValues = itemValues;
        this.context = context;
        this.listener = listener;
        this.selectedIndex = selectedIndex;
        this.selectedId = selectedId;
    }

    public FeatureType getEffectType() {
        return effectType;
    }

    public int getSelectedIndex() {
        return selectedIndex;
    }

    /**
     * Marks index as selected; refreshAll redraws every item (after their pictures changed), else
     * only the old and the new selection.
     */
    public void selectItem(int index, boolean refreshAll) {
        // The old position is kept so both rows redraw: the old one drops its highlight and the
        // new one gains it.
        int previous = selectedIndex;
        selectedIndex = index;
        if (refreshAll) {
            notifyDataSetChanged();
        } else {
            notifyItemChanged(previous);
            notifyItemChanged(index);
        }
    }

    // The editor's other names for selectItem and getSelectedIndex.
    public void select(int index, boolean refreshAll) { selectItem(index, refreshAll); }
    public void setSelected(int index, boolean refreshAll) { selectItem(index, refreshAll); }
    public void setSelection(int index, boolean refreshAll) { selectItem(index, refreshAll); }
    public void updateTool(int index, boolean refreshAll) { selectItem(index, refreshAll); }
    public void refreshItem(int index, boolean refreshAll) { selectItem(index, refreshAll); }
    public int getSelectedPosition() { return getSelectedIndex(); }

    @Override
    public Holder onCreateViewHolder(ViewGroup parent, int viewType) {
        // This is 64dp in pixels. At density 2.0 it gives a 128 px square with 8 px padding (size
        // / 16) on each side.
        int size = (int) (64 * context.getResources().getDisplayMetrics().density);
        ImageView imageView = new ImageView(context);
        imageView.setLayoutParams(new RecyclerView.LayoutParams(size, size));
        imageView.setScaleType(ImageView.ScaleType.CENTER_CROP);
        imageView.setPadding(size / 16, size / 16, size / 16, size / 16);
        return new Holder(imageView);
    }

    @Override
    public void onBindViewHolder(Holder holder, int position) {
        // Templates are large pictures: they are decoded at a fraction of their size.
        BitmapFactory.Options options = new BitmapFactory.Options();
        // With 8, every eighth pixel in each direction is kept, which is 1/64 of the pixels. A
        // 2048 x 2048 template decodes to 256 x 256.
        options.inSampleSize = 8;
        holder.imageView.setImageBitmap(BitmapFactory.decodeResource(context.getResources(), itemValues[position], options));
        // Rows are recycled, so the background is set on every bind. The 0 clears a highlight left
        // over from an earlier position.
        holder.imageView.setBackgroundColor(position == selectedIndex ? ContextCompat.getColor(context, R.color.colorAccent) : 0);
        // The position is read when the row is tapped, not taken from position, because a holder
        // can move without being rebound.
        holder.imageView.setOnClickListener(v -> listener.onItemClick(holder, holder.getAdapterPosition()));
    }

    @Override
    public int getItemCount() {
        return itemValues == null ? 0 : itemValues.length;
    }
}
