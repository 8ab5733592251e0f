/*
 * Banner pages for a looping pager. getRealCount reports the real number of items, while the base
 * class handles the looping. Each page is a new ImageView into which xUtils loads the item's image
 * URL with one shared set of options.
 */
package cn.dorvoria.Treatment3D.adapter;

import android.content.Context;
import android.graphics.Bitmap;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import cn.dorvoria.Treatment3D.R;
import cn.dorvoria.Treatment3D.bean.ImagesInfo;

import com.jude.rollviewpager.RollPagerView;
import com.jude.rollviewpager.adapter.LoopPagerAdapter;

import java.util.List;

import org.xutils.image.ImageOptions;
import org.xutils.x;

/**
 * Home banner pages: one image per item, from ImagesInfo.image.
 */
public class ImageRollAdapter extends LoopPagerAdapter {
    private final Context context;
    private final List<ImagesInfo> items;
    private final ImageOptions options;

    public ImageRollAdapter(Context context, RollPagerView viewPager, List<ImagesInfo> items) {
        super(viewPager);
        this.context = context;
        this.items = items;
        // RGB_565 stores 2 bytes per pixel instead of ARGB_8888's 4. Centre-crop fills the page.
        // One drawable shows while loading and another if loading fails.
        options = new ImageOptions.Builder()
                .setConfig(Bitmap.Config.RGB_565)
                .setImageScaleType(ImageView.ScaleType.CENTER_CROP)
                .setLoadingDrawableId(R.mipmap.loading_img)
                .setFailureDrawableId(R.mipmap.nopic_dorvoria)
                .build();
    }

    @Override
    public View getView(ViewGroup container, int position) {
        // Nothing is recycled here: each call makes a fresh view and starts a new image load.
        ImageView view = new ImageView(context);
        x.image().bind(view, items.get(position).image, options);
        return view;
    }

    @Override
    public int getRealCount() {
        return items.size();
    }
}
