/*
 * Lists chapters in a ListView, showing each title and video length, with the row at
 * selectedPosition drawn in blue and the rest in grey. Row views are reused through a ViewHolder
 * kept in the view's tag. setSelectedPosition moves the highlight and redraws the list.
 */
package cn.dorvoria.Treatment3D.adapter;

import android.content.Context;
import android.graphics.Color;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import cn.dorvoria.Treatment3D.R;
import cn.dorvoria.Treatment3D.bean.ChapterInfo;

import java.util.List;

public class ChapterAdapter extends BaseAdapter {
    private List<ChapterInfo> chapters;
    private Context context;
    /**
     * The first row is highlighted until another one is selected.
     */
    private int selectedPosition = 0;

    public ChapterAdapter(Context context, List<ChapterInfo> chapters) {
        this.context = context;
        this.chapters = chapters;
    }

    public void setSelectedPosition(int position) {
        selectedPosition = position;
        // All rows are redrawn so the previously highlighted row loses its colour.
        notifyDataSetChanged();
    }

    @Override
    public int getCount() {
        return chapters.size();
    }

    @Override
    public Object getItem(int position) {
        return chapters.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        ViewHolder viewHolder;
        if (convertView == null) {
            convertView = LayoutInflater.from(context).inflate(R.layout.item_zhangjie, null);
            viewHolder = new ViewHolder();
            viewHolder.timeView = convertView.findViewById(R.id.time_item_zhangjie);
            viewHolder.titleView = convertView.findViewById(R.id.title_item_zhangjie);
            convertView.setTag(viewHolder);
        } else {
            viewHolder = (ViewHolder) convertView.getTag();
        }
        // Both branches set a colour because a recycled row still has the colour of the row it
        // last showed.
        if (position == selectedPosition) {
            viewHolder.titleView.setTextColor(Color.parseColor("#429FF7"));
        } else {
            viewHolder.titleView.setTextColor(Color.parseColor("#666666"));
        }
        // video_length must be a decimal integer of seconds, or parseInt throws
        // NumberFormatException. For example, "45" gives 45 / 60 == 0 and shows "45s", and "150"
        // gives 150 / 60 = 2 and shows "2min", dropping the 30 leftover seconds.
        int seconds = Integer.parseInt(chapters.get(position).getVideo_length());
        if (seconds / 60 == 0) {
            viewHolder.timeView.setText(seconds % 60 + "s");
        } else {
            viewHolder.timeView.setText(seconds / 60 + "min");
        }
        viewHolder.titleView.setText(chapters.get(position).getTitle());
        return convertView;
    }

    public class ViewHolder {
        private TextView titleView;
        private TextView timeView;

    }
}
