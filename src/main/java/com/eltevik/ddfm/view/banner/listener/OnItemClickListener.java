/*
 * Callback that reports the banner position the user clicked.
 */
package com.eltevik.ddfm.view.banner.listener;

public interface OnItemClickListener {

	void onItemClick(int position);
}
