/*
 * Shows FzjcListBean entries by name in a RecyclerView with the item_text layout and forwards taps
 * to an OnItemClickListener along with the row position. Every bind stores the position in the
 * row's tag, and the click handler takes it back from there.
 */
package cn.dorvoria.Treatment3D.adapter;

import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import cn.dorvoria.Treatment3D.R;
import cn.dorvoria.Treatment3D.bean.FzjcListBean;
import cn.dorvoria.Treatment3D.callback.OnItemClickListener;

import java.util.List;

public class ExamListAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {

    private List<FzjcListBean> items;
    private OnItemClickListener itemClickListener;

    public ExamListAdapter(List<FzjcListBean> items) {
        this.items = items;
    }

    @Override
    public int getItemCount() {
        return items.size();
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_text, parent, false);
        // Checked only at creation time: a listener set after rows exist reaches only rows created
        // afterwards, so it should be set before any row is created.
        if (itemClickListener!=null){
            view.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    itemClickListener.onItemClick(v,(int)v.getTag());
                }
            });
        }
        return new TitleViewHolder(view);
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        // Set on every bind because recycled rows move to new positions; onClick unboxes this
        // Integer with the (int) cast.
        holder.itemView.setTag(position);
        TitleViewHolder titleViewHolder = (TitleViewHolder) holder;
        titleViewHolder.titleView.setText(items.get(position).name);
    }

    public void setOnItemClickListener(OnItemClickListener itemClickListener) {
        this.itemClickListener = itemClickListener;
    }

    public class TitleViewHolder extends RecyclerView.ViewHolder {
        public TextView titleView;

        public TitleViewHolder(View itemView) {
            super(itemView);
            titleView = itemView.findViewById(R.id.title_lcyj_item);
        }
    }

}
