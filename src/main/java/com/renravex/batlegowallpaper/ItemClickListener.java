/*
 * One-method callback that receives an int position when an item is clicked.
 */
package com.renravex.batlegowallpaper;

public interface ItemClickListener {
    void onItemClicked(int position);
}
