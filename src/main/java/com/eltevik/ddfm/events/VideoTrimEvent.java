/*
 * Mutable event carrying an Activity and a list of picked ImageItem entries, both set by the
 * constructor and replaceable through setters with no checks.
 */
package com.eltevik.ddfm.events;

import android.app.Activity;

import com.ypx.imagepicker.bean.ImageItem;

import java.util.ArrayList;

public class VideoTrimEvent {

    private Activity activity;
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

    public void setSelectedList(ArrayList<ImageItem> selectedList) {
        this.selectedList = selectedList;
    }

    public VideoTrimEvent(Activity activity, ArrayList<ImageItem> selectedList){
        // The list reference is kept as given, not copied, so the sender and the receiver share
        // one list.
        this.selectedList=selectedList;
        this.activity=activity;

    }
}
