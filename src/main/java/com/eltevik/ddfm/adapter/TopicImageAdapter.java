/*
 * Shows an array of image strings in a RecyclerView with one LabelImageView per entry, and reports
 * the tapped position to an optional listener.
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

public class TopicImageAdapter extends RecyclerView.Adapter<TopicImageAdapter.ViewHolder> {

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
      public TopicImageAdapter(String[] images, int type,@Nullable  ImageClickListener imageClickListener){
          this.images = images;
          this.type = type;
          mImageClickListener = imageClickListener;
      }

    @NonNull
    @Override
    public TopicImageAdapter.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        // The context is taken from the parent each time a holder is created.
        mContext =  parent.getContext();
        View itemView = LayoutInflater.from(mContext).inflate(
                R.layout.item_topic_image, parent, false);
        return new TopicImageAdapter.ViewHolder(itemView);
    }

    @Override
    public void onBindViewHolder(@NonNull TopicImageAdapter.ViewHolder holder, int position) {
         // The lambda keeps the position given at this bind; with a null listener, taps do
         // nothing.
         holder.getImageView().setOnClickListener(v -> {
             if(mImageClickListener!=null){
                 mImageClickListener.imageClick(position);
             }
         });
         holder.getImageView().setImageData(images[position]);
    }

    @Override
    public int getItemCount() {
        return images.length;
    }

    public static class ViewHolder extends RecyclerView.ViewHolder {

          private final LabelImageView mImageView;

        public ViewHolder(@NonNull View itemView) {
            super(itemView);
            // Looks up the image view once per holder so that later binds reuse it.
            mImageView = itemView.findViewById(R.id.item_topic_image);
        }
        public LabelImageView getImageView(){
              return mImageView;
        }
    }


}
