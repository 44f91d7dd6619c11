/*
 * Binds non-revoked image letters into item_c2c_image. The thumbnail variant of the letter's image
 * list is loaded into iv_c2c_img with Glide. A tap previews the large variant's URL through
 * ImageUtils.preview, and a long press posts an ImageSoundViewClick with the row position on the
 * default EventBus. The message list is only passed on to LiveChatItemUtil.initTopView, and the
 * admin list is kept for callers through its getter and setter but not read while binding.
 */
package com.eltevik.ddfm.view.chatview;

import android.app.Activity;
import android.widget.ImageView;

import com.bumptech.glide.Glide;
import com.eltevik.ddfm.R;
import com.eltevik.ddfm.bean.ImageSoundViewClick;
import com.eltevik.ddfm.bean.PersonLetter;
import com.eltevik.ddfm.image_download.ImageUtils;
import com.eltevik.ddfm.utils.GlideRoundTransform;
import com.eltevik.ddfm.utils.LiveChatItemUtil;
import com.tencent.imsdk.v2.V2TIMGroupMemberFullInfo;
import com.tencent.imsdk.v2.V2TIMImageElem;
import com.tencent.imsdk.v2.V2TIMMessage;
import com.zhy.adapter.recyclerview.base.ItemViewDelegate;
import com.zhy.adapter.recyclerview.base.ViewHolder;

import java.util.List;

import java8.util.Optional;

import org.greenrobot.eventbus.EventBus;

public class C2cImageItemView implements ItemViewDelegate<PersonLetter> {
    private static final String TAG = "C2cImageItemView";
    private List<PersonLetter> messages;
    private java.util.List<com.tencent.imsdk.v2.V2TIMGroupMemberFullInfo> adminList;
    private Activity context;

    public C2cImageItemView(Activity context, List<PersonLetter> messages) {
        this.context = context;
        this.messages = messages;
    }

    @Override
    public boolean isForViewType(PersonLetter item, int position) {

        // Matches only image-type letters that are not revoked; revoked ones go to
        // RevokeMessageItemView.
        if (item.getType() == V2TIMMessage.V2TIM_ELEM_TYPE_IMAGE && !item.isHasRevoke()) {
            return true;
        }
        return false;
    }

    @Override
    public void convert(ViewHolder holder, PersonLetter letter, int position) {
                // 显示图片
                LiveChatItemUtil.initTopView(holder,letter,position,messages);
                List<V2TIMImageElem.V2TIMImage> imgList = letter.getImgList();

                // Every variant is handed to loadImage, which skips all but the thumbnail type, so
                // only the thumbnail reaches the view.
                for (V2TIMImageElem.V2TIMImage image : imgList) {
                    // 展示图片
                    loadImage(image,holder);
                }

                // 设置点击打开大图
                holder.getView(R.id.iv_c2c_img).setOnClickListener(v -> {
                    // The listener captures this bind's imgList, so a tap previews the large
                    // variant of the letter bound at that time, and each large entry found opens a
                    // preview.
                    for (V2TIMImageElem.V2TIMImage image : imgList) {
                        if (image.getType() == V2TIMImageElem.V2TIM_IMAGE_TYPE_LARGE) {
                            scaleImage(image);
                        }
                    }
                });

                holder.getView(R.id.iv_c2c_img).setOnLongClickListener(v -> {
                    // Returning true consumes the long press, so no click follows it; the posted
                    // position is the one captured at bind time.
                    EventBus.getDefault().post(new ImageSoundViewClick(position));
                    return true;
                });
    }

    private void scaleImage(V2TIMImageElem.V2TIMImage image) {
        String bigPicUrl = image.getUrl();
        // A null URL skips the preview; the one-element array with index 0 opens that single
        // image.
        Optional.ofNullable(bigPicUrl)
                .ifPresent(s -> {
                    ImageUtils.preview(new String[]{bigPicUrl}, context,0);
                });
    }

    private void loadImage(V2TIMImageElem.V2TIMImage image, ViewHolder holder) {
        if (image.getType() == V2TIMImageElem.V2TIM_IMAGE_TYPE_THUMB) {

            // Glide.with needs a non-null context, so a missing Activity skips loading entirely.
            if (context == null) {
                return;
            }
            ImageView imageView = holder.getView(R.id.iv_c2c_img);

            String url = image.getUrl();
            // The same placeholder shows while loading and on failure, and the result passes
            // through GlideRoundTransform with 10 before going into the view.
            Glide.with(context)
                    .load(url)
                    .placeholder(R.mipmap.placehold_picture)
                    .error(R.mipmap.placehold_picture)
                    .transform(new GlideRoundTransform(10))
                    .into(imageView);
        }
    }

    public List<V2TIMGroupMemberFullInfo> getAdminList() {
        return adminList;
    }

    public void setAdminList(List<V2TIMGroupMemberFullInfo> adminList) {
        this.adminList = adminList;
    }

    @Override
    public int getItemViewLayoutId() {
        return R.layout.item_c2c_image;
    }

}
