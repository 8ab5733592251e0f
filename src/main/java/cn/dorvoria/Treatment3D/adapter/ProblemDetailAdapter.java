/*
 * Lists ProblemInfo entries with content, creation time, replay text and a nested grid of
 * pictures. Every bind creates a new PictureGridAdapter over that problem's picture list. Tapping
 * a picture opens ShowImgActivity with the whole list, the tapped index and the source "net". Row
 * views are reused through a holder stored in each view's tag.
 */
package cn.dorvoria.Treatment3D.adapter;

import android.content.Context;
import android.content.Intent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.TextView;

import cn.dorvoria.Treatment3D.R;
import cn.dorvoria.Treatment3D.activity.ShowImgActivity;
import cn.dorvoria.Treatment3D.bean.ProblemInfo;
import cn.dorvoria.Treatment3D.custorm.MyGridView;

import java.util.List;

public class ProblemDetailAdapter extends BaseAdapter {
    private List<ProblemInfo> problems;
    private Context context;

    public ProblemDetailAdapter(List<ProblemInfo> problems, Context context) {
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
    public View getView(final int position, View convertView, ViewGroup parent) {
        ProblemDetailViewHolder holder;
        // Views are looked up only when a row is first inflated; recycled rows take the holder
        // from the tag.
        if (convertView == null) {
            holder = new ProblemDetailViewHolder();
            convertView = LayoutInflater.from(context).inflate(R.layout.item_problem_detail, null);

            holder.titleView = convertView.findViewById(R.id.tv_title);
            holder.timeView = convertView.findViewById(R.id.tv_time);
            holder.gridView = convertView.findViewById(R.id.my_gridView);
            holder.replyView = convertView.findViewById(R.id.tv_message);
            convertView.setTag(holder);
        } else {
            holder = (ProblemDetailViewHolder) convertView.getTag();
        }
        holder.timeView.setText(problems.get(position).created_at);
        holder.titleView.setText(problems.get(position).content);

        // A new adapter is set on each bind because a recycled grid may still hold another
        // problem's pictures.
        PictureGridAdapter pictureAdapter = new PictureGridAdapter(context, problems.get(position).picture);
        holder.gridView.setAdapter(pictureAdapter);
        // The listener is replaced on each bind and captures the final position, so a tap refers
        // to this row's problem.
        holder.gridView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int pictureIndex, long id) {
                Intent intent = new Intent();
                intent.setClass(context, ShowImgActivity.class);
                intent.putExtra("data", problems.get(position).picture);
                // pictureIndex is the tapped cell's index within the same list passed as "data".
                intent.putExtra("position", pictureIndex);
                intent.putExtra("from", "net");
                context.startActivity(intent);
            }
        });
        // Set on every bind so a recycled row does not keep the previous problem's text.
        holder.replyView.setText(problems.get(position).replay);
        return convertView;
    }

    private class ProblemDetailViewHolder {
        private TextView titleView, timeView;
        public MyGridView gridView;
        public TextView replyView;
    }
}
