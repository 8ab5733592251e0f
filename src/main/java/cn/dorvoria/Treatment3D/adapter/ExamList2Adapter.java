/*
 * Lists FzjcList2Bean entries by their name_cn in a RecyclerView using the item_text layout, and
 * reports taps to an OnItemClickListener together with the tapped position. Each bind writes the
 * position into the row's tag, and the click handler reads it back from there.
 */
package cn.dorvoria.Treatment3D.adapter;

import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import cn.dorvoria.Treatment3D.R;
import cn.dorvoria.Treatment3D.bean.FzjcList2Bean;
import cn.dorvoria.Treatment3D.callback.OnItemClickListener;

import java.util.List;

public class ExamList2Adapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {

    private List<FzjcList2Bean> items;
    private OnItemClickListener itemClickListener;

    public ExamList2Adapter(List<FzjcList2Bean> items) {
        this.items = items;
    }

    @Override
    public int getItemCount() {
        return items.size();
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_text, parent, false);
        // The listener is attached only when a row is created, so setOnItemClickListener must be
        // called before rows are created; rows made earlier stay without a click handler.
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
        // Rewritten on every bind so that a recycled row reports its current position; the (int)
        // cast in onClick unboxes this Integer.
        holder.itemView.setTag(position);
        TitleViewHolder titleViewHolder = (TitleViewHolder) holder;
        titleViewHolder.titleView.setText(items.get(position).name_cn);
    }

    public void setOnItemClickListener(OnItemClickListener itemClickListener){
        this.itemClickListener = itemClickListener;
    }

    public class TitleViewHolder extends RecyclerView.ViewHolder {
        public TextView titleView;

        public TitleViewHolder(View itemView){
            super(itemView);
            titleView = itemView.findViewById(R.id.title_lcyj_item);
        }
    }
}
