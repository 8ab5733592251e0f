/*
 * Adapts a list of channel items for an AdapterView, showing each item's name and rendering the
 * first fixedCount items disabled. removeSelectedItem, moveItem and addItem edit channelItems in
 * place, set the changed flag and call notifyDataSetChanged so the view redraws; isChanged tells
 * callers whether any edit happened. selectedPosition holds the chosen index, with -1 meaning
 * none, and removeSelectedItem consumes it and resets it to -1.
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

/**
 * 频道管理的Adapter
 */
public class ChannelAdapter2 extends BaseAdapter {

    /**
     * Stored by reference from the constructor, so edits made here also change the caller's list.
     */
    public List<ChannelItem> channelItems;
    boolean dragEnabled = true;
    /**
     * 是否可编辑
     */
    private boolean editMode = false;
    /**
     * 当前选中的位置
     */
    public int selectedPosition = -1;
    private Context context;
    /**
     * 是否改变
     */
    private boolean moved = false;
    private boolean changed = false;
    private TextView textView;
    private final int fixedCount;
    private int dropPosition;

    public ChannelAdapter2(Context context, List<ChannelItem> channelItems, int fixedCount) {
        this.context = context;
        this.channelItems = channelItems;
        this.fixedCount = fixedCount;
    }

    public ChannelItem getChannelItem(int position) {
        // Returns null only for a null or empty list; otherwise an out-of-range position makes
        // List.get throw.
        return (channelItems == null || channelItems.size() == 0) ? null : (channelItems.get(position));
    }

    public void removeSelectedItem() {
        // selectedPosition must be a valid index at this point, normally set earlier through
        // setSelectedPosition.
        channelItems.remove(selectedPosition);
        selectedPosition = -1;
        changed = true;
        notifyDataSetChanged();
    }

    public void moveItem(int oldPosition, int newPosition) {
        dropPosition = newPosition;
        ChannelItem channelItem = getChannelItem(oldPosition);
        // Inserting before removing shifts indexes, so each branch offsets one side: moving 1 to 3
        // in [A,B,C,D] adds B at 4, giving [A,B,C,D,B], then removes index 1, giving [A,C,D,B];
        // moving 3 to 1 adds D at 1, giving [A,D,B,C,D], then removes index 4, giving [A,D,B,C].
        if (oldPosition < newPosition) {
            channelItems.add(newPosition + 1, channelItem);
            channelItems.remove(oldPosition);
        } else {
            channelItems.add(newPosition, channelItem);
            channelItems.remove(oldPosition + 1);
        }
        moved = true;
        changed = true;
        notifyDataSetChanged();
    }

    public void addItem(ChannelItem channelItem) {
        channelItems.add(channelItem);
        changed = true;
        notifyDataSetChanged();
    }

    public void setDragEnabled(boolean dragEnabled) {
        this.dragEnabled = dragEnabled;
    }

    public boolean isDragEnabled() {
        return dragEnabled;
    }

    public void setSelectedPosition(int pos) {
        selectedPosition = pos;
        notifyDataSetChanged();
    }

    public void setEditMode(boolean editMode) {
        this.editMode = editMode;
    }

    public boolean isChanged() {
        return changed;
    }

    @Override
    public int getCount() {
        return channelItems == null ? 0 : channelItems.size();
    }

    @Override
    public Object getItem(int position) {
        return getChannelItem(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        View viewlayout = LayoutInflater.from(context).inflate(R.layout.channel_category_item, null);
        textView = viewlayout.findViewById(R.id.text_item);

        ChannelItem channelItem = getChannelItem(position);
        textView.setText(channelItem.name);
        // With fixedCount 2, rows 0 and 1 are drawn disabled and every row from 2 on is enabled.
        if (position < fixedCount) {
            textView.setEnabled(false);
        } else {
            textView.setEnabled(true);
        }
        return viewlayout;
    }

}
