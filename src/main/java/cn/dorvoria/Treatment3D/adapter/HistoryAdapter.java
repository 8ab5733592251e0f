/*
 * Binds each HistoryBean's complaint into a reusable text row and stores the row's position in its
 * tag on every bind. Each row gets a click handler when it is created. That handler checks for a
 * listener only at click time and reports the position read from the tag, so setListener can be
 * called before or after the list is shown.
 */
package cn.dorvoria.Treatment3D.adapter;

import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import cn.dorvoria.Treatment3D.R;
import cn.dorvoria.Treatment3D.bean.HistoryBean;
import cn.dorvoria.Treatment3D.callback.OnItemClickListener;

import java.util.List;

/**
 * Related cases of a disease: one row per case, showing its complaint. A tap reports the row's
 * position to the listener.
 */
public class HistoryAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {
    /**
     * Held by reference, so the caller must notify the adapter after changing this list.
     */
    private List<HistoryBean> items;
    private OnItemClickListener listener;

    public HistoryAdapter(List<HistoryBean> items) {
        this.items = items;
    }

    @Override
    public int getItemCount() {
        return items.size();
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_text, parent, false);
        view.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // A missing listener makes the click do nothing, without an error.
                if (listener != null) {
                    listener.onItemClick(v, (int) v.getTag());
                }
            }
        });
        return new CaseHolder(view);
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        // The tag is rewritten on each bind because the click handler reads the position from it.
        holder.itemView.setTag(position);
        ((CaseHolder) holder).titleView.setText(items.get(position).complaint);
    }

    public void setListener(OnItemClickListener listener) {
        this.listener = listener;
    }

    public class CaseHolder extends RecyclerView.ViewHolder {
        public TextView titleView;

        public CaseHolder(View itemView) {
            super(itemView);
            titleView = itemView.findViewById(R.id.title_lcyj_item);
        }
    }
}
