/*
 * Renders topics that have video content but no sound or picture as a video card sized by the
 * clip's aspect. Matching uses the class's trim-aware isEmpty, so whitespace-only fields count as
 * empty. convert sizes the card, loads the first-frame thumbnail with Glide (default icon as
 * placeholder and on error), and opens MediaPlayerActivity with the video URL when play is tapped.
 */
package com.eltevik.ddfm.itemdelegate.focusdelegate;

import android.app.Activity;
import android.content.Context;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import com.bumptech.glide.Glide;
import com.eltevik.ddfm.R;
import com.eltevik.ddfm.activities.MediaPlayerActivity;
import com.eltevik.ddfm.bean.EventEntity;
import com.eltevik.ddfm.bean.TopicEntity;
import com.eltevik.ddfm.utils.blankj.ScreenUtils;
import com.eltevik.ddfm.utils.blankj.SizeUtils;
import com.zhy.adapter.recyclerview.base.ViewHolder;

public class TopicVideoAdapterDelegate extends TopicBaseAdapterDelegate {
    public TopicVideoAdapterDelegate(Context context) {
        super(context);
    }

    public TopicVideoAdapterDelegate(Context context, String limitId) {
        super(context, limitId);
    }

    @Override
    public boolean isForViewType(EventEntity item, int position) {
        TopicEntity topicItemBean = item.getTopicItemBean();
        // Unlike the sound and text delegates, emptiness here ignores whitespace. For example, a
        // video field of "  " is not matched. Text and share-object id are not checked.
        if (item.getObjType() == 0
                && topicItemBean != null
                && isEmpty(topicItemBean.getFSoundContent())
                && isEmpty(topicItemBean.getFPictureContent())
                && !isEmpty(topicItemBean.getFVideoContent())
                ) {
            return true;
        }
        return false;
    }

    @Override
    protected View getChildView(ViewGroup parent) {
        // Attaches topic_video into parent and returns null, like the other delegates.
        LayoutInflater.from(context).inflate(R.layout.topic_video, parent, true);
        return null;
    }

    @Override
    public void convert(ViewHolder holder, EventEntity item, int position) {
        super.convert(holder, item, position);
        TopicEntity topicItemBean = item.getTopicItemBean();
        // The card size is set before the thumbnail loads, so Glide fills the already resized
        // view.
        setVideoStyle(holder, topicItemBean);

        final String videoUrl = topicItemBean.getFVideoContent();
        final String videoThumbnails = topicItemBean.getFVideoFirstImage();//视频缩略图
        Glide.with(context)
                .load(videoThumbnails)
                .placeholder(R.mipmap.default_icon)
                .error(R.mipmap.default_icon)
                .into((ImageView) holder.getView(R.id.topic_video_thumb));

        // The delegate's context is cast to Activity on tap, so it must have been built with an
        // Activity context.
        holder.getView(R.id.video_play).setOnClickListener(v -> MediaPlayerActivity.open((Activity) context, videoUrl));
    }
    /**
     * Landscape (width greater than height) fills the width and sets the height to 194dp.
     * Otherwise, including equal or zero sizes, the width is two thirds of the screen with integer
     * division: 1080px gives 720, 1000px gives 666.
     */
    private void setVideoStyle(ViewHolder holder,TopicEntity topic){
        ViewGroup.LayoutParams vLp=holder.getView(R.id.cv_topic_video).getLayoutParams();
        if (topic.getFVideoWidth()>topic.getFVideoHeight()){
            vLp.width=ViewGroup.LayoutParams.MATCH_PARENT;
            vLp.height=SizeUtils.dp2px(194);
        }else{
            vLp.width= ScreenUtils.getScreenWidth()/3*2;
            // Portrait and square clips use the qb_px_620 dimension as the fixed height.
            vLp.height=context.getResources().getDimensionPixelOffset(R.dimen.qb_px_620);
        }
        // The modified params are set back on the view so the new size takes effect.
        holder.getView(R.id.cv_topic_video).setLayoutParams(vLp);
    }


    /**
     * Returns true for null, empty or whitespace-only text. toString is reached only after the
     * null check has short-circuited.
     */
    public boolean isEmpty(CharSequence str) {
        return TextUtils.isEmpty(str) || TextUtils.isEmpty(str.toString().trim());
    }
}
