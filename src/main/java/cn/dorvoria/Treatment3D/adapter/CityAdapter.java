/*
 * Shows city names in a list view, one text row per city, with at most one row highlighted. A
 * caller stores the highlighted index through setSelectedPosition, and getView compares each
 * position with it when painting the row.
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

import java.util.List;

public class CityAdapter extends BaseAdapter {
    /**
     * -1 matches no position, so no row is highlighted until a caller sets one.
     */
    private int selectedPosition = -1;
    private List<String> cities;
    private Context context;

    public CityAdapter(List<String> cities, Context context) {
        this.cities = cities;
        this.context = context;
    }

    /**
     * Only stores the index; nothing here asks the list to redraw, so the change shows on the next
     * getView pass.
     */
    public void setSelectedPosition(int position) {
        selectedPosition = position;
    }

    @Override
    public int getCount() {
        return cities.size();
    }

    @Override
    public Object getItem(int position) {
        return cities.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        // A row is inflated and its holder attached as the tag only when there is no view to
        // recycle; recycled rows read the holder back.
        CityHolder holder;
        if (convertView == null) {
            holder = new CityHolder();
            convertView = LayoutInflater.from(context).inflate(R.layout.item_cityselect, null);
            holder.cityView = convertView.findViewById(R.id.tv_city);
            convertView.setTag(holder);
        } else {
            holder = (CityHolder) convertView.getTag();
        }
        // Both branches set a colour because a recycled row may still carry the highlight from the
        // position it showed before.
        if (selectedPosition == position) {
            convertView.setBackgroundColor(ContextCompat.getColor(context, R.color.f2));
        } else {
            convertView.setBackgroundColor(ContextCompat.getColor(context, R.color.white));
        }
        holder.cityView.setText(cities.get(position));
        return convertView;
    }

    class CityHolder {
        TextView cityView;
    }
}
