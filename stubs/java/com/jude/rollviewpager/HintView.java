/* Stand-in for RollViewPager (not served): the page indicator under a RollPagerView. */
package com.jude.rollviewpager;

public interface HintView {
    void initView(int length, int gravity);

    void setCurrent(int current);
}
