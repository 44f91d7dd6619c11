/*
 * Base for collection tabs; it combines the shared RecyclerView fragment with the refresh layout's
 * load-more and refresh callbacks.
 */
package com.eltevik.ddfm.activities.collection;

import com.eltevik.ddfm.fragment.RecyclerViewFragment;
import com.scwang.smart.refresh.layout.listener.OnLoadMoreListener;
import com.scwang.smart.refresh.layout.listener.OnRefreshListener;

abstract public class CollectionBaseFragment extends RecyclerViewFragment
    implements OnLoadMoreListener, OnRefreshListener {


}
