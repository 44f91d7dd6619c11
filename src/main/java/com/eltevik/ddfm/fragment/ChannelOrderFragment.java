/*
 * Fragment factory and setup for a list screen built on DSLVFragment. The static builders pack
 * header and footer counts, and optionally two string lists, into the arguments bundle. Once the
 * activity exists, the fragment attaches click and long-click handlers to its list view.
 */
package com.eltevik.ddfm.fragment;

import android.os.Bundle;
import android.widget.ListView;

import java.util.ArrayList;

public class ChannelOrderFragment extends DSLVFragment {

    public static ChannelOrderFragment newInstance(int headers, int footers) {
        ChannelOrderFragment fragment = new ChannelOrderFragment();

        Bundle bundle = new Bundle();
        bundle.putInt("headers", headers);
        bundle.putInt("footers", footers);
        fragment.setArguments(bundle);

        return fragment;
    }

    /**
     * Adds both lists under the keys sort_list and origin_list, on top of the two counts that the
     * shorter builder stores.
     */
    public static ChannelOrderFragment newInstance(int headers, int footers, ArrayList sort_list, ArrayList<String> origin_list) {
        ChannelOrderFragment fragment = new ChannelOrderFragment();

        Bundle bundle = new Bundle();
        bundle.putInt("headers", headers);
        bundle.putInt("footers", footers);
        bundle.putStringArrayList("sort_list", sort_list);
        bundle.putStringArrayList("origin_list", origin_list);
        fragment.setArguments(bundle);

        return fragment;
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);

        ListView lv = getListView();

        lv.setOnItemClickListener((parent, view, position, id) -> {
            String testString = String.format("Clicked item %d", position);
        });

        lv.setOnItemLongClickListener((parent, view, position, id) -> {
            String testString = String.format("Long-clicked item %d", position);
            // Returning true consumes the long press, so no ordinary click fires for the same
            // touch.
            return true;
        });

    }

}
