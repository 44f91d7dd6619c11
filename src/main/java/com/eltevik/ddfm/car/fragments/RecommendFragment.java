/*
 * Shows the car-mode recommendation page: a banner carousel, a card that plays recommended sounds,
 * a live radio card and a theme card. The station list arrives through the fragment arguments and
 * is mirrored into a parallel Media list. The sound list and the banners come from a network
 * request that starts once the view exists. Taps hand playlists to PlayControllManager or open
 * LiveChatActivity, ThemeActivity or CarPlayProgramActivity. Button icons are redrawn from a theme
 * preference and the player state, both when the audio service controller calls update and when an
 * EventBus string asks for a theme change.
 */
package com.eltevik.ddfm.car.fragments;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatImageView;
import androidx.cardview.widget.CardView;
import androidx.fragment.app.Fragment;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;
import com.github.mmin18.widget.RealtimeBlurView;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.eltevik.ddfm.JNTVApplication;
import com.eltevik.ddfm.R;
import com.eltevik.ddfm.bean.BannerBean;
import com.eltevik.ddfm.bean.Media;
import com.eltevik.ddfm.bean.RadioEntity;
import com.eltevik.ddfm.bean.SoundBean;
import com.eltevik.ddfm.car.activities.CarPlayProgramActivity;
import com.eltevik.ddfm.car.activities.LiveChatActivity;
import com.eltevik.ddfm.car.activities.ThemeActivity;
import com.eltevik.ddfm.car.manager.PlayControllManager;
import com.eltevik.ddfm.itemdelegate.BannerDelegate;
import com.eltevik.ddfm.mediaplayer.IAudioPlayer;
import com.eltevik.ddfm.mediaplayer.PansoftAudioServiceController;
import com.eltevik.ddfm.nets.CommonObserver;
import com.eltevik.ddfm.nets.CommonResonseBean;
import com.eltevik.ddfm.nets.PansoftRetrofitInterface;
import com.eltevik.ddfm.nets.RetrofitManager;
import com.eltevik.ddfm.utils.LoginUserUtil;
import com.eltevik.ddfm.utils.blankj.ActivityUtils;
import com.eltevik.ddfm.view.banner.ConvenientBanner;

import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.schedulers.Schedulers;

import java.io.Serializable;
import java.lang.reflect.Type;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

import java8.util.stream.Collectors;
import java8.util.stream.StreamSupport;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;

public class RecommendFragment extends Fragment implements View.OnClickListener, IAudioPlayer {

    /**
     * Bundle key under which newInstance stores the station list that onCreate reads back.
     */
    public static final String RADIO_DATA_LIST = "RadioDataList";
    /**
     * Intent extra keys for LiveChatActivity: the chosen station, the whole Media list, and the
     * index of the chosen station in that list.
     */
    public static final String RADIO_ENTRY = "RadioEntry";
    public static final String MEDIA_LIST = "MediaList";
    public static final String CHANNEL_POSITION = "ChannelPosition";
    private static final String TAG = "RecommendFragment";
    /**
     * Station id compared with both RadioEntity FId values and Media ids; the live card and
     * startPlay prefer this station when it is present.
     */
    public static final String JIAO_TONG = "0003";//交通广播电台
    /**
     * Preference key that is set to true on the first tap of the sound play button and is never
     * cleared in this class; onClick and update both read it.
     */
    public static final String PLAY_RECOMMEND_SOUND = "PlayRecommendSound";
    private ConvenientBanner banner;
    /**
     * Cached by changeButtonImg from the Theme_Color preference and reused by update; true selects
     * the white icons.
     */
    private boolean themeColor;
    private CardView listenTask, themeCardView, cardViewLiving;
    private AppCompatImageView ivPlayPause, ivLivePlayPause, ivLiving, ivSound, iv_theme_icon, iv_theme_icon2;
    private TextView tvSoundName, tvSoundNameEn, tvLivingCn, tvLivingEn, tv_theme_name, tv_theme_name_en;
    private PlayControllManager playControllManager;
    /**
     * Null until the recommend request succeeds; playPosition and the sound card do nothing while
     * it is null.
     */
    private List<SoundBean> soundBeans;
    /**
     * Built in onCreate with one entry per station; it stays null if the fragment was created
     * without arguments.
     */
    private List<Media> medias;
    private RealtimeBlurView realtimeBlurView, realtimeBlurView1, realtimeBlurView2;

    /**
     * Starts empty so the live card's lookups work without arguments; onCreate replaces it with
     * the argument list.
     */
    private ArrayList<RadioEntity.DataBean> radioEntities = new ArrayList<>();

    public RecommendFragment() {
    }

    /**
     * @param radioDatas 电台列表
     */
    public static RecommendFragment newInstance(ArrayList<RadioEntity.DataBean> radioDatas) {

        // Passing the list through the arguments bundle lets onCreate get it back when the system
        // recreates the fragment.
        Bundle args = new Bundle();
        RecommendFragment fragment = new RecommendFragment();
        args.putSerializable(RADIO_DATA_LIST, radioDatas);
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        if (getArguments() != null) {
            // medias is built in the same order as radioEntities, so index i in one list matches
            // index i in the other.
            radioEntities = (ArrayList<RadioEntity.DataBean>) getArguments().getSerializable(RADIO_DATA_LIST);
            medias = new ArrayList<>();
            for (int i = 0; i < radioEntities.size(); i++) {
                Media media = Media.fromDataBean(radioEntities.get(i));
                medias.add(media);
            }

        }
        // Registers this fragment for update and the other IAudioPlayer callbacks for the
        // fragment's whole life, not only while its view exists.
        PansoftAudioServiceController.getInstance().addAudioPlayer(this);

    }

    @SuppressLint("ClickableViewAccessibility")
    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_car_recommend, container, false);
        // Registered per view because event touches views; onDestroyView unregisters it, so no
        // theme event reaches views that are gone.
        EventBus.getDefault().register(this);
        playControllManager = PlayControllManager.getInstance();
        initViews(view);
        return view;
    }

    /**
     * Looks up every card, icon and label, and wires five click targets to onClick: the sound
     * button, the live button, the live card, the sound card and the theme card.
     */
    private void initViews(View view) {
        banner = view.findViewById(R.id.convenientBanner);

        listenTask = view.findViewById(R.id.listen_task_card);

        cardViewLiving = view.findViewById(R.id.car_card_living);
        cardViewLiving.setOnClickListener(this);

        ivLivePlayPause = view.findViewById(R.id.iv_live_play_pause);
        ivLivePlayPause.setOnClickListener(this);
        ivLiving = view.findViewById(R.id.iv_recommend_living);
        ivSound = view.findViewById(R.id.iv_recommend_sound);

        tvLivingCn = view.findViewById(R.id.tv_live_name);
        tvLivingEn = view.findViewById(R.id.tv_recommend_living_en);
        tvSoundName = view.findViewById(R.id.tv_album_name);
        tvSoundNameEn = view.findViewById(R.id.tv_recommend_sound_en);

        ivPlayPause = view.findViewById(R.id.iv_album_play_pause);
        ivPlayPause.setOnClickListener(this);


        listenTask.setOnClickListener(this);
        themeCardView = view.findViewById(R.id.theme_task_card);
        iv_theme_icon = view.findViewById(R.id.iv_theme_icon);
        tv_theme_name = view.findViewById(R.id.tv_theme_name);
        tv_theme_name_en = view.findViewById(R.id.tv_theme_name_en);
        iv_theme_icon2 = view.findViewById(R.id.iv_theme_icon2);
        themeCardView.setOnClickListener(this);

        realtimeBlurView = view.findViewById(R.id.blurView1);
        realtimeBlurView1 = view.findViewById(R.id.blurView2);
        realtimeBlurView2 = view.findViewById(R.id.blurView3);

    }

    @Override
    public void onViewCreated(@NonNull View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // initData only starts the request, so changeButtonImg paints the icons from the current
        // player state before any data arrives.
        initData();
        changeButtonImg();
    }

    /**
     * Fetches the banners and recommended sounds for the logged-in user; results are observed on
     * the main thread, so onSuccess can touch views directly.
     */
    private void initData() {
        PansoftRetrofitInterface service = RetrofitManager.getInstance().create(PansoftRetrofitInterface.class);
        service.getCarRecommendData(LoginUserUtil.getLoginUser().getUser_id())
                .cache()
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new CommonObserver<CommonResonseBean<JSONObject>>() {
                    @Override
                    public void onSuccess(final CommonResonseBean<JSONObject> jsonObjectCommonResonseBean) {
                        // Expected data shape: a lunbo array of banner objects and a module array
                        // whose items each hold a moduleContent array; each content item carries
                        // the sound as a JSON string in fObj and its id in fObjId.
                        JSONObject joData = jsonObjectCommonResonseBean.getData();
                        JSONArray carouseList = joData.getJSONArray("lunbo");
                        JSONArray module = joData.getJSONArray("module");
                        JSONArray moduleContent;
                        if (module != null) {
                            for (int i = 0; i < module.size(); i++) {
                                JSONObject jsonObject = module.getJSONObject(i);
                                moduleContent = jsonObject.getJSONArray("moduleContent");
                                // soundBeans is replaced on each module pass, so after the loop it
                                // holds the sounds of the last module only; modules with 3 and
                                // then 2 items leave 2 entries.
                                soundBeans = new ArrayList<>();
                                for (int j = 0; j < moduleContent.size(); j++) {
                                    JSONObject object = moduleContent.getJSONObject(j);
                                    SoundBean soundBean = JSONObject.parseObject(object.getString("fObj"), SoundBean.class);
                                    // The id is taken from fObjId next to the fObj string and set
                                    // after parsing.
                                    soundBean.setFId(object.getString("fObjId"));
                                    soundBeans.add(soundBean);
                                }

                            }
                        }

                        // Without a lunbo array the banner is hidden; an empty array still leaves
                        // it visible.
                        if (carouseList != null) {
                            banner.setVisibility(View.VISIBLE);
                            List<BannerBean> bannerList = JSON.parseArray(carouseList.toJSONString(), BannerBean.class);
                            new BannerDelegate(banner).setViewPagerData(bannerList);
                        } else {
                            banner.setVisibility(View.GONE);
                        }
                    }
                });

    }

    @Override
    public void onClick(View v) {
        int id = v.getId();
        // On the first tap ever, the flag is stored and the recommended list starts from its first
        // item. On later taps, the recommended list restarts if nothing has played yet or a type 2
        // or 3 item is current; otherwise play and pause are toggled.
        if (id == R.id.iv_album_play_pause) {
            // This read and the write below both open the preferences file named after the
            // package, so they share one flag.
            SharedPreferences sp = JNTVApplication.getAppContext()
                    .getSharedPreferences(JNTVApplication.getAppContext()
                            .getPackageName(), Context.MODE_PRIVATE);
            boolean isPlay = sp.getBoolean(PLAY_RECOMMEND_SOUND, false);
            if (isPlay) {
                if (playControllManager.isFirstPlay()) {
                    playPosition();
                } else {
                    Media audio = PansoftAudioServiceController.getInstance().getCurrentMedia();
                    if (audio.getType() == 2 || audio.getType() == 3) {
                        playPosition();
                    } else {
                        playControllManager.onPlayOrPauseViewClick();
                    }
                }
            } else {
                SharedPreferences.Editor editor = getActivity()
                        .getSharedPreferences(getActivity()
                                .getPackageName(), Context.MODE_PRIVATE)
                        .edit();
                editor.putBoolean(PLAY_RECOMMEND_SOUND, true);
                editor.apply();

                playPosition();
            }

        } else if (id == R.id.iv_live_play_pause) {
            // A copy is reversed, not the field, so medias keeps the order of radioEntities for
            // later lookups by index.
            List<Media> playMedias = new ArrayList<>(medias);
            // With medias [A, B, C] and descending radio order, the list passed on is [C, B, A].
            if (!PlayControllManager.getInstance().isRadioPlayRiseOrder()) {
                Collections.reverse(playMedias);
            }
            columnPlayPause(playMedias);
        } else if (id == R.id.listen_task_card) {
            // Nothing opens until the car first page has brought at least one recommended sound.
            if (soundBeans != null && !soundBeans.isEmpty()) {
                // Opens the program list with the recommended sounds, starting at index 0.
                CarPlayProgramActivity.open("from_sound", (ArrayList<SoundBean>) soundBeans, 0);
            }
        } else if (id == R.id.car_card_living) {
            // When an item other than type 1 is current, its media id is searched for among the
            // stations; if there is no match, position stays 0 and the first station is sent.
            Media media = PansoftAudioServiceController.getInstance().getCurrentMedia();
            if (media != null && media.getType() != 1) {
                String currentRadioId = media.getMediaId();
                int position = 0;
                for (int i = 0; i < medias.size(); i++) {
                    if (currentRadioId.equals(medias.get(i).getMediaId())) {
                        position = i;
                        break;
                    }
                }
                // Any LiveChatActivity that is already open is finished first, so only one stays
                // open; the new one is started from the top activity with request code 0.
                ActivityUtils.finishActivity(LiveChatActivity.class);
                Intent intent = new Intent(getContext(), LiveChatActivity.class);

                intent.putExtra(RADIO_ENTRY, radioEntities.get(position));
                intent.putExtra(MEDIA_LIST, (Serializable) medias);
                intent.putExtra(CHANNEL_POSITION, position);
                ActivityUtils.getTopActivity().startActivityForResult(intent, 0);
            } else {

                // When nothing is current or a type 1 item is current, the JIAO_TONG station
                // opens, or the first station if none matches. For example, ids [0001, 0003, 0005]
                // give position 1 and [0001, 0005] give position 0. With no stations, nothing
                // opens.
                RadioEntity.DataBean playRadio = null;
                int chanelPosition = 0;
                if (!radioEntities.isEmpty()) {
                    for (int i = 0; i < radioEntities.size(); i++) {
                        if (radioEntities.get(i).getFId().equals(JIAO_TONG)) {
                            playRadio = radioEntities.get(i);
                            chanelPosition = i;
                            break;
                        } else {
                            playRadio = radioEntities.get(0);
                            chanelPosition = 0;
                        }
                    }

                    ActivityUtils.finishActivity(LiveChatActivity.class);
                    Intent intent = new Intent(getContext(), LiveChatActivity.class);
                    intent.putExtra(RADIO_ENTRY, playRadio);
                    intent.putExtra(MEDIA_LIST, (Serializable) medias);
                    intent.putExtra(CHANNEL_POSITION, chanelPosition);
                    ActivityUtils.getTopActivity().startActivityForResult(intent, 0);
                }
            }
        } else if (id == R.id.theme_task_card) {
            ThemeActivity.open();
        }
    }

    /**
     * Before anything has played, or while a type 1 item is current, the station list is handed to
     * the player; otherwise play and pause are toggled on the current item.
     */
    private void columnPlayPause(List<Media> mediaList) {
        if (playControllManager.isFirstPlay()) {
            startPlay(mediaList, false);
        } else {
            Media audio = PansoftAudioServiceController.getInstance().getCurrentMedia();
            if (audio == null || audio.getType() != 1) {
                playControllManager.onPlayOrPauseViewClick();
            } else {
                startPlay(mediaList, false);
            }
        }
    }

    /**
     * Returns without playing for a local list or an empty list.
     */
    private void startPlay(List<Media> mediaList, boolean isLocal) {
        Log.d(TAG, "startPlay: " + mediaList.size());
        if (isLocal) {
            return;
        }

        if (!mediaList.isEmpty()) {
            // After an earlier play, the list starts at JIAO_TONG's index in the given order, or
            // at 0 if it is absent; in the reversed list [C, B, A] with B as 0003, the index is 1.
            if (!playControllManager.isFirstPlay()) {
                int index = 0;
                for (int j = 0; j < mediaList.size(); j++) {
                    if (mediaList.get(j).getMediaId().equals(JIAO_TONG)) {
                        index = j;
                        break;
                    }
                }
                playControllManager.setPlayInfo(mediaList, index, index);
            } else {
                // On first play, the start index is the playPosition stored in the playlists
                // preferences, applied to mediaList; the saved list is only checked for entries,
                // and when it has none, nothing is played.
                SharedPreferences playlists = getActivity()
                        .getSharedPreferences("playlists",
                                Context.MODE_PRIVATE);
                List<Media> savedList = loadPlaylists(playlists);
                if (savedList != null && !savedList.isEmpty()) {
                    int position = playlists.getInt("playPosition", 0);
                    playControllManager.setPlayInfo(mediaList, position, position);
                }
            }

        }
    }


    /**
     * EventBus delivers plain strings here; only car_theme_change triggers a redraw.
     */
    @Subscribe
    public void event(String msg) {
        if ("car_theme_change".equals(msg)) {
            changeButtonImg();
        }
    }

    /**
     * Returns while detached, because getResources below needs the fragment to have a context.
     */
    private void changeButtonImg() {
        if (getActivity() == null) {
            return;
        }

        SharedPreferences sp = JNTVApplication.getAppContext().getSharedPreferences(JNTVApplication.getAppContext().getPackageName(), Context.MODE_PRIVATE);

        themeColor = sp.getBoolean("Theme_Color", false);
        boolean isPlay = PansoftAudioServiceController.getInstance().isPlaying();
        Media media = PansoftAudioServiceController.getInstance().getCurrentMedia();
        // The true branch shows white icons, transparent backgrounds and visible blur views; the
        // false branch hides the blur views and uses deep backgrounds and the main title colour.
        if (themeColor) {
            ivLivePlayPause.setImageResource(R.mipmap.car_recommend_play_white);
            ivPlayPause.setImageResource(R.mipmap.car_recommend_play_white);
            realtimeBlurView.setVisibility(View.VISIBLE);
            realtimeBlurView1.setVisibility(View.VISIBLE);
            realtimeBlurView2.setVisibility(View.VISIBLE);
            listenTask.setBackgroundResource(R.drawable.car_recommend_item_transparent_bg);
            cardViewLiving.setBackgroundResource(R.drawable.car_recommend_item_transparent_bg);
            themeCardView.setBackgroundResource(R.drawable.car_recommend_item_transparent_bg);
            tvLivingCn.setTextColor(getResources().getColor(R.color.white));
            tvLivingEn.setTextColor(getResources().getColor(R.color.white));
            tvSoundName.setTextColor(getResources().getColor(R.color.white));
            tv_theme_name.setTextColor(getResources().getColor(R.color.white));
            tv_theme_name_en.setTextColor(getResources().getColor(R.color.white));
            tvSoundNameEn.setTextColor(getResources().getColor(R.color.white));
            ivLiving.setImageResource(R.mipmap.car_recommend_trans_radio);
            ivSound.setImageResource(R.mipmap.car_recommend_trans_sound);
            iv_theme_icon.setImageResource(R.mipmap.car_theme_set1);
            iv_theme_icon2.setImageResource(R.mipmap.car_theme_set2);
            // While playing, a type 1 item shows pause on the sound button and play on the live
            // button; any other type is the reverse. When stopped, both show play.
            if (isPlay) {
                if (media.getType() == 1) {
                    ivLivePlayPause.setImageResource(R.mipmap.car_recommend_play_white);
                    ivPlayPause.setImageResource(R.mipmap.car_recommend_pause_white);
                } else {
                    ivLivePlayPause.setImageResource(R.mipmap.car_recommend_pause_white);
                    ivPlayPause.setImageResource(R.mipmap.car_recommend_play_white);
                }
            } else {
                ivLivePlayPause.setImageResource(R.mipmap.car_recommend_play_white);
                ivPlayPause.setImageResource(R.mipmap.car_recommend_play_white);
            }
        } else {
            realtimeBlurView.setVisibility(View.GONE);
            realtimeBlurView1.setVisibility(View.GONE);
            realtimeBlurView2.setVisibility(View.GONE);
            ivLivePlayPause.setImageResource(R.mipmap.car_recomend_play);
            ivPlayPause.setImageResource(R.mipmap.car_recomend_play);
            listenTask.setBackgroundResource(R.drawable.car_recommend_item_deep_bg);
            cardViewLiving.setBackgroundResource(R.drawable.car_recommend_item_deep_bg);
            themeCardView.setBackgroundResource(R.drawable.car_recommend_item_deep_bg);
            tvLivingCn.setTextColor(getResources().getColor(R.color.color_main_title_color));
            tvLivingEn.setTextColor(getResources().getColor(R.color.color_main_title_color));
            tvSoundName.setTextColor(getResources().getColor(R.color.color_main_title_color));
            tvSoundNameEn.setTextColor(getResources().getColor(R.color.color_main_title_color));
            tv_theme_name.setTextColor(getResources().getColor(R.color.color_main_title_color));
            tv_theme_name_en.setTextColor(getResources().getColor(R.color.color_main_title_color));
            ivLiving.setImageResource(R.mipmap.car_recommend_radio);
            ivSound.setImageResource(R.mipmap.car_recommend_sound);
            iv_theme_icon.setImageResource(R.mipmap.car_theme_set1_deep);
            iv_theme_icon2.setImageResource(R.mipmap.car_theme_set2_deep);
            if (isPlay) {
                if (media.getType() == 1) {
                    ivLivePlayPause.setImageResource(R.mipmap.car_recomend_play);
                    ivPlayPause.setImageResource(R.mipmap.car_recomend_pause);
                } else {
                    ivLivePlayPause.setImageResource(R.mipmap.car_recomend_pause);
                    ivPlayPause.setImageResource(R.mipmap.car_recomend_play);
                }
            } else {
                ivLivePlayPause.setImageResource(R.mipmap.car_recomend_play);
                ivPlayPause.setImageResource(R.mipmap.car_recomend_play);
            }
        }
    }

    /**
     * Converts soundBeans to Media and reverses them unless ascending audio order is set, so [s1,
     * s2, s3] in descending order starts at s3. Current playback is stopped, then the list is
     * handed to the player from index 0.
     */
    public void playPosition() {
        if (soundBeans == null) {
            return;
        }
        List<Media> audios = StreamSupport.stream(soundBeans)
                .map(Media::fromSoundBean)
                .collect(Collectors.toCollection(ArrayList::new));

        if (!PlayControllManager.getInstance().isAudioPlayRiseOrder()) {
            Collections.reverse(audios);
        }

        PansoftAudioServiceController con = PansoftAudioServiceController.getInstance();
        if (con != null && con.isPlaying()) {
            con.stop();
        }
        playControllManager.setPlayInfo(audios, 0, -1);
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // Pairs with the registration in onCreateView.
        EventBus.getDefault().unregister(this);
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Pairs with the registration in onCreate.
        PansoftAudioServiceController.getInstance().removeAudioPlayer(this);
    }


    @Override
    public void update() {
        Media audio = PlayControllManager.getInstance().getCurrentPlayMedia();

        SharedPreferences sp = JNTVApplication.getAppContext().getSharedPreferences(JNTVApplication.getAppContext().getPackageName(), Context.MODE_PRIVATE);
        // The sound button shows pause for type 1 media only after the sound card has been
        // tapped once.
        boolean isPlay = sp.getBoolean(PLAY_RECOMMEND_SOUND, false);
        // Playing a non-type-1 item shows pause on the live button and play on the sound button.
        if (PansoftAudioServiceController.getInstance().isPlaying()) {
            if (audio.getType() != 1) {
                if (themeColor) {
                    ivPlayPause.setImageResource(R.mipmap.car_recommend_play_white);
                    ivLivePlayPause.setImageResource(R.mipmap.car_recommend_pause_white);
                } else {
                    ivPlayPause.setImageResource(R.mipmap.car_recomend_play);
                    ivLivePlayPause.setImageResource(R.mipmap.car_recomend_pause);
                }
            } else {
                // If the flag is unset, only the live icon is reset to the deep play image and the
                // sound icon is left as it was.
                if (isPlay) {
                    if (themeColor) {
                        ivLivePlayPause.setImageResource(R.mipmap.car_recommend_play_white);
                        ivPlayPause.setImageResource(R.mipmap.car_recommend_pause_white);
                    } else {
                        ivLivePlayPause.setImageResource(R.mipmap.car_recomend_play);
                        ivPlayPause.setImageResource(R.mipmap.car_recomend_pause);
                    }
                } else {
                    ivLivePlayPause.setImageResource(R.mipmap.car_recomend_play);
                }
            }
        } else {
            // When stopped, both buttons show play in the current theme.
            if (themeColor) {
                ivPlayPause.setImageResource(R.mipmap.car_recommend_play_white);
                ivLivePlayPause.setImageResource(R.mipmap.car_recommend_play_white);
            } else {
                ivPlayPause.setImageResource(R.mipmap.car_recomend_play);
                ivLivePlayPause.setImageResource(R.mipmap.car_recomend_play);
            }
        }
    }

    @Override
    public void playing(String name) {

    }

    @Override
    public void BufferUpdateStart() {

    }

    @Override
    public void BufferUpdateEnd() {

    }

    @Override
    public void programChange() {

    }

    @Override
    public void updateBuffer(int Progress) {

    }

    @Override
    public void updateProgress() {

    }

    /**
     * Reads the Media list stored as JSON under playlists_data with Gson; a missing key yields an
     * empty string, for which Gson returns null, so callers check for null.
     */
    public List<Media> loadPlaylists(SharedPreferences sp) {
        String json = sp.getString("playlists_data", "");

        Type type = new TypeToken<List<Media>>() {
        }.getType();

        return new Gson().fromJson(json, type);
    }


}
