/*
 * Each img source gets a LevelListDrawable at once while xUtils loads the real image; on success
 * the image is fitted to the content width and installed as level 1, and the same text is set
 * again so the TextView lays out with the new bounds.
 */
package cn.dorvoria.Treatment3D.custorm;

import android.graphics.drawable.Drawable;
import android.graphics.drawable.LevelListDrawable;
import android.text.Html;
import android.widget.TextView;

import org.xutils.common.Callback;
import org.xutils.image.ImageOptions;
import org.xutils.x;

/**
 * Supplies the images of HTML shown in a TextView. Each image starts as an empty placeholder;
 * once loaded it is scaled to the view's width and the text is set again so it is drawn.
 */
public class TextViewImageGetter implements Html.ImageGetter {
    private final TextView target;

    public TextViewImageGetter(TextView target) {
        this.target = target;
    }

    @Override
    public Drawable getDrawable(String source) {
        final LevelListDrawable placeholder = new LevelListDrawable();
        // Zero bounds keep the line from reserving space before the image arrives.
        placeholder.setBounds(0, 0, 0, 0);
        x.image().loadDrawable(source, ImageOptions.DEFAULT, new Callback.CommonCallback<Drawable>() {
            @Override
            public void onSuccess(Drawable drawable) {
                int width = drawable.getIntrinsicWidth();
                int height = drawable.getIntrinsicHeight();
                // The width left for content, padding excluded. Example: a 720 view with 20
                // padding each side gives 700, so a 1400×900 image becomes 700×450.
                int maxWidth = target.getWidth() - target.getPaddingLeft() - target.getPaddingRight();
                if (maxWidth > 0 && width > maxWidth) {
                    height = height * maxWidth / width;
                    width = maxWidth;
                }
                drawable.setBounds(0, 0, width, height);
                placeholder.addLevel(1, 1, drawable);
                placeholder.setBounds(0, 0, width, height);
                placeholder.setLevel(1);
                // Setting the same text again makes the TextView lay its spans out anew with the
                // placeholder's new bounds.
                target.setText(target.getText());
            }

            // Errors and cancels leave the placeholder at zero size, so that image is simply
            // absent.
            @Override
            public void onError(Throwable ex, boolean isOnCallback) {
            }

            @Override
            public void onCancelled(Callback.CancelledException cex) {
            }

            @Override
            public void onFinished() {
            }
        });
        return placeholder;
    }
}
