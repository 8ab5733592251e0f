/*
 * Lists JibingBean items by disease name in item_text_arror rows and forwards row taps to an
 * OnItemClickListener as a position. The position travels through the row view's tag:
 * onBindViewHolder writes it and the click handler from onCreateViewHolder reads it. The handler
 * is attached only if a listener was already set when the row was inflated, so the listener must
 * be set before the list is shown.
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

public class DiseaseListAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {
    private List<JibingBean> items;
    private OnItemClickListener listener;

    public DiseaseListAdapter(List<JibingBean> items) {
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
        return new DiseaseHolder(view);
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        // Writing the tag on each bind keeps a recycled row's reported position equal to the item
        // it now shows, for example 5 after it is rebound to position 5.
        holder.itemView.setTag(position);
        JibingBean item = items.get(position);
        ((DiseaseHolder)holder).titleView.setText(item.disease_name);
    }

    public void setOnItemClickListener(OnItemClickListener listener) {
        this.listener = listener;
    }

    public class DiseaseHolder extends RecyclerView.ViewHolder {
        public TextView titleView;
        public DiseaseHolder(View itemView) {
            super(itemView);
            titleView = itemView.findViewById(R.id.title_lcyj_item);
        }
    }

}
