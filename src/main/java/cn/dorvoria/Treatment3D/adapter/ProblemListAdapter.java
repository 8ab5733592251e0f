/*
 * Lists ProblemInfo entries with topic title, creation time and a status label. Row views are
 * reused through a holder stored in each view's tag. The numeric status picks both the label text
 * and its color.
 */
package cn.dorvoria.Treatment3D.adapter;

import android.content.Context;
import android.support.v4.content.ContextCompat;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import cn.dorvoria.Treatment3D.R;
import cn.dorvoria.Treatment3D.bean.ProblemInfo;

import java.util.List;

public class ProblemListAdapter extends BaseAdapter {
    private List<ProblemInfo> problems;
    private Context context;

    public ProblemListAdapter(List<ProblemInfo> problems, Context context) {
        this.problems = problems;
        this.context = context;
    }


    @Override
    public int getCount() {
        return problems.size();
    }

    @Override
    public Object getItem(int position) {
        return problems.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        ProblemListViewHolder holder;
        // Views are looked up only for a newly inflated row; later calls reuse the holder from the
        // tag.
        if (convertView == null) {
            holder = new ProblemListViewHolder();
            convertView = LayoutInflater.from(context).inflate(R.layout.item_problem_list, null);
            holder.titleView = convertView.findViewById(R.id.tv_title);
            holder.timeView = convertView.findViewById(R.id.tv_time);
            holder.statusView = convertView.findViewById(R.id.tv_state);
            convertView.setTag(holder);
        } else {
            holder = (ProblemListViewHolder) convertView.getTag();
        }
        holder.timeView.setText(problems.get(position).created_at);
        holder.titleView.setText(problems.get(position).topic_title);
        // Only status 2 shows "待回复" (awaiting reply) in gray. Every other value, such as 0 or 1,
        // shows "已回复" (replied) in the F96566 color. Both branches set text and color, so a
        // recycled row never keeps the previous state. ContextCompat.getColor resolves the color
        // resource on all API levels.
        if (problems.get(position).status == 2) {
            holder.statusView.setText("待回复");
            holder.statusView.setTextColor(ContextCompat.getColor(context, R.color.text_8c8c8c));
        } else {
            holder.statusView.setText("已回复");
            holder.statusView.setTextColor(ContextCompat.getColor(context, R.color.F96566));
        }
        return convertView;
    }

    private class ProblemListViewHolder {
        private TextView titleView, timeView;
        public TextView statusView;
    }
}
