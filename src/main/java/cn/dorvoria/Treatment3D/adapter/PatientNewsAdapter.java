/*
 * Shows a list of PatientNewBean titles in a RecyclerView, one text row per item, and reports taps
 * to an optional listener along with the tapped row's position. The position travels through the
 * row view's tag: binding writes it, and the click handler reads it back.
 */
package cn.dorvoria.Treatment3D.adapter;

import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import cn.dorvoria.Treatment3D.R;
import cn.dorvoria.Treatment3D.bean.PatientNewBean;
import cn.dorvoria.Treatment3D.callback.OnItemClickListener;

import java.util.List;

public class PatientNewsAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {
    private List<PatientNewBean> items;
    private OnItemClickListener itemClickListener;

    public PatientNewsAdapter(List<PatientNewBean> items) {
        this.items = items;
    }

    @Override
    public int getItemCount() {
        return items.size();
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_text, parent, false);
        // A click handler is attached only if a listener is already set when the row is created,
        // so setOnItemClickListener must run before the list lays out its rows.
        if (itemClickListener != null) {
            view.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    itemClickListener.onItemClick(v, (int) v.getTag());
                }
            });
        }
        return new TitleHolder(view);
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        // The tag is rewritten on every bind, so a recycled row reports its current position
        // rather than the one it was created for.
        holder.itemView.setTag(position);
        ((TitleHolder) holder).titleView.setText(items.get(position).title);
    }

    public void setOnItemClickListener(OnItemClickListener listener) {
        this.itemClickListener = listener;
    }

    public class TitleHolder extends RecyclerView.ViewHolder{
        public TextView titleView;
        public TitleHolder(View itemView) {
            super(itemView);
            titleView = itemView.findViewById(R.id.title_lcyj_item);
        }
    }
}
