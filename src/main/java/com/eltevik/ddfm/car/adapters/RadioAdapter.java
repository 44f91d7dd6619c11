/*
 * Shows radio channels as cards in a RecyclerView and ties each card to playback. The constructor
 * registers the adapter with the shared audio service controller, so the controller's update
 * callback can re-bind every card when playback changes. onBindViewHolder derives the logo,
 * colors, play/pause icon and live-program text from the channel bean and from the controller's
 * current media. Taps on the play button go to PlayControllManager, while taps on the card open
 * LiveChatActivity with the whole channel list. The night-mode flag is read once from shared
 * preferences and drives every color and icon choice.
 */
package com.eltevik.ddfm.car.adapters;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.res.Configuration;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.cardview.widget.CardView;
import androidx.recyclerview.widget.RecyclerView;

import com.bumptech.glide.Glide;
import com.eltevik.ddfm.JNTVApplication;
import com.eltevik.ddfm.R;
import com.eltevik.ddfm.bean.ColumnEntity;
import com.eltevik.ddfm.bean.Media;
import com.eltevik.ddfm.bean.RadioEntity;
import com.eltevik.ddfm.bean.UserHostBean;
import com.eltevik.ddfm.car.activities.LiveChatActivity;
import com.eltevik.ddfm.car.manager.PlayControllManager;
import com.eltevik.ddfm.mediaplayer.IAudioPlayer;
import com.eltevik.ddfm.mediaplayer.PansoftAudioServiceController;
import com.eltevik.ddfm.utils.blankj.ActivityUtils;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

public class RadioAdapter extends RecyclerView.Adapter<RadioAdapter.ViewHolder> implements IAudioPlayer {


    /**
     * Channel list shared with both click handlers, which rebuild the Media playlist from it on
     * each tap, so its order is the playlist order.
     */
    private ArrayList<RadioEntity.DataBean> radioEntities;
    /**
     * Taken from the parent in onCreateViewHolder; onBindViewHolder depends on it being set, which
     * holds because RecyclerView creates a holder before binding it.
     */
    private Context context;
    // 语音播控管理器,用于播放控制
    private final PlayControllManager playControllManager;
    // 是不是夜间模式
    private boolean themeColor;


    /**
     * From here on the controller holds a reference to this adapter; the "Theme_Color" preference
     * defaults to false, which selects the light styling.
     */
    public RadioAdapter(ArrayList<RadioEntity.DataBean> radioEntities) {
        this.radioEntities = radioEntities;
        playControllManager = PlayControllManager.getInstance();
        PansoftAudioServiceController.getInstance().addAudioPlayer(this);
        SharedPreferences sharedPreferences = JNTVApplication.getAppContext().getSharedPreferences(JNTVApplication.getAppContext().getPackageName(), Context.MODE_PRIVATE);
        themeColor = sharedPreferences.getBoolean("Theme_Color", false);
    }


    @NonNull
    @Override
    public ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        context = parent.getContext();
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_radio_layout, parent, false);
        return new ViewHolder(view);
    }

    @Override
    public void onBindViewHolder(@NonNull ViewHolder holder, int position) {
        ViewGroup.LayoutParams layoutParams = holder.cardView_radio_item.getLayoutParams();
        // Card width follows the current orientation: the x960 dimension in portrait and x880
        // otherwise. It is set on every bind, so it always matches the configuration at bind time.
        if (context.getResources().getConfiguration().orientation == Configuration.ORIENTATION_PORTRAIT) {
            //可以判断当前是竖屏还是横屏
            layoutParams.width = (int) context.getResources().getDimension(R.dimen.x960);
        } else {
            layoutParams.width = (int) context.getResources().getDimension(R.dimen.x880);
        }
        holder.cardView_radio_item.setLayoutParams(layoutParams);
        RadioEntity.DataBean dataBean = radioEntities.get(position);

        holder.setData(dataBean, position);
        String fPicture = dataBean.getFPicture();
        int logoId = 0;

        //设置默认头像
        String fId = dataBean.getFId();
        // Channels with a listed id get a bundled logo, and some of them have a dark or light
        // variant picked by themeColor. Any other id leaves logoId at 0, so Glide loads the remote
        // fPicture instead; for example "0002" always shows car_logo_jingji, while an unlisted id
        // falls back to the URL.
        switch (fId) {
            case "0001":
                logoId = themeColor ? R.mipmap.car_logo_xinwen : R.mipmap.car_logo_xinwen_white;
                break;
            case "0002":
                logoId = R.mipmap.car_logo_jingji;
                break;
            case "0003":
                logoId = R.mipmap.car_logo_jiaotong;
                break;
            case "0005":
                logoId = R.mipmap.car_logo_yinye;
                break;
            case "0006":
                logoId = R.mipmap.car_logo_gushi;
                break;
            case "0007":
                logoId = themeColor ? R.mipmap.car_logon_sijiache : R.mipmap.car_logo_sijiache_white;
                break;
            case "0010":
                logoId = R.mipmap.car_logo_dushi;
                break;
            case "0011":
                logoId = themeColor ? R.mipmap.car_logo_shenghuo_white : R.mipmap.car_logo_shenghuo;
                break;

        }
        Glide.with(context).load(logoId == 0 ? fPicture : logoId).into(holder.ivRadioBg);
        //设置频道名称
        holder.tvRadioName.setText(dataBean.getFName());
        //设置字体颜色
        if (themeColor) {
            setTextColor(holder, R.drawable.radio_item_bg_deep, R.color.white, R.color.white);
        } else {
            setTextColor(holder, R.drawable.radio_item_bg, R.color.color_main_title_color, R.color.transparentblack_40);
        }

        //设置播放暂停按钮。
        Media currentMedia = PansoftAudioServiceController.getInstance().getCurrentMedia();
        // The pause icon appears only when the service is playing and its current media id equals
        // this channel's fId. Every other card, and all cards while playback is paused, show the
        // play icon.
        if (PansoftAudioServiceController.getInstance().isPlaying()) {
            if (currentMedia.getMediaId() != null && currentMedia.getMediaId().equals(dataBean.getFId())) {
                setBtPicture(holder, R.mipmap.car_radio_pause_white, R.mipmap.car_radio_pause);
            } else {
                setBtPicture(holder, R.mipmap.car_radio_play_white, R.mipmap.car_radio_play);
            }
        } else {
            setBtPicture(holder, R.mipmap.car_radio_play_white, R.mipmap.car_radio_play);
        }

        // Both live-info fields are cleared before the loop so a recycled card never keeps a
        // previous channel's text. Each living column overwrites the program name, and each living
        // column with hosts overwrites the host line, so the last such column wins. Host names are
        // joined with a trailing space, e.g. hosts A and B give "主持人：A B ".
        List<ColumnEntity> columns = dataBean.getColumns();
        holder.tvRadioColumnName.setText("");
        holder.tvRadioAnchor.setText("");
        for (int j = 0; j < columns.size(); j++) {
            //设置直播间名称
            ColumnEntity columnEntity = columns.get(j);
            if (columnEntity.isLiving()) {
                String liveName = "正在直播：" + columnEntity.getFName();
                holder.tvRadioColumnName.setText(liveName);
                List<UserHostBean> hosts = columnEntity.getHosts();
                StringBuilder stringBuilder = new StringBuilder();
                if (hosts != null && !hosts.isEmpty()) {
                    for (UserHostBean host : hosts) {
                        stringBuilder.append(host.getFHostName()).append(" ");
                    }
                    String anchors = "主持人：" + stringBuilder;
                    holder.tvRadioAnchor.setText(anchors);
                }
            }

        }
        //点击事件
        holder.ivPlayPause.setOnClickListener(view -> {
            // Unless the manager reports a first play, a tap on the card whose id matches the
            // manager's current media toggles play/pause. Otherwise the full channel list is
            // converted to Media and playback starts at this card; for example, tapping the fourth
            // card while the first plays starts index 3. The position used is the one captured
            // when the card was bound.
            if (!playControllManager.isFirstPlay() && playControllManager.getCurrentPlayMedia().getMediaId().equals(dataBean.getFId())) {
                playControllManager.onPlayOrPauseViewClick();
            } else {
                List<Media> medias = new ArrayList<>();
                for (int i = 0; i < radioEntities.size(); i++) {
                    Media media = Media.fromDataBean(radioEntities.get(i));
                    medias.add(media);
                }
                playControllManager.setPlayInfo(medias, position, position, null);
            }
        });
        holder.itemView.setOnClickListener(view -> {
            final RadioEntity.DataBean bean = radioEntities.get(position);
            ArrayList<Media> mediaList = new ArrayList<>();
            for (int i = 0; i < radioEntities.size(); i++) {

                mediaList.add(Media.fromDataBean(radioEntities.get(i)));
            }
            // Any open LiveChatActivity is finished before the new one starts. The new activity
            // receives the tapped bean, the whole channel list as Media and the tapped index, and
            // it is started for result from whichever activity is on top.
            ActivityUtils.finishActivity(LiveChatActivity.class);
            Intent intent = new Intent((holder).itemView.getContext(), LiveChatActivity.class);
            intent.putExtra("RadioEntry", bean);
            intent.putExtra("MediaList", (Serializable) mediaList);
            intent.putExtra("ChannelPosition", position);

            Activity topActivity = ActivityUtils.getTopActivity();
            topActivity.startActivityForResult(intent, 0);

        });
    }

    /**
     * Picks the icon variant by night mode: theme when themeColor is true, common otherwise.
     * Callers pass the white icon as theme.
     */
    private void setBtPicture(ViewHolder holder, int theme, int common) {
        if (themeColor) {
            holder.ivPlayPause.setImageResource(theme);
        } else {
            holder.ivPlayPause.setImageResource(common);
        }
    }

    /***
     * 改变字体颜色
     * @param holder
     * @param background
     * @param textColor
     * @param anchorColor
     */
    private static void setTextColor(ViewHolder holder, int background, int textColor, int anchorColor) {
        // Colors are resolved through the application context, so this static helper needs no
        // adapter state. The program name shares the channel-name color, while the host line gets
        // its own color.
        holder.cardView_radio_item.setBackgroundResource(background);
        //设置频道名称
        holder.tvRadioName.setTextColor(JNTVApplication.getAppContext().getResources().getColor(textColor));
        //主持人
        holder.tvRadioAnchor.setTextColor(JNTVApplication.getAppContext().getResources().getColor(anchorColor));
        //直播节目：
        holder.tvRadioColumnName.setTextColor(JNTVApplication.getAppContext().getResources().getColor(textColor));
    }


    @Override
    public int getItemCount() {
        return radioEntities.size();
    }

    /**
     * Caches the views of one card; setData stores the bound bean and position on the holder.
     */
    public static class ViewHolder extends RecyclerView.ViewHolder {

        private final ImageView ivRadioBg;
        private final TextView tvRadioName;
        private final TextView tvRadioColumnName;
        private final TextView tvRadioAnchor;
        private final ImageView ivPlayPause;
        private final LinearLayout ll_radio_item;
        private final CardView cardView_radio_item;
        private RadioEntity.DataBean dataBean;
        private int position;

        public ViewHolder(View itemView) {
            super(itemView);
            ivRadioBg = itemView.findViewById(R.id.iv_radio_bg);
            tvRadioName = itemView.findViewById(R.id.tv_radio_name);
            tvRadioColumnName = itemView.findViewById(R.id.tv_radio_column_name);
            tvRadioAnchor = itemView.findViewById(R.id.tv_radio_anchor_name);
            ivPlayPause = itemView.findViewById(R.id.ib_play_pause);
            ll_radio_item = itemView.findViewById(R.id.ll_radio_item);
            cardView_radio_item = itemView.findViewById(R.id.cardView_radio_item);
        }

        public void setData(RadioEntity.DataBean dataBean, int position) {

            this.dataBean = dataBean;
            this.position = position;
        }

    }

    @Override
    public void BufferUpdateEnd() {

    }

    @Override
    public void BufferUpdateStart() {

    }

    @Override
    public void updateProgress() {
    }

    @Override
    public void updateBuffer(int percentage) {

    }

    @Override
    public void programChange() {
    }

    @Override
    public void update() {
        Log.d("" +
                "AudioServiceController::::::", "update: ");
        // Refreshes all cards unless current media exists and has type 1, in which case the
        // channel list is left as it is. For example, an update while no media is loaded re-binds
        // every card.
        Media currentMedia = PansoftAudioServiceController.getInstance().getCurrentMedia();
        if (currentMedia == null || currentMedia.getType() != 1) {
            notifyDataSetChanged();
        }
    }

    @Override
    public void playing(String url) {

    }


    /**
     * Only stores the flag. Cards pick it up on their next bind, so a caller must trigger a
     * refresh for visible cards to change.
     */
    public void setItemTheme(boolean themeColor) {
        this.themeColor = themeColor;
    }
}
