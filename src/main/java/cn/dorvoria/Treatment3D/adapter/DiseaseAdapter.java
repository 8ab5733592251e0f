/*
 * Binds each JibingBean's top_department into a reusable text row and writes the row's position
 * into its tag on every bind. The click handler is attached to every row when the row is created,
 * but it checks for a listener only when a click happens. This means setListener works whenever it
 * is called.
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

/**
 * First level of the disease catalogue: one row per top_department. A tap reports the row's
 * position to the listener.
 */
public class DiseaseAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {
    /**
     * Held by reference, so the caller must notify the adapter after changing this list.
     */
    private List<JibingBean> items;
    private OnItemClickListener listener;

    public DiseaseAdapter(List<JibingBean> items) {
        this.items = items;
    }

    @Override
    public int getItemCount() {
        return items.size();
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_text_arror, parent, false);
        view.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The listener is checked at click time, so rows created before setListener still
                // report clicks once it is set.
                if (listener != null) {
                    listener.onItemClick(v, (int) v.getTag());
                }
            }
        });
        return new DepartmentHolder(view);
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        // The position in the tag is what the click handler reports. It is rewritten on each bind
        // so recycled rows stay correct.
        holder.itemView.setTag(position);
        ((DepartmentHolder) holder).titleView.setText(items.get(position).top_department);
    }

    public void setListener(OnItemClickListener listener) {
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
