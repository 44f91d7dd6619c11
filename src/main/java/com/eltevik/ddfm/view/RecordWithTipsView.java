/*
 * Compound view that wraps RecordImageView with a text label and a delete button, and uses its
 * callbacks to show prompts and a running timer. Each start of recording or playback resets
 * beginTime and launches a loop on a pooled thread that posts the elapsed seconds to the UI-thread
 * handler once a second. The volatile shutDown flag and the ticker field end that loop. Every
 * callback except onPlayPause is then forwarded to the outer onInfoListener, which defaults to a
 * no-op instance.
 */
package com.eltevik.ddfm.view;

import android.content.Context;
import android.os.Handler;
import android.util.AttributeSet;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import com.eltevik.ddfm.R;
import com.eltevik.ddfm.utils.SongUtils;
import com.eltevik.ddfm.utils.ToastUtils;
import com.eltevik.ddfm.utils.blankj.ThreadUtils;

public class RecordWithTipsView extends FrameLayout implements RecordImageView.OnInfoListener, View.OnClickListener {
    private static final String TAG = "Cannot invoke method length() on null object";

    /**
     * Ten minutes in milliseconds: 10 * 60 * 1000 = 600000.
     */
    public static final int RECORD_MAX_TIME_LENGTH = 10 * 60 * 1000;
    private long beginTime;

    TextView recordTxt;
    RecordImageView recordView;
    ImageView delete;

    /**
     * Length of the last completed recording, set in onRecordComplete as the current time minus
     * beginTime.
     */
    private long recordTime;

    public RecordWithTipsView(Context context) {
        super(context);
        init();
    }

    public RecordWithTipsView(Context context, AttributeSet attrs) {
        super(context, attrs);
        init();
    }

    public RecordWithTipsView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init();
    }

    private void init() {
        LayoutInflater.from(getContext()).inflate(R.layout.record_layout, this, true);
        recordTxt = (TextView) findViewById(R.id.record_txt);
        recordView = (RecordImageView) findViewById(R.id.recordView);
        delete = (ImageView) findViewById(R.id.delete);

        recordView.setOnInfoListener(this);

        // A tap on delete reaches onClick, which asks recordView to discard the clip.
        delete.setOnClickListener(this);
    }

    @Override
    public void onRecordComplete(String path) {
        Log.d(TAG, "onRecordComplete: ");

        delete.setVisibility(VISIBLE);
        // The ticker loop sees this flag at its next check and exits.
        shutDown = true;
        recordTxt.setText("点击播放");
        // Example: a beginTime of 1000000 with completion at 1015300 gives 15300 ms.
        recordTime = System.currentTimeMillis() - beginTime;
        onInfoListener.onRecordComplete(path);
    }

    public long getRecordTime() {
        return recordTime;
    }

    @Override
    public void onRecordBegin(long startTime) {
        this.beginTime = startTime;

        recordTxt.setText("00:00");
        shutDown = false;
        // Each start submits a new loop, and that loop stores its own thread in ticker, so an
        // older loop that is still sleeping exits when it wakes.
        ThreadUtils.getCachedPool().execute(runnable);

        onInfoListener.onRecordBegin(startTime);
    }

    @Override
    public void onRecordCancle() {
        delete.setVisibility(GONE);
        recordTxt.setText("按住说话");

        shutDown = true;
        onInfoListener.onRecordCancle();
    }

    @Override
    public void onRecordError(String msg) {
        ToastUtils.showCustomeShortToast(msg);
        shutDown = true;
        recordTxt.setText("按住说话");

        onInfoListener.onRecordError(msg);
    }

    @Override
    public void onPlayStart() {
        Log.d(TAG, "onPlayStart: 开始播放");
        recordTxt.setText("00:00");
        // The playback timer counts from now, so the label shows playback seconds starting at
        // zero.
        beginTime = System.currentTimeMillis();

        shutDown = false;
        ThreadUtils.getCachedPool().execute(runnable);

        onInfoListener.onPlayStart();
    }

    @Override
    public void onPlayComplete() {
        Log.d(TAG, "onPlayComplete: 播放完成");
        shutDown = true;
        recordTxt.setText("点击播放");

        onInfoListener.onPlayComplete();
    }

    @Override
    public void onPlayPause() {
        shutDown = true;
        recordTxt.setText("点击播放");
    }

    /**
     * Assigned only in onAttachedToWindow; the ticker posts to it, so a loop must not start before
     * the view is attached.
     */
    Handler handler = null;
    private Runnable runnable = new Runnable() {
        @Override
        public void run() {
            Thread me = Thread.currentThread();
            ticker = me;
            // Continues until shutDown is set or a newer loop has replaced ticker.
            while (!shutDown && ticker == me) {
                handler.post(() -> {
                    // Elapsed milliseconds are rounded to whole seconds: 1499 ms gives 1 and 1500
                    // ms gives 2.
                    int duration = Math.round((int) (System.currentTimeMillis() - beginTime) * 1f / 1000);
                    recordTxt.setText(SongUtils.getDurationSecod(duration));

                    //duration 单位为秒, 上限单位为毫秒
                    if (duration * 1000L >= RECORD_MAX_TIME_LENGTH) {
                        recordTxt.setText("点击播放");
                        // At 600 s, 600 * 1000 reaches RECORD_MAX_TIME_LENGTH, so the take is
                        // ended through recordBoom, whose completion callback sets shutDown.
                        recordView.recordBoom();
                    }
                });

                try {
                    Thread.sleep(1000);
                } catch (InterruptedException e) {
                    e.printStackTrace();
                }
            }
        }
    };

    /**
     * Written on the UI thread and read by the ticker thread; volatile makes the write visible to
     * the loop.
     */
    volatile boolean shutDown = false;

    /**
     * The thread running the newest ticker loop; older loops exit when it changes.
     */
    private volatile Thread ticker;


    /**
     * No-op default, so the forwarding calls above need no null check.
     */
    RecordImageView.OnInfoListener onInfoListener = new RecordImageView.OnInfoListener() {
        @Override
        public void onRecordBegin(long time) {

        }

        @Override
        public void onRecordError(String msg) {

        }

        @Override
        public void onRecordComplete(String path) {

        }

        @Override
        public void onRecordCancle() {

        }

        @Override
        public void onPlayPause() {

        }

        @Override
        public void onPlayStart() {

        }

        @Override
        public void onPlayComplete() {

        }
    };


    public void setOnInfoListener(RecordImageView.OnInfoListener onInfoListener) {
        this.onInfoListener = onInfoListener;
    }

    /**
     * 删除
     */
    @Override
    public void onClick(View v) {
        recordView.desert();
    }

    @Override
    protected void onAttachedToWindow() {
        super.onAttachedToWindow();
        newHander();
    }

    private void newHander() {
        handler = new Handler();
    }

    @Override
    protected void onDetachedFromWindow() {
        super.onDetachedFromWindow();
        // Stops any running ticker so that it does not keep posting to the handler after the view
        // leaves the window.
        shutDown = true;
    }
}
