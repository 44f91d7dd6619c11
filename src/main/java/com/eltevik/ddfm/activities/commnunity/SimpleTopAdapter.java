/*
 * Shows each top topic as one row of item_community_toptopic that holds only its title, and logs
 * the whole entity at debug level on every bind.
 */
package com.eltevik.ddfm.activities.commnunity;

import android.content.Context;
import android.util.Log;

import com.eltevik.ddfm.R;
import com.eltevik.ddfm.bean.TopicEntity;
import com.zhy.adapter.recyclerview.CommonAdapter;
import com.zhy.adapter.recyclerview.base.ViewHolder;

import java.util.List;

public class SimpleTopAdapter extends CommonAdapter<TopicEntity> {

    private static final String TAG = "SimpleTopAdapter";
    public SimpleTopAdapter(Context context, List<TopicEntity> datas) {
        super(context, R.layout.item_community_toptopic, datas);
    }

    @Override
    protected void convert(ViewHolder holder, TopicEntity mTopicEntity, int pos) {
        // Runs on each bind, including rebinds while scrolling.
        Log.d(TAG, "convert: "+mTopicEntity.toString());
        holder.setText(R.id.tv_name,mTopicEntity.getfTopTopicTitle());
    }

}
