/*
 * Backs a grid of selected photos, loading each path into an ImageView through xUtils with loading
 * and failure placeholders. Two parallel lists are kept: paths drives the grid, and photoItems
 * holds the matching PhotoModel at the same index. Tapping a cell's close icon removes the entry
 * at that index from both lists and refreshes the grid, so the two lists must keep the same length
 * and order.
 */
package cn.dorvoria.Treatment3D.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;

import cn.dorvoria.Treatment3D.R;

import com.photoselector.model.PhotoModel;

import java.util.List;

import org.xutils.image.ImageOptions;
import org.xutils.x;

//添加照片的网格布局适配器
public class PhotoGridAdapter extends BaseAdapter {
    private Context context;
    private List<String> paths;
    private List<PhotoModel> photoItems;
    private ImageOptions imageOptions;

    public PhotoGridAdapter(Context context, List<String> paths, List<PhotoModel> photoItems) {
        this.context = context;
        this.paths = paths;
        this.photoItems = photoItems;
        // Built once and reused for every cell's image load.
        imageOptions = new ImageOptions.Builder()
                .setLoadingDrawableId(R.mipmap.loading_img)
                .setFailureDrawableId(R.mipmap.nopic_dorvoria).build();
    }

    @Override
    public int getCount() {
        return paths.size();
    }

    @Override
    public Object getItem(int position) {
        return paths.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(final int position, View convertView, ViewGroup parent) {
        ViewHolder holder;
        // A new view is inflated only when there is none to reuse, and its widget references are
        // kept in the view's tag.
        if (convertView == null) {
            convertView = LayoutInflater.from(context).inflate(R.layout.item_img_zhizhao, null);
            holder = new ViewHolder();
            holder.photoView = convertView.findViewById(R.id.photo_item_bianjibingli);
            holder.closeView = convertView.findViewById(R.id.close_item_bianjibingli);
            convertView.setTag(holder);
        } else {
            holder = (ViewHolder) convertView.getTag();
        }
        x.image().bind(holder.photoView, paths.get(position), imageOptions);
        // Reassigned on every getView so a recycled close icon removes the cell's current
        // position, not the one it showed before.
        holder.closeView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Both removals are by index and must happen together; after notifyDataSetChanged
                // later cells shift down, so removing index 1 of 3 makes the old index 2 the new
                // index 1.
                paths.remove(position);
                photoItems.remove(position);
                notifyDataSetChanged();
            }
        });
        return convertView;
    }

    private class ViewHolder {
        private ImageView photoView;
        private ImageView closeView;
    }
}
