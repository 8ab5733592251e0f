/*
 * Lists JibingBean items by department name, one item_text_arror row per item, and reports taps to
 * an optional OnItemClickListener. onBindViewHolder stores each row's adapter position in the row
 * view's tag. The click handler attached in onCreateViewHolder reads that tag back, so a reused
 * view reports the position it was last bound to. The listener is read only when a row view is
 * created, so setOnItemClickListener has to be called before the RecyclerView creates its rows.
 */
package cn.dorvoria.Treatment3D.adapter;

import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import cn.dorvoria.Treatment3D.R;
import cn.dorvoria.Treatment3D.bean.JibingBean;
import cn.dorvoria.Treatment3D.callback.OnItemClickListener;

import java.util.List;

public class DepartmentListAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {
    private List<JibingBean> items;
    private OnItemClickListener listener;

    public DepartmentListAdapter(List<JibingBean> items) {
        this.items = items;
    }

    @Override
    public int getItemCount() {
        return items.size();
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_text_arror, parent, false);
        if (listener != null) {
            view.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    listener.onItemClick(v, (int)v.getTag());
                }
            });
        }
        return new DepartmentHolder(view);
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        // The tag is rewritten on every bind because row views are reused. The click handler casts
        // it back to int, so it must stay an Integer.
        holder.itemView.setTag(position);
        JibingBean item = items.get(position);
        ((DepartmentHolder)holder).titleView.setText(item.department_name);
    }

    /**
     * Rows created before this call keep no click handler, because the listener is checked only in
     * onCreateViewHolder.
     */
    public void setOnItemClickListener(OnItemClickListener listener) {
        this.listener = listener;
    }

    public class DepartmentHolder extends RecyclerView.ViewHolder {
        public TextView titleView;
        public DepartmentHolder(View itemView) {
            super(itemView);
            titleView = itemView.findViewById(R.id.title_lcyj_item);
        }
    }

}
