/*
 * Shows clinic entries in a RecyclerView, each row with a title and a "年份: " label followed by the
 * publish year. When a row is bound, its position is stored in the item view's tag. A click passes
 * the view and that position to the OnItemClickListener.
 */
package cn.dorvoria.Treatment3D.adapter;

import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import cn.dorvoria.Treatment3D.R;
import cn.dorvoria.Treatment3D.bean.ClinicListBean;
import cn.dorvoria.Treatment3D.callback.OnItemClickListener;

import java.util.List;

public class ClinicListAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {
    private List<ClinicListBean> clinics;

    public ClinicListAdapter(List<ClinicListBean> clinics) {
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
        View layout = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_clinic_list, parent, false);

        // Checked once per holder at creation, so the listener has to be set before rows are first
        // created for clicks to work.
        if (itemClickListener != null) {
            layout.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    // Reads back the position stored by onBindViewHolder and unboxes it to an int.
                    itemClickListener.onItemClick(view, (int) view.getTag());
                }
            });
        }

        return new ClinicListViewHolder(layout);
    }

    /**
     * 设置RecyclerView.ViewHolder
     *
     * @param holder
     * @param position
     */
    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, final int position) {
        // Refreshed on each bind so a reused view reports the position it currently shows.
        holder.itemView.setTag(position);
        ((ClinicListViewHolder) holder).titleView.setText(clinics.get(position).title);
        ((ClinicListViewHolder) holder).timeView.setText("年份: "+clinics.get(position).publishyear);
    }


    public class ClinicListViewHolder extends RecyclerView.ViewHolder {
       public TextView titleView;
       public TextView timeView;

        public ClinicListViewHolder(View view) {
            super(view);
            titleView = view.findViewById(R.id.tv_title);
            timeView  = view.findViewById(R.id.tv_time);
        }
    }


    /**
     * Null means rows are created without any click handler.
     */
    private OnItemClickListener itemClickListener;

    public void setOnItemClickListener(OnItemClickListener listener) {
        this.itemClickListener = listener;
    }

}
