/*
 * Lets the pager skip intercepting touches while the current page's image is zoomed, so that
 * GestureImageView gets them for panning. Otherwise paging works as usual. The images array must
 * be indexed like the pager's positions.
 */
package cn.dorvoria.Treatment3D.gestureimage;

import android.content.Context;
import android.support.v4.view.ViewPager;
import android.util.AttributeSet;
import android.view.MotionEvent;

/**
 * Pager of zoomable images: while the image shown is zoomed in, touches go to the image (to move
 * it) instead of turning the page.
 */
public class MyViewPager extends ViewPager {
    private GestureImageView[] images;

    public MyViewPager(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    /** The page images, indexed by page position. */
    public void setGestureImages(GestureImageView[] images) {
        this.images = images;
    }

    @Override
    public boolean onInterceptTouchEvent(MotionEvent event) {
        int current = getCurrentItem();
        // When images is unset, or the position lies past the array's end, normal paging applies.
        if (images != null && current < images.length && images[current].isZoomed()) {
            return false;
        }
        return super.onInterceptTouchEvent(event);
    }
}
