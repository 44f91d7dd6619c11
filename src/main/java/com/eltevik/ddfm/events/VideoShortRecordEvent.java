/*
 * Event with the same two fields and accessors as VideoRecordEvent, an Activity and an
 * ICameraExecutor, but as a separate class, so code that tells events apart by type can route the
 * two separately.
 */
package com.eltevik.ddfm.events;

import android.app.Activity;

import com.ypx.imagepicker.data.ICameraExecutor;

public class VideoShortRecordEvent {

    private Activity activity;
    private ICameraExecutor takePhoto;

    public Activity getActivity() {
        return activity;
    }

    public void setActivity(Activity activity) {
        this.activity = activity;
    }

    public ICameraExecutor getTakePhoto() {
        return takePhoto;
    }

    public void setTakePhoto(ICameraExecutor takePhoto) {
        this.takePhoto = takePhoto;
    }


    public VideoShortRecordEvent(Activity activity, ICameraExecutor takePhoto){
        this.activity=activity;
        this.takePhoto=takePhoto;
    }
}
