/*
 * Mutable event carrying two activities and a list of picked ImageItem entries. The constructor
 * fills all three fields, and setters can replace any of them afterwards. Nothing is checked, so
 * null values pass through to the receiver.
 */
package com.eltevik.ddfm.events;

import android.app.Activity;

import com.ypx.imagepicker.bean.ImageItem;

import java.util.ArrayList;

public class VideoShortTrimEvent {

    private Activity activity;
    /**
     * A second Activity kept apart from activity, so a receiver can reach two screens from one
     * event.
     */
    private Activity releaseVideoActivity;
    private ArrayList<ImageItem> selectedList;

    public Activity getActivity() {
        return activity;
    }

    public void setActivity(Activity activity) {
        this.activity = activity;
    }

    public ArrayList<ImageItem> getSelectedList() {
        return selectedList;
    }

    public Activity getReleaseVideoActivity() {
        return releaseVideoActivity;
    }

    public void setReleaseVideoActivity(Activity releaseVideoActivity) {
        this.releaseVideoActivity = releaseVideoActivity;
    }

    public void setSelectedList(ArrayList<ImageItem> selectedList) {
        this.selectedList = selectedList;
    }

    public VideoShortTrimEvent(Activity activity, Activity releaseVideoActivity, ArrayList<ImageItem> selectedList){
        // The list is stored as given, not copied, so later changes made through the sender's
        // reference are visible to whoever holds this event.
        this.selectedList=selectedList;
        this.activity=activity;
        this.releaseVideoActivity = releaseVideoActivity;
    }
}
