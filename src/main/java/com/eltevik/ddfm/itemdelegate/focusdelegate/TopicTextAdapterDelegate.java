/*
 * Matches plain-text topics only: object type 0, non-empty text, and empty sound, picture,
 * share-object id and video. It inflates no child view (getChildView returns null) and convert
 * only calls the base class, so the shared topic layout shows the whole item.
 */
package com.eltevik.ddfm.itemdelegate.focusdelegate;

import android.content.Context;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;

import com.eltevik.ddfm.bean.EventEntity;
import com.eltevik.ddfm.bean.TopicEntity;
import com.zhy.adapter.recyclerview.base.ViewHolder;

public class TopicTextAdapterDelegate extends TopicBaseAdapterDelegate {


    public TopicTextAdapterDelegate(Context context) {
        super(context);
    }

    public TopicTextAdapterDelegate(Context context, String limitId) {
        super(context, limitId);
    }

    @Override
    public boolean isForViewType(EventEntity item, int position) {
        TopicEntity topicItemBean = item.getTopicItemBean();
        // Any extra content fails this check, so text with a picture is left for another delegate,
        // for example.
        if (item.getObjType() == 0
                && topicItemBean != null
                && !TextUtils.isEmpty(topicItemBean.getFTextContent())
                && TextUtils.isEmpty(topicItemBean.getFSoundContent())
                && TextUtils.isEmpty(topicItemBean.getFPictureContent())
                && TextUtils.isEmpty(topicItemBean.getFShareObjectId())
                && TextUtils.isEmpty(topicItemBean.getFVideoContent())
                ) {
            return true;
        }
        return false;
    }

    @Override
    protected View getChildView(ViewGroup parent) {
        return null;
    }

    @Override
    public void convert(ViewHolder holder, EventEntity item, int position) {
        super.convert(holder, item, position);
    }
}
