/*
 * Shows DiseaseBean rows in a RecyclerView, drawing each name as HTML and a progress bar from its
 * pv value. Each item's is_rare value picks one of two row layouts. onBindViewHolder stores the
 * row's position as the item view's tag. The click listeners set up in onCreateViewHolder read
 * that tag back and pass it to the listener given through setItemClickListener.
 */
package cn.dorvoria.Treatment3D.adapter;

import android.support.v7.widget.RecyclerView;
import android.text.Html;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ProgressBar;
import android.widget.TextView;

import cn.dorvoria.Treatment3D.R;
import cn.dorvoria.Treatment3D.bean.DiseaseBean;
import cn.dorvoria.Treatment3D.callback.OnItemClickListener;

import java.math.BigDecimal;
import java.util.List;

public class DiseaseAdapter2 extends RecyclerView.Adapter<RecyclerView.ViewHolder> {

    private List<DiseaseBean> diseases;
    private final String keyword;
    private OnItemClickListener itemClickListener;

    public DiseaseAdapter2(List<DiseaseBean> diseases, String keyword) {
        this.diseases = diseases;
        this.keyword = keyword;
    }

    @Override
    public int getItemCount() {
        return diseases.size();
    }

    @Override
    public int getItemViewType(int position) {
        // The is_rare value itself is the view type: 0 leads to the normal layout in
        // onCreateViewHolder, and any other value to the alternative layout.
        return diseases.get(position).is_rare;
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        RecyclerView.ViewHolder viewHolder;
        if (viewType == 0) {//正常的样式
            View v = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_search_medicine, parent, false);
            v.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (itemClickListener != null) {
                        // The tag holds the position from the latest bind. The listener field is
                        // read at click time, so a listener set after rows were created still
                        // receives clicks.
                        itemClickListener.onItemClick(v, (Integer) v.getTag());
                    }
                }
            });
            viewHolder = new MedicineViewHolder(v);
        } else {
            View v = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_search_medicine1, parent, false);
            v.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (itemClickListener != null) {
                        itemClickListener.onItemClick(v, (Integer) v.getTag());
                    }
                }
            });
            viewHolder = new MedicineAltViewHolder(v);
        }
        return viewHolder;
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        // Set on every bind so a recycled row reports its current position to the click listener.
        holder.itemView.setTag(position);
        DiseaseBean disease = diseases.get(position);
        if (holder instanceof MedicineViewHolder) {
            MedicineViewHolder viewHolder = (MedicineViewHolder) holder;
            viewHolder.nameView.setText(Html.fromHtml(disease.name_cn));
            // pv is rounded half-up to two decimals and then scaled to a whole number, for example
            // 0.456 becomes 0.46 and the progress becomes 46.
            BigDecimal pv = new BigDecimal(disease.pv);
            double roundedPv = pv.setScale(2, BigDecimal.ROUND_HALF_UP).doubleValue();
            viewHolder.progressBar.setProgress((int) Math.round(roundedPv * 100));
        } else if (holder instanceof MedicineAltViewHolder) {
            MedicineAltViewHolder viewHolder = (MedicineAltViewHolder) holder;
            // Same binding as the normal row; only the inflated layout differs.
            viewHolder.nameView.setText(Html.fromHtml(disease.name_cn));
            BigDecimal pv = new BigDecimal(disease.pv);
            double roundedPv = pv.setScale(2, BigDecimal.ROUND_HALF_UP).doubleValue();
            viewHolder.progressBar.setProgress((int) Math.round(roundedPv * 100));
        }
    }

    public void setItemClickListener(OnItemClickListener itemClickListener) {
        this.itemClickListener = itemClickListener;
    }

    /**
     * Both holder classes look up the same two view ids, so both row layouts must define
     * pb_percent_item and name_percent_item.
     */
    public class MedicineViewHolder extends RecyclerView.ViewHolder {
        public ProgressBar progressBar;
        public TextView nameView;

        public MedicineViewHolder(View view) {
            super(view);
            progressBar = view.findViewById(R.id.pb_percent_item);
            nameView = view.findViewById(R.id.name_percent_item);
        }
    }

    public class MedicineAltViewHolder extends RecyclerView.ViewHolder {
        public ProgressBar progressBar;
        public TextView nameView;

        public MedicineAltViewHolder(View view) {
            super(view);
            progressBar = view.findViewById(R.id.pb_percent_item);
            nameView = view.findViewById(R.id.name_percent_item);
        }
    }
}
