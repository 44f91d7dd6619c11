/*
 * Runs the recording screen. When it opens, it pauses any audio the service is playing.
 * recordTipsView reports recording events back through the OnInfoListener callbacks. A finished
 * recording stores its path and enables the "next" image in the title bar, while a cancel or an
 * error disables that image again. Clicking "next" returns the path and the recorded time to the
 * caller as the activity result, then closes the screen. Callers start it through openForResult,
 * which delivers the result to a callback rather than to onActivityResult.
 */
package com.eltevik.ddfm.activities;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import androidx.appcompat.app.AppCompatActivity;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.eltevik.ddfm.R;
import com.eltevik.ddfm.base.BaseActivity;
import com.eltevik.ddfm.mediaplayer.PansoftAudioServiceController;
import com.eltevik.ddfm.utils.tool.AvoidOnResult;
import com.eltevik.ddfm.view.RecordImageView;
import com.eltevik.ddfm.view.RecordWithTipsView;
import com.wuhenzhizao.titlebar.widget.CommonTitleBar;

/**
 * 录音界面
 */
public class RecordActivity extends BaseActivity implements View.OnClickListener, RecordImageView.OnInfoListener  {

    @BindView(R.id.titlebar)
    CommonTitleBar titlebar;
    @BindView(R.id.recordTipsView)
    RecordWithTipsView recordTipsView;

    private ImageView imageView;

    /**
     * Set only by onRecordComplete. A later cancel or error disables the button but leaves the
     * last path in place.
     */
    private String recordPath;

    @Override
    protected void loadData(boolean showDialog) {

    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_record);
        ButterKnife.bind(this);

        setTitleBar(titlebar,"录音");

        imageView=new ImageView(this);
        imageView.setImageResource(R.drawable.next_step_drawable);
        titlebar.setRightView(imageView);
        // setRightView must already have given the image RelativeLayout params, or this cast
        // throws. The 15dp right margin is written straight into that params object.
        RelativeLayout.LayoutParams layoutParams= (RelativeLayout.LayoutParams) imageView.getLayoutParams();

        layoutParams.rightMargin= (int) getResources().getDimension(R.dimen.distance_15dp);

        // Starts disabled, so the next step cannot be taken until onRecordComplete has supplied a
        // path.
        imageView.setEnabled(false);
        imageView.setOnClickListener(this);

        recordTipsView.setOnInfoListener(this);

        // Pauses audio the service is playing, so that it is not playing while the user records.
        if (PansoftAudioServiceController.getInstance().isPlaying()){
            PansoftAudioServiceController.getInstance().pause();
        }
    }

    /**
     * The passed activity must be an AppCompatActivity, or the cast throws ClassCastException.
     * AvoidOnResult starts this screen and passes its result to callback.
     */
    public static void openForResult(Activity activity,AvoidOnResult.Callback callback){
        AvoidOnResult avoidOnResult=new AvoidOnResult((AppCompatActivity) activity);
        avoidOnResult.startForResult(RecordActivity.class,callback);
    }


    @Override
    public void onClick(View v) {
        if(v==imageView){
            // With an empty path, the screen still finishes, but without calling setResult, so the
            // caller receives the default RESULT_CANCELED. The extra keys "recordPath" and
            // "recodeTime" must match what the caller reads.
            if(!TextUtils.isEmpty(recordPath)){
                Intent intent=new Intent();
                intent.putExtra("recordPath", recordPath);
                intent.putExtra("recodeTime", recordTipsView.getRecordTime());
                setResult(Activity.RESULT_OK,intent);
            }
            finish();
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
    }

    @Override
    public void onRecordBegin(long time) {

    }

    @Override
    public void onPlayStart() {

    }

    @Override
    public void onPlayPause() {

    }

    @Override
    public void onPlayComplete() {

    }

    @Override
    public void onRecordComplete(String path) {
        // Enabling "next" and storing the path happen together, so a click always finds the path
        // of the latest completed recording.
        imageView.setEnabled(true);
        recordPath=path;

    }

    @Override
    public void onRecordCancle() {
        imageView.setEnabled(false);
    }

    @Override
    public void onRecordError(String errorCode) {
        imageView.setEnabled(false);
    }
}
