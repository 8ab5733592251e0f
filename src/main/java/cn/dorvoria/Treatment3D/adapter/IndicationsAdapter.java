/*
 * Binds each IndicationsInfo into a shared two-line row, with the indication as the title and the
 * common name below, and hides the row's number view. Each bind stores the position in the row's
 * tag for the click handler. The listener is read when a holder is created, so setListener must
 * come before the list is first laid out.
 */
package cn.dorvoria.Treatment3D.adapter;

import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import cn.dorvoria.Treatment3D.R;
import cn.dorvoria.Treatment3D.bean.IndicationsInfo;
import cn.dorvoria.Treatment3D.callback.OnItemClickListener;

import java.util.List;

/**
 * Off-label indications: each row shows the indication with its medicine's common name below.
 */
public class IndicationsAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {
    private List<IndicationsInfo> items;
    private OnItemClickListener listener;

    public IndicationsAdapter(List<IndicationsInfo> items) {
        this.items = items;
    }

    @Override
    public int getItemCount() {
        return items.size();
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_last_text, parent, false);
        // Rows created before a listener is set get no click handler, and binding does not add one
        // later.
        if (listener != null) {
            view.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    listener.onItemClick(v, (int) v.getTag());
                }
            });
        }
        return new IndicationHolder(view);
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        // The click handler reports this tag, so it is refreshed on every bind for recycled rows.
        holder.itemView.setTag(position);
        IndicationHolder indicationHolder = (IndicationHolder) holder;
        indicationHolder.titleView.setText(items.get(position).indications);
        indicationHolder.nameView.setText(items.get(position).common_name);
    }

    public void setListener(OnItemClickListener listener) {
        this.listener = listener;
    }

    public class IndicationHolder extends RecyclerView.ViewHolder {
        public TextView titleView;
        public TextView nameView;

        public IndicationHolder(View itemView) {
            super(itemView);
            titleView = itemView.findViewById(R.id.tv_title);
            nameView = itemView.findViewById(R.id.tv_explain);
            // The layout's number view is hidden once per holder, since this list shows no
            // numbers.
            itemView.findViewById(R.id.tv_num).setVisibility(View.GONE);
        }
    }
}
