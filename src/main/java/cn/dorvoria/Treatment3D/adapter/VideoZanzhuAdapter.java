/*
 * Shows a list of ZanzhuInfo entries as images, each loaded from its SpecialPicUrl through
 * HttpHelper. getView reuses a recycled row when one is passed in, keeping its ImageView in the
 * view's tag, and inflates a new row only otherwise.
 */
package cn.dorvoria.Treatment3D.adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;

import cn.dorvoria.Treatment3D.R;
import cn.dorvoria.Treatment3D.bean.ZanzhuInfo;
import cn.dorvoria.Treatment3D.util.HttpHelper;

import java.util.List;

/**
 * 视频赞助商列表的適配器
 */
public class VideoZanzhuAdapter extends BaseAdapter {

    private final List<ZanzhuInfo> items;
    private final Context context;

    public VideoZanzhuAdapter(List<ZanzhuInfo> items, Context context) {
        this.items = items;
        this.context = context;

    }
    @Override
    public int getCount() {
        return items.size();
    }

    @Override
    public Object getItem(int i) {
        // Returns the position itself rather than the ZanzhuInfo, so callers get an Integer back.
        return i;
    }

    @Override
    public long getItemId(int i) {
        return i;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        ViewHolder mViewHolder;
        if (convertView == null) {
            mViewHolder = new ViewHolder();
            convertView = View.inflate(context, R.layout.item_video_zanzhu, null);
            mViewHolder.image = convertView.findViewById(R.id.iv_zanzhu);
            convertView.setTag(mViewHolder);
        } else {
            mViewHolder = (ViewHolder) convertView.getTag();
        }
        // Runs on every getView, including reused rows, so a recycled ImageView is pointed at the
        // new row's URL.
        HttpHelper.getInstance().loadImage(mViewHolder.image,items.get(position).SpecialPicUrl);
        return convertView;
    }

    class ViewHolder {
        ImageView image;
    }

}
