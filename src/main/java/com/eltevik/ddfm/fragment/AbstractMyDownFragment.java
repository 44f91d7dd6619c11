package com.eltevik.ddfm.fragment;

import androidx.fragment.app.Fragment;

/**
 * 我的下载页的页签: a page whose list can be switched into and out of edit (select and delete) mode
 * by the host's title button.
 */
public abstract class AbstractMyDownFragment extends Fragment {

    public abstract void enterEdit();

    public abstract void exitEdit();

    public abstract boolean isEditState();
}
