/*
 * Html.fromHtml calls getDrawable for each image tag; it gets an empty LevelListDrawable at once
 * while xUtils loads the image in the background. On success the image becomes level 1 of that
 * holder, both get the fitted bounds, and setting the inner text view's own text again makes it
 * lay out with the new size.
 */
package cn.dorvoria.Treatment3D.custorm;

import android.graphics.drawable.Drawable;
import android.graphics.drawable.LevelListDrawable;
import android.text.Html;

import org.xutils.common.Callback;
import org.xutils.image.ImageOptions;
import org.xutils.x;

/**
 * Fetches the images of HTML text shown in a NotScrollExpandableTextView. Each image takes no room
 * until it arrives; then it is fitted to the view's width and the text is laid out again.
 */
public class ExpandableTextImageGetter implements Html.ImageGetter {
    private final NotScrollExpandableTextView target;

    public ExpandableTextImageGetter(NotScrollExpandableTextView target) {
        this.target = target;
    }

    @Override
    public Drawable getDrawable(String source) {
        final LevelListDrawable holder = new LevelListDrawable();
        x.image().loadDrawable(source, ImageOptions.DEFAULT, new Callback.CommonCallback<Drawable>() {
            @Override
            public void onSuccess(Drawable image) {
                int width = image.getIntrinsicWidth();
                int height = image.getIntrinsicHeight();
                int room = target.getWidth();
                // A width of 0 means the view is not laid out yet, so the image keeps its own
                // size. Example: 1200×800 into 600 gives 600×400.
                if (room > 0 && width > room) {
                    height = height * room / width;
                    width = room;
                }
                image.setBounds(0, 0, width, height);
                // Level 1 must be both added and selected, or the holder still draws nothing.
                holder.addLevel(1, 1, image);
                holder.setLevel(1);
                holder.setBounds(0, 0, width, height);
                target.textView.setText(target.textView.getText());
            }

            // Errors and cancels leave the holder empty, so that image simply stays invisible.
            @Override
            public void onError(Throwable ex, boolean isOnCallback) {
            }

            @Override
            public void onCancelled(CancelledException cex) {
            }

            @Override
            public void onFinished() {
            }
        });
        return holder;
    }
}
