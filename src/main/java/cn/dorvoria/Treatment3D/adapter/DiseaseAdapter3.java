/*
 * Shows disease names in a RecyclerView, one row per JibingBean using the text-with-arrow layout.
 * Each bound row stores its position as the item view's tag. Nothing in this adapter reads that
 * tag or handles clicks.
 */
package cn.dorvoria.Treatment3D.adapter;

import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import cn.dorvoria.Treatment3D.R;
import cn.dorvoria.Treatment3D.bean.JibingBean;

import java.util.List;

public class DiseaseAdapter3 extends RecyclerView.Adapter<RecyclerView.ViewHolder> {
    private List<JibingBean> diseases;


    public DiseaseAdapter3(List<JibingBean> diseases) {
        this.diseases = diseases;
    }

    @Override
    public int getItemCount() {
        return diseases.size();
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
        View layout = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_text_arror, parent, false);
        return new ViewHolder(layout);
    }

    /**
     * 设置RecyclerView.ViewHolder
     *
     * @param holder
     * @param position
     */
    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        // Reset on every bind, because a recycled view may now show another position.
        holder.itemView.setTag(position);
        ((ViewHolder) holder).titleView.setText(diseases.get(position).disease_name);
    }

    public class ViewHolder extends RecyclerView.ViewHolder {
        public TextView titleView;

        public ViewHolder(View view) {
            super(view);
            titleView = view.findViewById(R.id.title_lcyj_item);
        }
    }

}
