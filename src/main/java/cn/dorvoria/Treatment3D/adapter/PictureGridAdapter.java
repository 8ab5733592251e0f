/*
 * Fills a grid with images loaded through xUtils from a list of picture addresses. Each cell is
 * built once; a holder saved in the view's tag lets recycled cells skip the findViewById lookup.
 * ProblemDetailAdapter creates one of these for every problem's picture list.
 */
package cn.dorvoria.Treatment3D.adapter;

import android.content.Context;
import android.graphics.Bitmap;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;

import cn.dorvoria.Treatment3D.R;

import java.util.List;

import org.xutils.image.ImageOptions;
import org.xutils.x;

public class PictureGridAdapter extends BaseAdapter {
    private Context context;
    private final ImageOptions imageOptions;
    private List<String> pictures;

    public PictureGridAdapter(Context context, List<String> pictures) {
        this.context = context;
        this.pictures = pictures;
        imageOptions = new ImageOptions.Builder()
                .setConfig(Bitmap.Config.RGB_565)
                .setLoadingDrawableId(R.mipmap.loading_img)
                .setFailureDrawableId(R.mipmap.nopic_dorvoria)
                .build();
    }

    @Override
    public int getCount() {
        return pictures.size();
    }

    @Override
    public Object getItem(int position) {
        return pictures.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        final PictureViewHolder pictureViewHolder;
        // Only a newly inflated cell gets a holder; a recycled convertView already carries its
        // holder in the tag.
        if (convertView == null) {
            convertView = LayoutInflater.from(context).inflate(R.layout.item_problem_detail_pic, null);
            pictureViewHolder = new PictureViewHolder();
            pictureViewHolder.photoView = convertView.findViewById(R.id.photo_item_bianjibingli);
            convertView.setTag(pictureViewHolder);
        } else {
            pictureViewHolder = (PictureViewHolder) convertView.getTag();
        }
        // Bound on every call, so a recycled cell loads the picture for its new position. The
        // loading and failure drawables cover the time before a successful load.
        x.image().bind(pictureViewHolder.photoView, pictures.get(position), imageOptions);
        return convertView;
    }

    private class PictureViewHolder {
        private ImageView photoView;

    }
}
