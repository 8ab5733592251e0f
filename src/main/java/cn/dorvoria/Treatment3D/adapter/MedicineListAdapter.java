/*
 * Lists MedicineInfo entries in item_last_text rows, each with name, company and view count. Row
 * taps are reported to an optional OnItemClickListener. The bound position is stored in the row
 * view's tag and read back by the click handler that onCreateViewHolder attaches. Because the
 * listener is checked only when a row is inflated, it must be set before the RecyclerView creates
 * rows.
 */
package cn.dorvoria.Treatment3D.adapter;

import android.support.v7.widget.RecyclerView;
import android.text.Html;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import cn.dorvoria.Treatment3D.R;
import cn.dorvoria.Treatment3D.bean.MedicineInfo;
import cn.dorvoria.Treatment3D.callback.OnItemClickListener;

import java.util.List;

public class MedicineListAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {
    private List<MedicineInfo> items;
    private OnItemClickListener listener;

    public MedicineListAdapter(List<MedicineInfo> items) {
        this.items = items;
    }

    @Override
    public int getItemCount() {
        return items.size();
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_last_text, parent, false);
        // Rows inflated while no listener is set stay without a click handler for their whole
        // life, even after they are reused.
        if (listener != null) {
            view.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    listener.onItemClick(v, (int)v.getTag());
                }
            });
        }
        return new MedicineHolder(view);
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        // The click handler casts this tag back to int, so it is refreshed on each bind to follow
        // view reuse.
        holder.itemView.setTag(position);
        MedicineHolder medicineHolder = (MedicineHolder)holder;
        MedicineInfo medicineInfo = items.get(position);
        // The name goes through Html.fromHtml, so markup inside it is rendered rather than shown
        // as text. Company and view_count are set without HTML parsing.
        medicineHolder.titleView.setText(Html.fromHtml(medicineInfo.name));
        medicineHolder.companyView.setText(medicineInfo.company);
        medicineHolder.viewCountView.setText(medicineInfo.view_count);
    }

    public void setOnItemClickListener(OnItemClickListener listener) {
        this.listener = listener;
    }

    public class MedicineHolder extends RecyclerView.ViewHolder {
        public TextView titleView;
        public TextView companyView;
        public TextView viewCountView;
        public MedicineHolder(View itemView) {
            super(itemView);
            titleView = itemView.findViewById(R.id.tv_title);
            companyView = itemView.findViewById(R.id.tv_explain);
            viewCountView = itemView.findViewById(R.id.tv_num);
        }
    }

}
