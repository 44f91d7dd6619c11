/*
 * Chat delegate for image messages that places its layout in the shared chat frame. It matches no
 * item and binds nothing.
 */
package com.eltevik.ddfm.itemdelegate.chatDelegate;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.eltevik.ddfm.R;
import com.zhy.adapter.recyclerview.base.ViewHolder;

public class ChatImageDelegate extends AbstractChatDelegate {

    private Context context;

    public ChatImageDelegate(Context context) {
        super(context);
        this.context = context;
    }

    @Override
    public boolean isForViewType(Object item, int position) {
        return false;
    }

    @Override
    protected View getChildItemView(ViewGroup parent) {
        // Inflates into the container and returns null, so the base class does not add the view
        // again.
        LayoutInflater.from(context).inflate(R.layout.chat_image_layout,parent,true);
        return null;
    }

    @Override
    public void convert(ViewHolder holder, Object o, int position) {

    }
}
