/*
 * Shows a list of CaseListInfo entries as one-line rows holding each entry's case_name.
 * onBindViewHolder stores the row's adapter position as the view's tag, and the click handler
 * attached in onCreateViewHolder reads that tag back to report which row was tapped. The listener
 * is only checked when a holder is created, so setListener must be called before the RecyclerView
 * first inflates rows; rows created earlier get no click handler.
 */
package cn.dorvoria.Treatment3D.adapter;

import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import cn.dorvoria.Treatment3D.R;
import cn.dorvoria.Treatment3D.bean.CaseListInfo;
import cn.dorvoria.Treatment3D.callback.OnItemClickListener;

import java.util.List;

public class CaseListAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {


    /**
     * Held by reference, so later changes to the caller's list appear only after the RecyclerView
     * is notified of them.
     */
    private List<CaseListInfo> items;
    public CaseListAdapter(List<CaseListInfo> caseListInfos){
        this.items = caseListInfos;
    }
    @Override
    public int getItemCount() {
        return items.size();
    }


    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        final View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_text_arror, parent, false);
        if (listener!=null){
            view.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // The tag holds the position from the latest bind, so a recycled view reports
                    // the row it currently shows, not the one it was created for.
                    listener.onItemClick(view,(int) view.getTag());
                }
            });
        }
        return new ViewHolder(view);
    }


    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder h, int position) {
        // click event like ListView
        h.itemView.setTag(position);
        ViewHolder holder = (ViewHolder) h;
        holder.titleView.setText(items.get(position).case_name);

    }

    /**
     * ViewHolder class that keeps references to UI widgets (TextView, LinearLayout, etc).
     */
    public class ViewHolder extends RecyclerView.ViewHolder {
        public TextView titleView ;
        public ViewHolder(View itemView) {
            super(itemView);
            titleView = itemView.findViewById(R.id.title_lcyj_item);

        }
    }

    private OnItemClickListener listener;
    public void setListener(OnItemClickListener listener) {
        this.listener = listener;
    }
}
