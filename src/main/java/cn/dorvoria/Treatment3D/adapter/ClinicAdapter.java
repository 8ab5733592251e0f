/*
 * Shows clinic departments in a RecyclerView, each row with the department name and its count
 * followed by a suffix. The position is stored as the item view's tag when a row is bound. A click
 * hands the view and that position to the OnItemClickListener.
 */
package cn.dorvoria.Treatment3D.adapter;

import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import cn.dorvoria.Treatment3D.R;
import cn.dorvoria.Treatment3D.bean.ClinicBean;
import cn.dorvoria.Treatment3D.callback.OnItemClickListener;

import java.util.List;

public class ClinicAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {
    private List<ClinicBean> clinics;

    public ClinicAdapter(List<ClinicBean> clinics) {
        this.clinics = clinics;
    }

    @Override
    public int getItemCount() {
        return clinics.size();
    }

    /**
     * 创建RecyclerView.ViewHolder
     *
     * @param parent
     * @param viewType
     * @return 返回对应的ViewHolder实例
     */
    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(final ViewGroup parent, int viewType) {
        View layout = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_clinic, parent, false);

        // The listener is checked only when a holder is created, so setOnItemClickListener must be
        // called before the RecyclerView creates rows; holders created earlier get no click
        // handler.
        if (itemClickListener != null) {
            layout.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    // The tag holds the position from the row's latest bind; the cast unboxes the
                    // stored Integer.
                    itemClickListener.onItemClick(view, (int) view.getTag());
                }
            });
        }

        return new ClinicViewHolder(layout);
    }

    /**
     * 设置RecyclerView.ViewHolder
     *
     * @param holder
     * @param position
     */
    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, final int position) {
        // The tag is reset on every bind, because a recycled view may now show a different
        // position.
        holder.itemView.setTag(position);
        ((ClinicViewHolder) holder).titleView.setText(clinics.get(position).department_name);
        ((ClinicViewHolder) holder).countView.setText(clinics.get(position).count+"篇");
    }


    public class ClinicViewHolder extends RecyclerView.ViewHolder {
        public TextView titleView;
        public TextView countView;


        public ClinicViewHolder(View view) {
            super(view);
            titleView = view.findViewById(R.id.title_lcyj_item);
            countView = view.findViewById(R.id.tv_count);
        }
    }


    /**
     * Stays null until set; while it is null, new rows get no click handler.
     */
    private OnItemClickListener itemClickListener;

    public void setOnItemClickListener(OnItemClickListener listener) {
        this.itemClickListener = listener;
    }

}
