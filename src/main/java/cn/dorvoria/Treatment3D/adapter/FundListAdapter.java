/*
 * Binds JijinBean records into item_lcyj_jijin rows that show year, unit, principal, class name
 * and project name, and reports taps to an optional OnItemClickListener. onCreateViewHolder and
 * onBindViewHolder only forward to createFundHolder and bindFundItem, which do the inflating and
 * binding. The adapter is declared without a holder type, so onBindViewHolder casts to FundHolder;
 * this works because createFundHolder is the only source of holders. Positions travel to the click
 * handler through the row view's tag.
 */
package cn.dorvoria.Treatment3D.adapter;

import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import cn.dorvoria.Treatment3D.R;
import cn.dorvoria.Treatment3D.bean.JijinBean;
import cn.dorvoria.Treatment3D.callback.OnItemClickListener;

import java.util.List;

public class FundListAdapter extends RecyclerView.Adapter {
    private List<JijinBean> items;
    private OnItemClickListener listener;

    public FundListAdapter(List<JijinBean> items) {
        this.items = items;
    }

    @Override
    public int getItemCount() {
        return items.size();
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return createFundHolder(parent, viewType);
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        // The cast holds because onCreateViewHolder returns only FundHolder instances.
        bindFundItem((FundHolder)holder, position);
    }

    public void bindFundItem(FundHolder holder, int position) {
        // The click handler built in createFundHolder reads this tag as an int, so the tag is set
        // on every bind and a reused row reports its current position.
        holder.itemView.setTag(position);
        JijinBean jijinBean = items.get(position);
        // Field mapping: year goes to the time view, project_uni to the department view,
        // project_pi to the name view, project_classname to the type view and project_name to the
        // title.
        holder.timeView.setText(jijinBean.year);
        holder.departmentView.setText(jijinBean.project_uni);
        holder.nameView.setText(jijinBean.project_pi);
        holder.typeView.setText(jijinBean.project_classname);
        holder.titleView.setText(jijinBean.project_name);
    }

    public void setOnItemClickListener(OnItemClickListener listener) {
        this.listener = listener;
    }

    public FundHolder createFundHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_lcyj_jijin, parent, false);
        // The listener is read here at inflation time only; a listener set after rows exist does
        // not reach those rows.
        if (listener != null) {
            view.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    listener.onItemClick(v, (int)v.getTag());
                }
            });
        }
        return new FundHolder(view);
    }

    /**
     * Its fields are private, but the enclosing adapter can still assign them in bindFundItem
     * because FundHolder is an inner class.
     */
    public class FundHolder extends RecyclerView.ViewHolder {
        private TextView titleView;
        private TextView nameView;
        private TextView departmentView;
        private TextView timeView;
        private TextView typeView;

        public FundHolder(View itemView) {
            super(itemView);
            titleView = itemView.findViewById(R.id.title_jijin_item);
            nameView = itemView.findViewById(R.id.name_jijin_item);
            departmentView = itemView.findViewById(R.id.depart_jijin_item);
            timeView = itemView.findViewById(R.id.time_jijin_item);
            typeView = itemView.findViewById(R.id.type_jijin_item);
        }
    }

}
