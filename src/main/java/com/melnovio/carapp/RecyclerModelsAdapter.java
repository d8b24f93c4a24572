/*
 * Feeds a RecyclerView with one row per Upload, showing its name, its drawable through Glide and a
 * sound indicator. The click listener is stored on the adapter and handed to each holder when it
 * is created, so setOnItemClickListener must be called before rows are inflated for them to report
 * clicks. The adapter keeps the list it was given, so DestroyAdapter empties the caller's own
 * list.
 */
package com.melnovio.carapp;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.bumptech.glide.Glide;

import java.util.List;

public class RecyclerModelsAdapter extends RecyclerView.Adapter<RecyclerModelsAdapter.ImageViewHolder> {

    private Context mContext;
    private List<Upload> mUploads;
    private OnItemClickListener modelListener;

    public void DestroyAdapter(){
        mUploads.clear();
    }

    public interface OnItemClickListener{
        void onItemClick(int position);
    }
    public void setOnItemClickListener(OnItemClickListener listener){
        modelListener = listener;
    }

    public RecyclerModelsAdapter(Context context, List<Upload> uploads){
        mContext = context;
        mUploads = uploads;
    }
    @Override
    public ImageViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View v = LayoutInflater.from(mContext).inflate(R.layout.list_models, parent, false);
        return new ImageViewHolder(v, modelListener);
    }
    @Override
    public void onBindViewHolder(ImageViewHolder holder, int position) {
        Upload uploadCurrent = mUploads.get(position);
        holder.textView.setText(uploadCurrent.getName());
        // The indicator shows only when getImageUrl() is exactly "yes"; every other value hides it
        // with INVISIBLE, which keeps its space in the row.
        if (!uploadCurrent.getImageUrl().equals("yes")){
            holder.imgSound.setVisibility(View.INVISIBLE);
        } else {
            holder.imgSound.setVisibility(View.VISIBLE);
        }
        Glide.with(mContext)
                .load(uploadCurrent.getDrawable())
                .into(holder.imageView);

    }
    @Override
    public int getItemCount() {
        return mUploads.size();
    }
    public static class ImageViewHolder extends RecyclerView.ViewHolder {
        public TextView textView;
        public ImageView imageView, imgSound;
        public ImageViewHolder(View itemView, OnItemClickListener listener) {
            super(itemView);
            textView = itemView.findViewById(R.id.txtModelName);
            imageView = itemView.findViewById(R.id.imgModelPic);
            imgSound = itemView.findViewById(R.id.imgSoundIndicator);

            itemView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (listener != null){
                        // The position is read at click time rather than stored at bind time,
                        // because a holder is reused for other rows; NO_POSITION appears while the
                        // adapter's data is changing, and such clicks are ignored.
                        int position = getAdapterPosition();
                        if (position != RecyclerView.NO_POSITION){
                            listener.onItemClick(position);
                        }
                    }
                }
            });
        }
    }
}
