/*
 * Lists ZhinanListInfo entries in rows showing title, association_name, view_good, down_hits and
 * updatetime, with row backgrounds alternating between two drawables by position parity.
 * onCreateViewHolder and onBindViewHolder only delegate to the public inflateViewHolder and
 * bindItem, which do the work. Tapping a row navigates through ARouter to the "/app/zhinandetail"
 * route, passing the entry's guider_id.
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

public class GuideAlternatingAdapter extends RecyclerView.Adapter {
    private List<ZhinanListInfo> items;

    public GuideAlternatingAdapter(List<ZhinanListInfo> list) {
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
        //奇偶行交替使用不同的背景
        if(position%2==0){
            // Positions 0, 2, 4 get touch_bg and 1, 3, 5 get touch_bg_gray; both branches set a
            // background so a recycled view never keeps its previous row's colour.
            holder.itemView.setBackgroundResource(R.drawable.touch_bg);
        }else{
            holder.itemView.setBackgroundResource(R.drawable.touch_bg_gray);
        }
        // Captured as final for the click handler, so each bind installs a new listener tied to
        // the entry shown at bind time, replacing the one from the holder's previous row.
        final ZhinanListInfo zhinanListInfo = items.get(position);
        holder.titleView.setText(zhinanListInfo.title);
        holder.authorView.setText(zhinanListInfo.association_name);
        holder.zanView.setText(zhinanListInfo.view_good);
        holder.downView.setText(zhinanListInfo.down_hits);
        holder.timeView.setText(zhinanListInfo.updatetime);
        holder.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                ARouter.getInstance().build("/app/zhinandetail")
                        .withString("guider_id", zhinanListInfo.guider_id).navigation();
            }
        });
    }

    @Override
    public long getItemId(int position) {
        // The id is just the position, so ids shift whenever entries are inserted or removed.
        return position;
    }

    public ViewHolder inflateViewHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_list_zhinan, parent, false);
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
