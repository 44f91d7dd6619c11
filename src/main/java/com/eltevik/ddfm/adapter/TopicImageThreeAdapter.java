/*
 * Works like the single image adapter but inflates the three-image item layout; each entry is
 * bound to a LabelImageView, and a tap reports its position to the optional listener.
 */
package com.eltevik.ddfm.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.recyclerview.widget.RecyclerView;

import com.eltevik.ddfm.R;
import com.eltevik.ddfm.view.LabelImageView;

public class TopicImageThreeAdapter extends RecyclerView.Adapter<TopicImageThreeAdapter.ViewHolder> {

    private Context mContext;

    /**
     * One item per element; the array must be non-null because getItemCount reads its length.
     */
    private final String[] images;
    private final int type;
    private final ImageClickListener mImageClickListener;

    public interface ImageClickListener{
        void imageClick(int position);

    }
    public TopicImageThreeAdapter(String[] images, int type,@Nullable  ImageClickListener imageClickListener){
        this.images = images;
        this.type = type;
        mImageClickListener = imageClickListener;
    }

    @NonNull
    @Override
    public ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        mContext =  parent.getContext();
        View itemView = LayoutInflater.from(mContext).inflate(
                R.layout.item_topic_image_three, parent, false);
        return new ViewHolder(itemView);
    }

    @Override
    public void onBindViewHolder(@NonNull ViewHolder holder, int position) {

        // The image data is set before the click listener. The listener keeps the bind-time
        // position and ignores taps when it is null.
        holder.getImageView().setImageData(images[position]);
        holder.getImageView().setOnClickListener(v -> {
            if(mImageClickListener!=null){
                mImageClickListener.imageClick(position);
            }
        });
    }

    @Override
    public int getItemCount() {
        return images.length;
    }
    public static class ViewHolder extends RecyclerView.ViewHolder {

        private final LabelImageView mImageView;

        public ViewHolder(@NonNull View itemView) {
            super(itemView);
            // This layout uses the same view id, item_topic_image, so the holder finds its image
            // view the same way as the single-image holder.
            mImageView = itemView.findViewById(R.id.item_topic_image);
        }
        public LabelImageView getImageView(){
            return mImageView;
        }
    }




}
