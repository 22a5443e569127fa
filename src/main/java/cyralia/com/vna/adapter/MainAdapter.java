/*
 * Feeds a RecyclerView grid from a list of WallpaperModel items. Each bound cell loads the item's
 * drawable resource through Picasso, cropped and resized to half the screen width by 1.7 times
 * that width, passed through a RoundedTransformation, and then plays a bounce animation. The
 * constructor keeps the list by reference, and getItemCount reads its current size. Taps on a
 * cell's root view go to the listener given to setClickListener, together with the cell's adapter
 * position; with no listener set, taps do nothing.
 */
package cyralia.com.vna.adapter;

import android.app.Activity;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.ImageView;
import android.widget.LinearLayout;

import com.squareup.picasso.Picasso;
import com.squareup.picasso.Transformation;

import cyralia.com.vna.mateserialwallpaper.R;
import cyralia.com.vna.model.WallpaperModel;
import cyralia.com.vna.util.RoundedTransformation;

import java.util.ArrayList;

public class MainAdapter extends RecyclerView.Adapter<MainAdapter.ViewHolder> {

    private Activity context;
    private LayoutInflater mInflater;
    private ArrayList<WallpaperModel> mArrWallpaper;
    private ItemClickListener mClickListener;

    public MainAdapter(Activity context, ArrayList<WallpaperModel> objects) {
        this.context = context;
        this.mArrWallpaper = objects;
        this.mInflater = LayoutInflater.from(context);
    }

    @Override
    public MainAdapter.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // inflate the layout
        View view = mInflater.inflate(R.layout.item_cell_wallpaper, parent, false);
        MainAdapter.ViewHolder viewHolder = new MainAdapter.ViewHolder(view);
        return viewHolder;
    }

    @Override
    public void onBindViewHolder(MainAdapter.ViewHolder holder, int position) {
        WallpaperModel itemWallpaper = mArrWallpaper.get(position);
        // Any exception from sizing, loading or animating is caught and dropped, so binding goes
        // on for the other cells.
        try {
            // Get current size of device
            int iSizeWidth = context.getResources().getDisplayMetrics().widthPixels;

            // We get the new size
            int iDisplayWidth = iSizeWidth / 2;
            // Multiplying before dividing keeps integer precision: a 1080-pixel-wide screen gives
            // 540 by 918, and a 1081-pixel one also gives 540 by 918, since 1081 / 2 truncates to
            // 540.
            int iDisplayHeight = iDisplayWidth * 17 / 10;

            Transformation transformation = new RoundedTransformation(30, 0);

            // Picasso only applies centerCrop together with a target size, which resize supplies
            // here; the model's value is a drawable resource id.
            Picasso.with(context).load(itemWallpaper.getImgWallpaperStandard()).centerCrop()
                    .resize(iDisplayWidth, iDisplayHeight).transform(transformation).into(holder.mImgWallpaper);

            Animation animationItem = AnimationUtils.loadAnimation(context, R.anim.bounce_in);
            // Runs on every bind, so recycled cells scrolled back into view bounce again.
            holder.mLnlWallpaper.startAnimation(animationItem);
        } catch (Exception ex) {

        }
    }

    @Override
    public int getItemCount() {
        return mArrWallpaper.size();
    }

    /**
     * Kept non-static so onClick reads the adapter's current mClickListener at tap time, not the
     * one present when the holder was made.
     */
    public class ViewHolder extends RecyclerView.ViewHolder implements View.OnClickListener {

        public ImageView mImgWallpaper;
        public LinearLayout mLnlWallpaper;

        public ViewHolder(View itemView) {
            super(itemView);

            mImgWallpaper = (ImageView) itemView.findViewById(R.id.img_cell_wallpaper);
            mLnlWallpaper = (LinearLayout) itemView.findViewById(R.id.lnl_cell_wallpaper);
            itemView.setOnClickListener(this);
        }

        @Override
        public void onClick(View view) {
            if (mClickListener != null) {
                // The position is looked up at tap time, so it follows the holder's current
                // binding.
                mClickListener.onItemClick(view, getAdapterPosition());
            }
        }

    }

    // allows clicks events to be caught
    public void setClickListener(ItemClickListener itemClickListener) {
        this.mClickListener = itemClickListener;
    }

    // parent activity will implement this method to respond to click events
    public interface ItemClickListener {
        void onItemClick(View view, int position);
    }

}
