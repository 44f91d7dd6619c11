/*
 * Wraps a centered DialogPlus built from the app_warn_layout resource and exposes its title, body
 * and two button text views, so callers can fill in text and attach handlers before calling show.
 * The dialog and all four views are created once in the constructor, so every setter works right
 * after construction.
 */
package com.eltevik.ddfm.view;

import android.content.Context;
import android.view.Gravity;
import android.view.View;
import android.widget.TextView;

import com.eltevik.ddfm.R;
import com.orhanobut.dialogplus.DialogPlus;
import com.orhanobut.dialogplus.ViewHolder;

public class WarnDialog {


    /***********
     * dialog
     ********************/
    private Context context;
    private TextView titleTv;
    private TextView contentTv;
    private TextView leftTv;
    private TextView rightTv;
    private DialogPlus dialogPlus;

    /**
     * Builds the dialog at once; the context is held only so init can create it.
     */
    public WarnDialog(Context context) {
        this.context = context;
        init();
    }

    private void init() {
        // A transparent content background leaves the inflated layout as the only visible surface
        // of the dialog.
        dialogPlus = DialogPlus.newDialog(context)
                .setGravity(Gravity.CENTER)
                .setContentHolder(new ViewHolder(R.layout.app_warn_layout))
                .setContentBackgroundResource(android.R.color.transparent)
                .create();
        // The holder view must define titleTv, contentTv, leftTv and rightTv, since every setter
        // below writes straight to these lookups.
        titleTv = dialogPlus.getHolderView().findViewById(R.id.titleTv);
        contentTv = dialogPlus.getHolderView().findViewById(R.id.contentTv);
        leftTv = dialogPlus.getHolderView().findViewById(R.id.leftTv);
        rightTv = dialogPlus.getHolderView().findViewById(R.id.rightTv);
    }


    public void setTitle(String title) {
        titleTv.setText(title);
    }


    public void setContentTv(String content) {
        contentTv.setText(content);
    }

    public void setLeftTvText(String text) {
        leftTv.setText(text);
    }

    public void setRightTvText(String text) {
        rightTv.setText(text);
    }

    /**
     * Returns the live button view; no click handling is set up here, so callers attach listeners
     * and call dismiss themselves.
     */
    public TextView getLeftTv() {
        return leftTv;
    }

    public TextView getRightTv() {
        return rightTv;
    }

    public void show() {
        if (null != dialogPlus)
            dialogPlus.show();
    }

    public void dismiss() {
        if (null != dialogPlus)
            dialogPlus.dismiss();
    }

    /**
     * GONE rather than INVISIBLE, so the body takes no space and only the title and buttons
     * remain.
     */
    public void centerTvGone() {
        if (null != contentTv)
            contentTv.setVisibility(View.GONE);
    }


}
