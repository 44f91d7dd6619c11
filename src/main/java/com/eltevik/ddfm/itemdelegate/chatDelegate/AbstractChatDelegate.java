/*
 * Base for chat row delegates. It inflates a shared frame and places the subclass's content inside
 * that frame's chatContainerFl container.
 */
package com.eltevik.ddfm.itemdelegate.chatDelegate;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.eltevik.ddfm.R;
import com.zhy.adapter.recyclerview.base.AbstractItemViewDelegate;

public abstract class AbstractChatDelegate extends AbstractItemViewDelegate {
    private Context context;
    public AbstractChatDelegate(Context context) {
        this.context = context;
    }

    @Override
    public View getItemView(ViewGroup parent) {
        // With attachToRoot set to true, inflate returns parent itself, so the lookup below
        // searches parent for the container.
        View itemView = LayoutInflater.from(context).inflate(R.layout.chat_base_frame,parent,true);
        ViewGroup frameLayout = itemView.findViewById(R.id.chatContainerFl);
        View childItemView = getChildItemView(frameLayout);
        // A subclass that inflates straight into the container returns null, so nothing is added a
        // second time.
        if(childItemView!=null){
            frameLayout.addView(childItemView);
        }
        return itemView;
    }

    protected abstract View getChildItemView(ViewGroup parent);
}
