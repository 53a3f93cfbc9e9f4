/*
 * Callback that item views use to report a tapped position.
 */
package com.mivorio.dev623844.app697329;

public interface ItemClickListener {
    void onItemClick(int position);
}
