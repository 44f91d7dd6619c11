/*
 * A frameless dialog with a close button and a string list, stretched to screen width and pinned
 * to the bottom. Subclasses get the protected listView and arrayAdapter to fill rows, each shown
 * in the text view of layout_text.
 */
package com.eltevik.ddfm.fragment;

import android.app.DialogFragment;
import android.os.Bundle;
import android.util.DisplayMetrics;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.ArrayAdapter;
import android.widget.ListView;

import com.eltevik.ddfm.R;

public class LVDialogFragment extends DialogFragment {

    protected ListView listView;
    protected ArrayAdapter<String> arrayAdapter;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The frameless style combined with the app dialog style sets the dialog's look.
        setStyle(DialogFragment.STYLE_NO_FRAME, R.style.style_dialog);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view=inflater.inflate(R.layout.layout_lv_off,container,false);
        listView=view.findViewById(R.id.lv_dialog);
        view.findViewById(R.id.tv_dialog_close).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                dismiss();
            }
        });

        // Starts empty; items added to it show in tv_only_text.
        arrayAdapter =new ArrayAdapter<String>(getActivity(),R.layout.layout_text,R.id.tv_only_text);
        listView.setAdapter(arrayAdapter);
        if(getDialog()!=null){
            getDialog().setCanceledOnTouchOutside(true);
        }
        return view;
    }

    @Override
    public void onStart() {
        super.onStart();
        // The window is sized in onStart because getDialog() only has a window by then.
        Window window=getDialog().getWindow();
        DisplayMetrics dm=new DisplayMetrics();
        getActivity().getWindowManager().getDefaultDisplay().getMetrics(dm);
        // The width becomes the full display width in pixels and the height stays as set.
        window.setLayout(dm.widthPixels,window.getAttributes().height);
        //弹到底部
        WindowManager.LayoutParams wlp=window.getAttributes();
        wlp.gravity= Gravity.BOTTOM;
        window.setAttributes(wlp);
    }
}
