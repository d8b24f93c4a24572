/*
 * Binds a list of Upload objects to cells inflated from list_images, and each bind has Glide load
 * that upload's image URL into the cell's ImageView. Taps come back as adapter positions through
 * an OnItemClickListener that the owner sets after construction. The list is kept by reference,
 * not copied, so the item count follows later changes to it.
 */
package com.melnovio.carapp.Adapters;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import androidx.recyclerview.widget.RecyclerView;

import com.bumptech.glide.Glide;
import com.melnovio.carapp.R;
import com.melnovio.carapp.Upload;

import java.util.List;

/**
 * Shows wallpapers as cells of an image that Glide loads from each upload's image URL.
 */
public class RecyclerImages extends RecyclerView.Adapter<RecyclerImages.ImageViewHolder> {

    private Context mContext;
    private List<Upload> mUploads;
    private OnItemClickListener mListener;

    public interface OnItemClickListener{
        void onItemClick(int position);
    }
    /**
     * Clicks before a listener is set, or after null is passed, are ignored.
     */
    public void setOnItemClickListener(OnItemClickListener listener){
        mListener = listener;
    }

    public RecyclerImages(Context context, List<Upload> uploads){
        mContext = context;
        mUploads = uploads;
    }
    @Override
    public ImageViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // attachToRoot is false because RecyclerView adds the view itself.
        View v = LayoutInflater.from(mContext).inflate(R.layout.list_images, parent, false);
        return new ImageViewHolder(v);
    }
    @Override
    public void onBindViewHolder(ImageViewHolder holder, int position) {
        // Glide ties the request to mContext's lifecycle and cancels an earlier load into this
        // recycled ImageView.
        Glide.with(mContext)
                .load(mUploads.get(position).getImageUrl())
                .into(holder.imageView);
    }
    @Override
    public int getItemCount() {
        return mUploads.size();
    }
    /**
     * Not static, so that its click handler can read the adapter's mListener.
     */
    public class ImageViewHolder extends RecyclerView.ViewHolder {
        public ImageView imageView;

        public ImageViewHolder(View itemView) {
            super(itemView);
            imageView = itemView.findViewById(R.id.imgWallpaper);

            itemView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // Read at click time, not bind time, because the holder is reused for other
                    // rows; NO_POSITION means the item is gone or not yet laid out.
                    int position = getAdapterPosition();
                    if (mListener != null && position != RecyclerView.NO_POSITION){
                        mListener.onItemClick(position);
                    }
                }
            });
        }
    }
}
