/*
 * Lists MedicineInfo entries with produce_name rendered as HTML, produce_company and read_num.
 * onBindViewHolder tags each row view with its position, and the click handler installed in
 * onCreateViewHolder reads that tag to report the tapped row to the OnItemClickListener. The
 * handler is only attached when a view is created with a listener present, so setListener has to
 * run before the list first lays out its rows.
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

/**
 * 药物列表的適配器
 */
public class MedicineListAdapter2 extends RecyclerView.Adapter<RecyclerView.ViewHolder> {

    private List<MedicineInfo> items;

    public MedicineListAdapter2(List<MedicineInfo> medicine) {
        this.items = medicine;
    }

    @Override
    public int getItemCount() {
        return items.size();
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        final View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_last_text, parent, false);
        if (listener != null) {
            view.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // Reads the tag rather than a captured position, so a recycled view reports
                    // its current row.
                    listener.onItemClick(view, (int) view.getTag());
                }
            });
        }
        return new ViewHolder(view);
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        holder.itemView.setTag(position);
        ViewHolder viewHolder = (ViewHolder) holder;
        MedicineInfo medicine = items.get(position);
        // Markup in the name is rendered as styled text instead of being shown literally.
        viewHolder.titleView.setText(Html.fromHtml(medicine.produce_name));
        viewHolder.companyView.setText(medicine.produce_company);
        viewHolder.readNumView.setText(medicine.read_num);
    }


    public class ViewHolder extends RecyclerView.ViewHolder {
        public TextView titleView;
        public TextView companyView;
        public TextView readNumView;

        public ViewHolder(View itemView) {
            super(itemView);
            titleView = itemView.findViewById(R.id.tv_title);
            companyView = itemView.findViewById(R.id.tv_explain);
            readNumView = itemView.findViewById(R.id.tv_num);
        }
    }

    /**
     * Null until setListener is called, and consulted only in onCreateViewHolder.
     */
    private OnItemClickListener listener;

    public void setListener(OnItemClickListener listener) {
        this.listener = listener;
    }
}
