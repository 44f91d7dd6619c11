/*
 * Full-screen popup that shows module titles in a grid and reports the user's choice over
 * EventBus. Tapping a cell marks that item selected, clears the flag on the item at the position
 * given to the constructor, refreshes the grid, posts an IndexTitleEvent for the tapped position
 * and closes the popup. The constructor also dims the host activity's window, and a dismiss
 * listener restores full opacity. An empty data list stops setup early.
 */
package com.eltevik.ddfm.activities.subject.views;

import android.graphics.drawable.ColorDrawable;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.WindowManager;
import android.widget.GridView;
import android.widget.PopupWindow;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;

import com.eltevik.ddfm.R;
import com.eltevik.ddfm.activities.subject.adapters.PopupTitleAdapter;
import com.eltevik.ddfm.activities.subject.beans.ModulesBean;
import com.eltevik.ddfm.events.IndexTitleEvent;

import java.util.List;

import org.greenrobot.eventbus.EventBus;

public class TitlePopupWindow extends PopupWindow {
    private static final String TAG = "SharePopupWindow";
    private View view;
    private AppCompatActivity appCompatActivity;
    private PopupTitleAdapter mPopupTitleAdapter;
    private OnTitlePopItemClickListener onTitlePopItemClick = null;

    public TitlePopupWindow(AppCompatActivity appCompatActivity, List<ModulesBean> data, int mCurrentPosition) {
        this.appCompatActivity = appCompatActivity;
        this.view = LayoutInflater.from(appCompatActivity).inflate(R.layout.special_popup, null);
        // With an empty list the constructor returns here, before the content view, size, dimming,
        // dismiss listener and background are set.
        if (data.isEmpty()){
            return;
        }
        TextView textView = view.findViewById(R.id.iv_popup_title);
        GridView gridView = view.findViewById(R.id.grid_view);
        textView.setOnClickListener(v -> dismiss());

        if (mPopupTitleAdapter == null){
            mPopupTitleAdapter = new PopupTitleAdapter(appCompatActivity,data);
            gridView.setAdapter(mPopupTitleAdapter);
        }else {
            mPopupTitleAdapter.notifyDataSetChanged();
        }

        // The lambda's view parameter shadows the field of the same name inside this handler.
        gridView.setOnItemClickListener((parent, view, position, id) -> {

            Log.d(TAG, "onItemClick: " + position);

            Log.d(TAG, "onItemSelected: " + position);

            data.get(position).setSelected(true);
            // mCurrentPosition is captured when the popup is built, and it is not updated because
            // the popup closes after a single pick.
            data.get(mCurrentPosition).setSelected(false);
            mPopupTitleAdapter.notifyDataSetChanged();
            // Other code receives the chosen position from this event; nothing is returned to the
            // caller of the constructor.
            EventBus.getDefault().post(new IndexTitleEvent(position,true));
            dismiss();
        });

        // The activity window is dimmed here during construction, before any show call, and only
        // the dismiss listener below restores alpha 1.
        backgroundAlpha(0.5f,appCompatActivity);
        this.setOutsideTouchable(true);
        this.setOnDismissListener(() -> backgroundAlpha(1f,appCompatActivity));
        this.setContentView(this.view);
        this.setHeight(WindowManager.LayoutParams.MATCH_PARENT);
        this.setWidth(WindowManager.LayoutParams.MATCH_PARENT);
        // Together with setOutsideTouchable(true), a focusable popup lets a touch outside its
        // content close it, and that also runs the dismiss listener.
        this.setFocusable(true);
        // The top byte 0xb0 is 176 out of 255, so the backdrop is black at about 69 percent
        // opacity.
        ColorDrawable dw = new ColorDrawable(0xb0000000);  //颜色 0xb0表示透明度
        this.setBackgroundDrawable(dw);

    }

    /**
     * 设置添加屏幕的背景透明度
     *
     * @param activity
     */
    public void backgroundAlpha(float bgAlpha, AppCompatActivity activity) { //bgAlpha 透明度
        // Window attributes are read, changed and written back with setAttributes, because the
        // change takes effect only when the attributes are set again; FLAG_DIM_BEHIND is added on
        // every call, including the restore to 1f.
        WindowManager.LayoutParams lp = activity.getWindow().getAttributes();
        lp.alpha = bgAlpha;
        activity.getWindow().addFlags(WindowManager.LayoutParams.FLAG_DIM_BEHIND);
        activity.getWindow().setAttributes(lp);
    }

    /**
     * item 的点击事件
     *
     * @param onTitlePopItemClick
     */
    public void onTitlePopItemClick(OnTitlePopItemClickListener onTitlePopItemClick) {
        // Stores the listener in onTitlePopItemClick, replacing any listener that was set before.
        this.onTitlePopItemClick = onTitlePopItemClick;
    }


    /**
     * 负责处理GridView列表的点击事件
     */
    public interface OnTitlePopItemClickListener{
        void onItemClick(View v, int position);
    }

}
