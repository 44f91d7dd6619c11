/*
 * Renders picture-only topics. It claims items whose topic has picture content but no sound or
 * video content, and hands the split list of picture addresses to a TopicImagesView.
 */
package com.eltevik.ddfm.itemdelegate.focusdelegate;

import android.content.Context;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.eltevik.ddfm.R;
import com.eltevik.ddfm.bean.EventEntity;
import com.eltevik.ddfm.bean.TopicEntity;
import com.eltevik.ddfm.view.TopicImagesView;
import com.zhy.adapter.recyclerview.base.ViewHolder;

public class TopicImageAdapterDelegate extends TopicBaseAdapterDelegate {


    public TopicImageAdapterDelegate(Context context) {
        super(context);
    }

    public TopicImageAdapterDelegate(Context context, String pageId) {
        super(context, pageId);
    }

    @Override
    protected View getChildView(ViewGroup parent) {
        LayoutInflater.from(context).inflate(R.layout.topic_recyclerview, parent, true);
        return null;
    }

    @Override
    public boolean isForViewType(EventEntity item, int position) {
        TopicEntity entity = item.getTopicItemBean();
        return item.getObjType() == 0
                && entity != null && TextUtils.isEmpty(entity.getFSoundContent())
                && !TextUtils.isEmpty(entity.getFPictureContent())
                && TextUtils.isEmpty(entity.getFVideoContent());
    }

    @Override
    public void convert(ViewHolder holder, EventEntity item, int position) {
        super.convert(holder, item, position);
        // In topic_recyclerview, the images view sits under the id musicRv.
        TopicImagesView firstImageRv = holder.getView(R.id.musicRv);
        // Splits a comma-separated string: "a.jpg,b.jpg" gives two entries, and because split
        // drops trailing empty pieces, "a.jpg," gives one. isForViewType guarantees the string is
        // non-empty.
        String[] fPictureContent = item.getTopicItemBean().getFPictureContent().split(",");
        firstImageRv.setImages(fPictureContent);
    }



}
