/*
 * Supplies pages to a looping RollPagerView, capped at ten URLs. Each page is a newly inflated
 * ImageView, and xUtils loads into it the picture from the URL at that page's index.
 */
package cn.dorvoria.Treatment3D.adapter;

import android.content.Context;
import android.graphics.Bitmap;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import cn.dorvoria.Treatment3D.R;

import com.jude.rollviewpager.RollPagerView;
import com.jude.rollviewpager.adapter.LoopPagerAdapter;

import java.util.List;

import org.xutils.image.ImageOptions;
import org.xutils.x;

public class ImagePagerAdapter extends LoopPagerAdapter {
    private final Context context;
    private List<String> imageUrls;
    private final ImageOptions options;

    public ImagePagerAdapter(Context context, RollPagerView viewPager, List<String> imageUrls) {
        super(viewPager);
        this.context = context;
        this.imageUrls = imageUrls;
        // RGB_565 stores two bytes per pixel instead of four. A placeholder shows while the
        // picture loads, and a fallback image replaces it if loading fails.
        options = new ImageOptions.Builder()
                .setConfig(Bitmap.Config.RGB_565)
                .setLoadingDrawableId(R.mipmap.loading_img)
                .setFailureDrawableId(R.mipmap.nopic_dorvoria)
                .build();
    }

    @Override
    public View getView(ViewGroup container, int position) {
        ImageView view = (ImageView) View.inflate(context, R.layout.item_img, null);
        x.image().bind(view, imageUrls.get(position), options);
        return view;
    }

    @Override
    public int getRealCount() {
        // Only the first ten URLs become pages: 15 URLs give 10 pages, and 3 URLs give 3.
        return imageUrls.size() <= 10 ? imageUrls.size() : 10;
    }
}
