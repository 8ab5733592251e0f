/*
 * Shows channel names from a shared list of ChannelItem objects. addChannel and
 * removeSelectedChannel change that list in place and then refresh the view. getView reads the
 * editable flag and selectedPosition on every redraw to decide which cells show blank text, so
 * change them before the refresh that follows.
 */
package cn.dorvoria.Treatment3D.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import cn.dorvoria.Treatment3D.R;
import cn.dorvoria.Treatment3D.bean.ChannelItem;

import java.util.List;

public class ChannelAdapter extends BaseAdapter {

    private Context context;
    /**
     * Held by reference, so the caller's list and this adapter see the same additions and
     * removals.
     */
    public List<ChannelItem> channels;
    boolean editable = true;
    /**
     * -1 means no selection; it never equals a real position, so no cell is blanked for it.
     */
    public int selectedPosition = -1;
    private TextView itemNameView;

    public ChannelAdapter(Context context, List<ChannelItem> channels) {
        this.context = context;
        this.channels = channels;
    }

    public ChannelItem getChannel(int position) {
        // Returns null only for a null or empty list; for a non-empty list an out-of-range
        // position throws from List.get.
        return (channels == null || channels.size() == 0) ? null : channels.get(position);
    }

    // 删除选中的频道
    public void removeSelectedChannel() {
        // selectedPosition must be a valid index when this runs; resetting it to -1 afterwards
        // keeps the cell that moves into that slot from being blanked.
        channels.remove(selectedPosition);
        selectedPosition = -1;
        notifyDataSetChanged();
    }

    // 添加频道
    public void addChannel(ChannelItem item) {
        channels.add(item);
        notifyDataSetChanged();
    }

    public void setEditable(boolean editable) {
        this.editable = editable;
    }

    public void setSelectedPosition(int selectedPosition) {
        this.selectedPosition = selectedPosition;
        notifyDataSetChanged();
    }


    public int getCount() {
        return (channels == null) ? 0 : channels.size();
    }

    public Object getItem(int position) {
        return getChannel(position);
    }

    public long getItemId(int position) {
        return position;
    }

    public View getView(int position, View convertView, ViewGroup parent) {
        // A new layout is inflated on every call and convertView is replaced, so itemNameView
        // always refers to the cell being built now.
        convertView = LayoutInflater.from(context).inflate(R.layout.subscribe_category_item, null);
        itemNameView = convertView.findViewById(R.id.text_item);

        ChannelItem item = getChannel(position);
        itemNameView.setText(item.name);

        // 非编辑状态下最后一项不显示文字
        if (!editable) {
            // With editable false and three channels, position 2 is shown with empty text.
            if (position == channels.size() - 1) {
                itemNameView.setText("");
            }
        }
        // 选中项不显示文字
        if (selectedPosition == position) {
            itemNameView.setText("");
        }
        return convertView;
    }
}
