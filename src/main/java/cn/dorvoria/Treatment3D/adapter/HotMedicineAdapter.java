/*
 * Shows a ranked list of MedicineInfo entries, each row with name, company and a rank number, and
 * opens the medicine detail route through ARouter when a row is tapped. Unlike the listener-based
 * adapters, every bind installs its own click handler. No external listener or view tag is
 * involved, and the rank is computed from the adapter position alone.
 */
package cn.dorvoria.Treatment3D.adapter;

import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import cn.dorvoria.Treatment3D.R;
import cn.dorvoria.Treatment3D.bean.MedicineInfo;

import java.util.List;

public class HotMedicineAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {
    private List<MedicineInfo> items;

    public HotMedicineAdapter(List<MedicineInfo> items) {
        this.items = items;
    }

    @Override
    public int getItemCount() {
        return items.size();
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_med_hot, parent, false);
        return new HotMedicineHolder(view);
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, final int position) {
        HotMedicineHolder medHolder = (HotMedicineHolder) holder;
        MedicineInfo medicineInfo = items.get(position);
        medHolder.nameView.setText(medicineInfo.name);
        medHolder.companyView.setText(medicineInfo.company);
        // The rank is one-based and evaluates left to right: position 0 becomes (0 + 1) + "" =
        // "1", and position 9 shows "10".
        medHolder.rankView.setText(position + 1 + "");
        // The handler captures this bind's position and is replaced on every bind, so a recycled
        // row carries the position it currently shows. It reads items at tap time, so that index
        // must still exist in the list then.
        medHolder.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Passes the entry's name and drug_id as string extras to the /app/medicinedetails
                // route.
                com.alibaba.android.arouter.launcher.ARouter.getInstance()
                        .build("/app/medicinedetails")
                        .withString("name", items.get(position).name)
                        .withString("drug_id", items.get(position).drug_id)
                        .navigation();
            }
        });
    }

    public class HotMedicineHolder extends RecyclerView.ViewHolder {
        public TextView nameView;
        public TextView companyView;
        public TextView rankView;

        public HotMedicineHolder(View itemView) {
            super(itemView);
            nameView = itemView.findViewById(R.id.tv_title);
            companyView = itemView.findViewById(R.id.tv_explain);
            rankView = itemView.findViewById(R.id.tv_num);
        }
    }

}
