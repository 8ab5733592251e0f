/*
 * Lists ZhinanListInfo entries with title, association_name, view_good, down_hits and updatetime,
 * using the item_zhinan layout and one uniform background. onCreateViewHolder and onBindViewHolder
 * delegate to inflateViewHolder and bindItem. Each bind tags the row view with its position, and
 * the click handler reads that tag to look up the entry and navigate through ARouter to
 * "/app/zhinandetail" with its guider_id.
 */
package cn.dorvoria.Treatment3D.adapter;

import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.alibaba.android.arouter.launcher.ARouter;

import cn.dorvoria.Treatment3D.R;
import cn.dorvoria.Treatment3D.bean.ZhinanListInfo;

import java.util.List;

public class GuideListAdapter extends RecyclerView.Adapter {
    private List<ZhinanListInfo> items;

    public GuideListAdapter(List<ZhinanListInfo> list) {
        this.items = list;
    }

    @Override
    public int getItemCount() {
        return items.size();
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return inflateViewHolder(parent, viewType);
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        bindItem((ViewHolder) holder, position);
    }

    public void bindItem(ViewHolder holder, int position) {
        ZhinanListInfo zhinanListInfo = items.get(position);
        holder.titleView.setText(zhinanListInfo.title);
        holder.authorView.setText(zhinanListInfo.association_name);
        holder.zanView.setText(zhinanListInfo.view_good);
        holder.downView.setText(zhinanListInfo.down_hits);
        holder.timeView.setText(zhinanListInfo.updatetime);
        // Stores the bind-time position; the handler below reads it from the clicked view through
        // a local variable that shadows the method parameter.
        holder.itemView.setTag(position);
        holder.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The entry is looked up at click time, so if the list changed without a rebind
                // the handler resolves to whatever entry now sits at that index.
                int position = (int) v.getTag();
                ARouter.getInstance().build("/app/zhinandetail")
                        .withString("guider_id", items.get(position).guider_id).navigation();
            }
        });
    }

    public ViewHolder inflateViewHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_zhinan, parent, false);
        return new ViewHolder(view);
    }

    public class ViewHolder extends RecyclerView.ViewHolder {
        TextView titleView;
        TextView authorView;
        TextView zanView;
        TextView downView;
        TextView timeView;

        public ViewHolder(View itemView) {
            super(itemView);
            titleView = itemView.findViewById(R.id.tv_zhinan_title);
            authorView = itemView.findViewById(R.id.tv_zhinan_author);
            zanView = itemView.findViewById(R.id.tv_zhinan_zan);
            downView = itemView.findViewById(R.id.tv_zhinan_down);
            timeView = itemView.findViewById(R.id.tv_zhinan_time);
        }
    }
}
