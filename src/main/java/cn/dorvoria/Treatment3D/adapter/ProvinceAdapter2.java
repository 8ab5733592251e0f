/*
 * Lists provinces in a ListView, giving the row at selectedPosition the f2 background and all
 * other rows white. Row views are reused through a ViewHolder kept in the tag. setSelectedPosition
 * only records the position, so the caller must call notifyDataSetChanged afterwards for the
 * highlight to move.
 */
package cn.dorvoria.Treatment3D.adapter;

import android.content.Context;
import android.support.v4.content.ContextCompat;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import cn.dorvoria.Treatment3D.R;
import cn.dorvoria.Treatment3D.bean.ProvinceInfo;

import java.util.List;

public class ProvinceAdapter2 extends BaseAdapter {

    private List<ProvinceInfo> provinces;
    private Context context;
    /**
     * -1 never equals a row position, so no row is highlighted at first.
     */
    private int selectedPosition = -1;//选中的位置

    public ProvinceAdapter2(List<ProvinceInfo> provinces, Context context) {
        this.provinces = provinces;
        this.context = context;
    }

    public void setSelectedPosition(int position) {
        // Nothing is redrawn here; the new highlight shows only after the list refreshes.
        selectedPosition = position;
    }

    @Override
    public int getCount() {
        return provinces.size();
    }

    @Override
    public Object getItem(int position) {
        return provinces.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {

        ViewHolder holder = null;
        if (convertView == null){
            holder = new ViewHolder();
            convertView = LayoutInflater.from(context).inflate(R.layout.item_cityselect, null);
            holder.nameView = convertView.findViewById(R.id.tv_city);
            convertView.setTag(holder);
        }else {
            holder = (ViewHolder) convertView.getTag();
        }
        // 设置选中效果
        if (selectedPosition == position) {
            // Both branches set the background, so a recycled row loses the highlight of the row
            // it showed before.
            convertView.setBackgroundColor(ContextCompat.getColor(context,R.color.f2));
        } else {
            convertView.setBackgroundColor(ContextCompat.getColor(context,R.color.white));
        }

        holder.nameView.setText(provinces.get(position).name);
        return convertView;
    }


    class ViewHolder{
        TextView nameView;
    }

}
