/*
 * Lists MedicineInfo entries as single-line titles in item_text_arror rows. How a title is built
 * depends on the sourceType string fixed at construction. Row taps go to an optional
 * OnItemClickListener through the position stored in the row view's tag. The listener is attached
 * only when rows are inflated, so it must be set before the list first lays out.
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

public class MedicineTitleAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {
    private List<MedicineInfo> items;
    private OnItemClickListener listener;
    /**
     * It is compared with equals on every bind, so it must be non-null.
     */
    private final String sourceType; //数据的来源方式

    public MedicineTitleAdapter(List<MedicineInfo> items, String sourceType) {
        this.items = items;
        this.sourceType = sourceType;
    }

    @Override
    public int getItemCount() {
        return items.size();
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_text_arror, parent, false);
        // The listener is read only at inflation, so rows created before setOnItemClickListener
        // never report taps.
        if (listener != null) {
            view.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    listener.onItemClick(v, (int) v.getTag());
                }
            });
        }
        return new MedicineTitleHolder(view);
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        holder.itemView.setTag(position);
        MedicineTitleHolder medicineTitleHolder = (MedicineTitleHolder)holder;
        MedicineInfo medicineInfo = items.get(position);
        // The four listed source types show the plain name, "med_coll_3" shows produce_name, and
        // every other value shows the name with an optional count. All three paths parse HTML in
        // the text.
        if (sourceType.equals("med_home") || sourceType.equals("ch_med_home") ||
                sourceType.equals("med_search") || sourceType.equals("med_coll_2")) {
            medicineTitleHolder.titleView.setText(Html.fromHtml(medicineInfo.name));
        } else if (sourceType.equals("med_coll_3")) {
            medicineTitleHolder.titleView.setText(Html.fromHtml(medicineInfo.produce_name));
        } else {
            // Example: name "A" with num "12" renders as A(12), with the count in grey font. A num
            // of null, "null" or "0" shows only the name.
            if (medicineInfo.num==null || medicineInfo.num.equals("null") || medicineInfo.num.equals("0")) {
                medicineTitleHolder.titleView.setText(Html.fromHtml(medicineInfo.name));
            } else {
                medicineTitleHolder.titleView.setText(Html.fromHtml(medicineInfo.name + "<font color='#888888'>(" + medicineInfo.num + ")</font>"));
            }
        }
    }

    public void setOnItemClickListener(OnItemClickListener listener) {
        this.listener = listener;
    }

    public class MedicineTitleHolder extends RecyclerView.ViewHolder {
        public TextView titleView;
        public MedicineTitleHolder(View itemView) {
            super(itemView);
            titleView = itemView.findViewById(R.id.title_lcyj_item);
        }
    }

}
