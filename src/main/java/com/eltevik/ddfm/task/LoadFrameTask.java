/*
 * Decodes thumbnails from a video on a background thread and delivers each one to the listener on
 * the UI thread as soon as it is ready. doInBackground splits the duration into mFrameCount equal
 * slots and samples the middle of each. publishProgress hands every bitmap, or null, to
 * onProgressUpdate, which forwards it in order.
 */
package com.eltevik.ddfm.task;

import android.content.Context;
import android.graphics.Bitmap;
import android.os.AsyncTask;

import com.qiniu.pili.droid.shortvideo.PLMediaFile;
import com.qiniu.pili.droid.shortvideo.PLVideoFrame;

/**
 * Takes count evenly spaced frames of a video, each width x height, in the background and hands
 * them out one by one (null for a frame that can't be decoded).
 */
public class LoadFrameTask extends AsyncTask<Void, Bitmap, Void> {

    private final PLMediaFile mMediaFile;
    private final int mFrameCount;
    private final int mFrameWidth;
    private final int mFrameHeight;
    private final OnLoadFrameListener mListener;

    public LoadFrameTask(Context context, PLMediaFile mediaFile, int frameCount, int frameWidth, int frameHeight,
                         OnLoadFrameListener listener) {
        mMediaFile = mediaFile;
        mFrameCount = frameCount;
        mFrameWidth = frameWidth;
        mFrameHeight = frameHeight;
        mListener = listener;
    }

    @Override
    protected Void doInBackground(Void... params) {
        // Math.max avoids dividing by zero for a count of 0; a 10,000 ms video with 5 frames gives
        // step 2000 and sample times 1000, 3000, and so on up to 9000.
        long step = mMediaFile.getDurationMs() / Math.max(1, mFrameCount);
        // isCancelled is checked each round, so cancel stops the decoding between frames.
        for (int i = 0; i < mFrameCount && !isCancelled(); i++) {
            PLVideoFrame frame = mMediaFile.getVideoFrameByTime(i * step + step / 2, true, mFrameWidth, mFrameHeight);
            publishProgress(frame == null ? null : frame.toBitmap());
        }
        return null;
    }

    @Override
    protected void onProgressUpdate(Bitmap... values) {
        if (mListener != null) mListener.onFrameReady(values[0]);
    }

    public interface OnLoadFrameListener {
        void onFrameReady(Bitmap bmp);
    }
}
