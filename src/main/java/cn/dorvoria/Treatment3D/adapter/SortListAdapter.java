/*
 * Lists SortModel entries by name and shows a section header above the first row of each group
 * that shares a sort-key initial. Each bind stores the position in the row view's tag for the
 * click handler, which is attached only if a listener was set before inflation. getCatalogChar
 * takes a row's initial, and getPositionForSection scans for the first row with that initial. A
 * header is shown only where the two agree, so rows must be sorted by sort key for each group to
 * show one header.
 */
package cn.dorvoria.Treatment3D.adapter;

import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import cn.dorvoria.Treatment3D.R;
import cn.dorvoria.Treatment3D.custorm.sortlistview.SortModel;
import cn.dorvoria.Treatment3D.callback.OnItemClickListener;

import java.util.List;

public class SortListAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {
    private List<SortModel> items;
    private OnItemClickListener listener;

    public SortListAdapter(List<SortModel> items) {
        this.items = items;
    }

    @Override
    public int getItemCount() {
        return items.size();
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_text_jibing_result, parent, false);
        if (listener != null) {
            view.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    listener.onItemClick(v, (int) v.getTag());
                }
            });
        }
        return new SortHolder(view);
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        holder.itemView.setTag(position);
        SortHolder sortHolder = (SortHolder)holder;
        sortHolder.titleView.setText(items.get(position).getName());
        // The section is the sort key's first character as a char code, for example 'B' gives 66.
        int section = getCatalogChar(position);
        //只在该分类首次出现的位置显示分类标题
        if (position == getPositionForSection(section)) {
            sortHolder.catalogView.setVisibility(View.VISIBLE);
            sortHolder.catalogView.setText(items.get(position).getSortKey());
        } else {
            // Hiding explicitly matters because a reused row may have shown a header for its
            // previous item.
            sortHolder.catalogView.setVisibility(View.GONE);
        }
    }

    public void setOnItemClickListener(OnItemClickListener listener) {
        this.listener = listener;
    }

    /**
     * The sort key must be non-empty, otherwise charAt(0) throws StringIndexOutOfBoundsException.
     */
    public int getCatalogChar(int position){
        return items.get(position).getSortKey().charAt(0);
    }

    /**
     * Returns the first index whose upper-cased sort key starts with section, or -1 if there is
     * none. Each bind repeats this scan, so binding one row takes time proportional to the list
     * length.
     */
    public int getPositionForSection(int section){
        for (int i = 0; i < getItemCount(); i++){
            SortModel sortItem = items.get(i);
            String sortKey = sortItem.getSortKey().toUpperCase();
            char firstChar = sortKey.charAt(0);
            if (firstChar == section){
                return i;
            }
        }
        return -1;
    }
    /**
     * catalogView is private, but the adapter can still set it in onBindViewHolder because
     * SortHolder is an inner class.
     */
    public class SortHolder extends RecyclerView.ViewHolder {
        public TextView titleView;
        private TextView catalogView;

        public SortHolder(View itemView) {
            super(itemView);
            titleView = itemView.findViewById(R.id.title_lcyj_item);
            catalogView = itemView.findViewById(R.id.catalog);
        }
    }

}
