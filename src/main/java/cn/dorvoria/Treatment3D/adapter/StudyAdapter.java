/*
 * Feeds a list widget with one circular thumbnail per StudyInfo, and xUtils loads each
 * radio_thumbnail URL into a reused row. Rows are recycled with the view-holder pattern: a new row
 * stores its ImageView in its tag, and a recycled row reads it back from there.
 */
package cn.dorvoria.Treatment3D.adapter;

import android.content.Context;
import android.graphics.Bitmap;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;

import cn.dorvoria.Treatment3D.R;
import cn.dorvoria.Treatment3D.bean.StudyInfo;

import java.util.List;

import org.xutils.image.ImageOptions;
import org.xutils.x;

public class StudyAdapter extends BaseAdapter {
    private final List<StudyInfo> items;
    private final Context context;
    private final ImageOptions options;

    public StudyAdapter(List<StudyInfo> items, Context context) {
        this.items = items;
        this.context = context;
        // setCircular crops each thumbnail to a circle, and RGB_565 halves memory per pixel
        // compared with four-byte bitmaps.
        options = new ImageOptions.Builder()
                .setConfig(Bitmap.Config.RGB_565)
                .setLoadingDrawableId(R.mipmap.loading_img)
                .setFailureDrawableId(R.mipmap.nopic_dorvoria)
                .setCircular(true)
                .build();
    }

    @Override
    public int getCount() {
        return items.size();
    }

    @Override
    public Object getItem(int position) {
        // Returns the index itself rather than the StudyInfo, so callers must look items up by
        // position.
        return position;
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        ViewHolder holder;
        // Only a new row is inflated and searched for its ImageView. A recycled row just gets the
        // current item's URL bound below, replacing its old picture.
        if (convertView == null) {
            holder = new ViewHolder();
            convertView = View.inflate(context, R.layout.item_study_view, null);
            holder.imageView = convertView.findViewById(R.id.imageView);
            convertView.setTag(holder);
        } else {
            holder = (ViewHolder) convertView.getTag();
        }
        StudyInfo info = items.get(position);
        x.image().bind(holder.imageView, info.radio_thumbnail, options);
        return convertView;
    }

    class ViewHolder {
        ImageView imageView;
    }
}
