/*
 * Plays a work's sound clip over a blurred copy of its picture, with the same picture shown
 * unblurred in the centre. newInstance stores the WorkInfoBean in the arguments, and onCreate
 * reads it into mMWorkInfoBean. onCreateView calls initView to look up the views and link the play
 * button to its progress bar and time labels. It then loads the images and hands the sound URL to
 * the button. The pause, resume and destroy callbacks act only when initView has already taken a
 * VideoView from the button.
 */
package com.eltevik.ddfm.activities.votedetail;

import android.os.Bundle;
import android.text.TextUtils;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.fragment.app.Fragment;

import com.bumptech.glide.Glide;
import com.dueeeke.videoplayer.player.VideoView;
import com.eltevik.ddfm.R;
import com.eltevik.ddfm.bean.WorkInfoBean;
import com.eltevik.ddfm.utils.ToastUtils;
import com.eltevik.ddfm.view.SoundPlayButton;
import com.eltevik.ddfm.view.SoundProgressBar;

import jp.wasabeef.glide.transformations.BlurTransformation;

public class VoteDetailSoundFragment extends Fragment {

    private static final String ARG_PARAM1 = "param1";
    private static final String ARG_PARAM2 = "param2";
    public WorkInfoBean mWorkInfoBean;
    /**
     * Bean read in onCreate and used for the picture and sound URLs. It is null if the fragment
     * was created without arguments.
     */
    public WorkInfoBean mMWorkInfoBean;
    public View mView;
    private ImageView mBg;
    private ImageView mSoundTitleIv;
    private FrameLayout mWhiteBgContainer;
    private ImageView mControlIv;
    private ImageView centerIv;
    private SoundPlayButton mSoundPlayBtn;
    private SoundProgressBar mProgressBar;
    /**
     * Player taken from mSoundPlayBtn in initView. The lifecycle methods check it for null to tell
     * whether the view was ever built.
     */
    private VideoView mVideoView;
    private TextView mLeftTv;
    private TextView mRightTv;
    private String mParam1;
    private String mParam2;
    private String fSoundContent;

    public VoteDetailSoundFragment() {
        // Required empty public constructor
    }

    /**
     * Only the bean goes into the arguments, under ARG_PARAM1, where onCreate expects to find it.
     */
    public static VoteDetailSoundFragment newInstance(WorkInfoBean workInfoBean) {
        VoteDetailSoundFragment fragment = new VoteDetailSoundFragment();
        Bundle args = new Bundle();
        args.putParcelable(ARG_PARAM1, workInfoBean);
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        if (getArguments() != null) {
            mMWorkInfoBean = getArguments().getParcelable(ARG_PARAM1);
        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        // Inflate the layout for this fragment
        mView = inflater.inflate(R.layout.fragment_vote_detail_sound, container, false);
        initView();
        // fPicture feeds two Glide loads. It is blurred into mBg, replacing the blurred
        // default_background request started in initView on the same view, and loaded unblurred
        // into centerIv.
        String fPicture = mMWorkInfoBean.getFPicture();
        //模糊背景
        Glide.with(getActivity()).load(fPicture).placeholder(R.drawable.default_common)
                .transform(new BlurTransformation(14, 3))
                .error(R.drawable.default_common).into(mBg);
        //中央图片
        Glide.with(getActivity()).load(fPicture).placeholder(R.drawable.default_common)
                .error(R.drawable.default_common).into(centerIv);

        String fSoundContent = mMWorkInfoBean.getFSoundContent();
        // With no URL the button is never given one, so only the short toast appears.
        if (TextUtils.isEmpty(fSoundContent)) {
            ToastUtils.showCustomeShortToast("声音播放链接为空");
        } else {
            Log.i("VoteDetailSoundFragment", "onCreateView: url: " + fSoundContent);
            // Only a non-empty URL reaches the button, and it is logged first.
            mSoundPlayBtn.setUrl(fSoundContent);
        }

        return mView;
    }

    private void initView() {
        mBg = (ImageView) mView.findViewById(R.id.bg);
        mSoundTitleIv = (ImageView) mView.findViewById(R.id.soundTitleIv);
        mWhiteBgContainer = (FrameLayout) mView.findViewById(R.id.white_bg_container);
        mControlIv = (ImageView) mView.findViewById(R.id.controlIv);
        // Loads a blurred default first, so mBg shows something before the work's picture replaces
        // it in onCreateView. BlurTransformation takes a radius of 14 and a sampling factor of 3.
        Glide.with(getActivity()).load(R.drawable.default_background).transform(new BlurTransformation(14, 3)).into(mBg);
        centerIv = (ImageView) mView.findViewById(R.id.centerIv);
        mSoundPlayBtn = (SoundPlayButton) mView.findViewById(R.id.soundPlayBtn);
        // Must come after mSoundPlayBtn is looked up. The lifecycle methods depend on this field
        // being set.
        mVideoView = mSoundPlayBtn.getVideoPlayer();
        mProgressBar = (SoundProgressBar) mView.findViewById(R.id.progressBardd);
        mLeftTv = (TextView) mView.findViewById(R.id.leftTv);
        mRightTv = (TextView) mView.findViewById(R.id.rightTv);
        // Passes the progress bar and both labels to the button, so all three must be looked up
        // before this call.
        mSoundPlayBtn.setUpProgressBar(mProgressBar, mLeftTv, mRightTv);

    }


    @Override
    public void onPause() {
        super.onPause();
        if (mVideoView != null) {
            // Pausing goes through the button rather than the VideoView. The null check skips it
            // when the view was never created.
            mSoundPlayBtn.pause();
        }
    }

    @Override
    public void onResume() {
        super.onResume();
        if (mVideoView != null) {
            // Resuming calls the VideoView directly, not the button.
            mVideoView.resume();
        }
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        if (mVideoView != null) {
            // Releases the player first, then cancels the button's progress timer.
            mVideoView.release();
            mSoundPlayBtn.cancelUpdateProgressTimer();
        }
    }
}
