/*
 * Callback for card clicks; receives the clicked card's adapter position.
 */
package com.mivorio.dev230101.app249499;

public interface ItemClickListener {
    void onPageSelected(int index);
}
