/*
 * Binds the recommendation module of type 107 as a card holding a vertical list of topic events,
 * each drawn by one of the focus-feed delegates registered on a multi-type adapter. The header's
 * more link is hidden, and a module with no event list hides its inner list. Unlike the project
 * and sound delegates, getChildView returns a detached view, which the base class then adds to the
 * card.
 */
package com.eltevik.ddfm.itemdelegate.recommenddelegate;

import android.app.Activity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.eltevik.ddfm.R;
import com.eltevik.ddfm.bean.EventEntity;
import com.eltevik.ddfm.bean.ModuleBean;
import com.eltevik.ddfm.itemdelegate.focusdelegate.TopicActivityAdapterDelegate;
import com.eltevik.ddfm.itemdelegate.focusdelegate.TopicColumnAdapterDelegate;
import com.eltevik.ddfm.itemdelegate.focusdelegate.TopicErrorAdapterDelegate;
import com.eltevik.ddfm.itemdelegate.focusdelegate.TopicImageAdapterDelegate;
import com.eltevik.ddfm.itemdelegate.focusdelegate.TopicMultiMusicAdapterDelegate;
import com.eltevik.ddfm.itemdelegate.focusdelegate.TopicMusicAdapterDelegate;
import com.eltevik.ddfm.itemdelegate.focusdelegate.TopicSoundAdapterDelegate;
import com.eltevik.ddfm.itemdelegate.focusdelegate.TopicTextAdapterDelegate;
import com.eltevik.ddfm.itemdelegate.focusdelegate.TopicVideoAdapterDelegate;
import com.zhy.adapter.recyclerview.MultiItemTypeAdapter;
import com.zhy.adapter.recyclerview.base.ViewHolder;

import java.util.List;

public class TopicRecyclerViewDelegateImpl extends RecommendBaseAdapterDelegate {
    /**
     * Holds the same activity that is passed to the base class; this class uses it for inflating
     * and for building the adapter.
     */
    private Activity context;

    public TopicRecyclerViewDelegateImpl(Activity context) {
        super(context);
        this.context = context;
    }

    @Override
    public boolean isForViewType(ModuleBean item, int position) {
        return item.getModuleType() == 107;
    }


    @Override
    public void convert(ViewHolder holder, ModuleBean bean, int position) {
        super.convert(holder, bean, position);
        holder.getView(R.id.topMoreTv).setVisibility(View.INVISIBLE);
        RecyclerView rView = (RecyclerView) holder.getView(R.id.recyclerViewRecommod);
        // Vertical scrolling is turned off so the list does not scroll inside the outer feed. A
        // new manager, and when events exist a new adapter, is set on every bind.
        rView.setLayoutManager(new LinearLayoutManager(context){
            @Override
            public boolean canScrollVertically() {
                return false;
            }
        });
        List<EventEntity> eventEntity = bean.getEventEntity();
        // Only a null list hides the view; an empty list stays visible with an adapter that has no
        // items.
        if (eventEntity == null) {
            rView.setVisibility(View.GONE);
        } else {
            rView.setVisibility(View.VISIBLE);
            RecyclerView.Adapter adapter = createAdapter(eventEntity);
            rView.setAdapter(adapter);

        }

    }

    private RecyclerView.Adapter createAdapter(List<EventEntity> eventEntityList) {
        // Each event is matched to a layout by asking the registered delegates' isForViewType. The
        // trailing comments name the event kind each delegate handles.
        MultiItemTypeAdapter<EventEntity> adapter = new MultiItemTypeAdapter<EventEntity>(context, eventEntityList);
        adapter.addItemViewDelegate(new TopicErrorAdapterDelegate(context)); //错误
        adapter.addItemViewDelegate(new TopicActivityAdapterDelegate(context)); //活动
        adapter.addItemViewDelegate(new TopicColumnAdapterDelegate(context)); //专栏
        adapter.addItemViewDelegate(new TopicImageAdapterDelegate(context));// 图片
        adapter.addItemViewDelegate(new TopicMultiMusicAdapterDelegate(context));//"合单"
        adapter.addItemViewDelegate(new TopicMusicAdapterDelegate(context));  //"音乐"
        adapter.addItemViewDelegate(new TopicSoundAdapterDelegate(context)); //声音
        adapter.addItemViewDelegate(new TopicVideoAdapterDelegate(context)); // 视频
        adapter.addItemViewDelegate(new TopicTextAdapterDelegate(context));  //文本
        return adapter;
    }

    @Override
    public View getChildView(ViewGroup container) {
        // Inflated with no parent and left unattached, so the base class's getItemView adds it to
        // the container. With a null parent, the XML root's layout params are not applied.
        return LayoutInflater.from(context).inflate(R.layout.recycler_view_layout, null, false);
    }
}
