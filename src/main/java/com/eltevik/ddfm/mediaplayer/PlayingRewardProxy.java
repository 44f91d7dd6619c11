/*
 * Counts listening seconds for one program at a time on the main thread and hands them to
 * DBPlayLengthRecord in chunks. startTiming first ends any previous count, then a self-reposting
 * ticker adds one second per tick and flushes at every 60 seconds. endTiming stops the ticker and
 * flushes whatever remains.
 */
package com.eltevik.ddfm.mediaplayer;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.os.SystemClock;
import android.text.TextUtils;

import com.eltevik.ddfm.db.DBPlayLengthRecord;
import com.eltevik.ddfm.utils.LoginUserUtil;

/**
 * 收听计时（积分奖励）：播放期间每秒为当前节目记一秒收听时长，每满 {@link #UPLOAD_TIME_LIMIT}
 * 及计时结束时交给 {@link DBPlayLengthRecord} 累计并按阈值上传
 */
public class PlayingRewardProxy {

    /**
     * 收听时长上传间隔（毫秒）
     */
    public static final long UPLOAD_TIME_LIMIT = 60 * 1000;

    private final Context mContext;

    private final Handler mHandler = new Handler(Looper.getMainLooper());

    private String mProgramId;

    /**
     * 尚未交出的收听秒数
     */
    private int mSeconds;

    /**
     * The ticker stops reposting once mProgramId is cleared. After the first delayed tick, each
     * repost is aligned to the next whole second of uptime: at now = 12345 the next tick is set
     * for 13000.
     */
    private final Runnable mTicker = new Runnable() {
        @Override
        public void run() {
            if (mProgramId == null) {
                return;
            }
            mSeconds++;
            // At 60 seconds, 60 × 1000 = 60000 reaches the limit, so record runs and resets the
            // count to zero.
            if (mSeconds * 1000L >= UPLOAD_TIME_LIMIT) {
                record();
            }
            long now = SystemClock.uptimeMillis();
            mHandler.postAtTime(mTicker, now + (1000 - now % 1000));
        }
    };

    /**
     * 交出当前节目已记的秒数
     */
    private void record() {
        // 仅登录用户记录收听时长
        if (mSeconds > 0 && !LoginUserUtil.getLoginUser().isNeedLogin()) {
            DBPlayLengthRecord.getInstance(mContext, LoginUserUtil.getLoginUser().getUser_id(), false)
                    .insert(mProgramId, mSeconds);
        }
        // The count is reset even when nothing was written, so seconds counted while logged out
        // are discarded rather than carried over.
        mSeconds = 0;
    }

    public PlayingRewardProxy(Context context) {
        mContext = context.getApplicationContext();
    }

    /**
     * 开始为节目计时，之前的计时结束
     */
    public void startTiming(String programId) {
        endTiming();
        if (TextUtils.isEmpty(programId)) {
            return;
        }
        mProgramId = programId;
        mHandler.postDelayed(mTicker, 1000);
    }

    /**
     * 结束计时
     */
    public void endTiming() {
        // The pending tick is removed before flushing, so no tick can add a second after the
        // remainder has been recorded.
        mHandler.removeCallbacks(mTicker);
        record();
        mProgramId = null;
    }
}
