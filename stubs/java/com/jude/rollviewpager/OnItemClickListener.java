/* Stand-in for RollViewPager (not served): a tap on the page at position. */
package com.jude.rollviewpager;

public interface OnItemClickListener {
    void onItemClick(int position);
}
