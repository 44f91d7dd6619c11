/*
 * Shows a video work's first frame over a blurred copy of itself and opens a separate player
 * screen when the play icon is tapped. onCreateView reads the first-frame URL and the video URL
 * from the bean, then starts Task. Task downloads the image as a Bitmap in the background into
 * mBitmap. When the task finishes, it posts message 0x123 to handler. The handler's callback blurs
 * mBitmap into the view's background and loads the same URL with Glide as its foreground.
 */
package com.eltevik.ddfm.activities.votedetail;

import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.os.AsyncTask;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import androidx.fragment.app.Fragment;

import com.bumptech.glide.Glide;
import com.eltevik.ddfm.R;
import com.eltevik.ddfm.activities.MediaPlayerActivity;
import com.eltevik.ddfm.bean.WorkInfoBean;
import com.eltevik.ddfm.image_download.ImageUtils;
import com.eltevik.ddfm.utils.FastBlur;
import com.eltevik.ddfm.utils.ToastUtils;

public class VoteDetailVideoFragment extends Fragment {


    private static final String ARG_PARAM1 = "param1";
    private static final String ARG_PARAM2 = "param2";

    public WorkInfoBean mWorkInfoBean;
    private String mParam1;
    private String mParam2;
    private ImageView videoBg;
    private String mFVideoFirstImage;
    private Bitmap mBitmap;
    private ImageView videoPlay;
    /**
     * Built without an explicit Looper, so it runs its callback on the looper of the thread that
     * creates the fragment.
     */
    Handler handler = new Handler(new Handler.Callback() {
        @Override
        public boolean handleMessage(Message message) {
            if (message.what == 0x123) {
                try {
                    // Blurs the downloaded bitmap. Any NullPointerException thrown in this block
                    // is caught and printed, and the background is left as it was.
                    Bitmap blur = FastBlur.rsBlur(getActivity(), mBitmap, 20, (float) 10);
                    BitmapDrawable bitmapDrawable = new BitmapDrawable(blur);
                    // The blurred copy goes into the background, and Glide puts the sharp image
                    // into the foreground of the same view.
                    videoBg.setBackground(bitmapDrawable);
                    Glide.with(VoteDetailVideoFragment.this.getActivity()).load(mFVideoFirstImage).into(videoBg);
                } catch (NullPointerException e) {
                    e.printStackTrace();
                }

            }
            // Returning false lets the Handler's own handleMessage run after this callback.
            return false;
        }
    });
    private String fVideoContent;

    public VoteDetailVideoFragment() {
        // Required empty public constructor
    }

    public static VoteDetailVideoFragment newInstance(WorkInfoBean workInfoBean) {
        VoteDetailVideoFragment fragment = new VoteDetailVideoFragment();
        Bundle args = new Bundle();
        args.putParcelable(ARG_PARAM1, workInfoBean);
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        if (getArguments() != null) {
            // Bean with the first-frame and video URLs. It stays null when no arguments were set.
            mWorkInfoBean = getArguments().getParcelable(ARG_PARAM1);
        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        // Inflate the layout for this fragment
        View view = inflater.inflate(R.layout.fragment_vote_detail_video, container, false);
        videoBg = (ImageView) view.findViewById(R.id.videoBg);
        videoPlay = (ImageView) view.findViewById(R.id.video_play);
        mFVideoFirstImage = mWorkInfoBean.getFVideoFirstImage();
        fVideoContent = mWorkInfoBean.getFVideoContent();
        // Without a first-frame URL the task is skipped, and videoBg keeps whatever the layout
        // gives it.
        if (mFVideoFirstImage != null) {
            new Task().execute(mFVideoFirstImage);
        }
        videoPlay.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // An empty or null video URL shows a toast instead of opening MediaPlayerActivity.
                if (!TextUtils.isEmpty(fVideoContent)) {
                    MediaPlayerActivity.open(getActivity(), fVideoContent);
                } else {
                    ToastUtils.showCustomeShortToast("视频播放链接为空");
                }
            }
        });
        return view;
    }

    //视频截图的异步任务
    class Task extends AsyncTask<String, Integer, Void> {
        @Override
        protected Void doInBackground(String... strings) {
            // Runs off the main thread. The result is kept only in mBitmap, which the handler
            // reads once onPostExecute signals.
            mBitmap = ImageUtils.getImageInputStream(strings[0]);
            return null;
        }

        @Override
        protected void onPostExecute(Void aVoid) {
            super.onPostExecute(aVoid);
            // onPostExecute signals through handler with the same what code, 0x123, that the
            // callback checks, instead of touching the views itself.
            Message message = new Message();
            message.what = 0x123;
            handler.sendMessage(message);
        }
    }

}
