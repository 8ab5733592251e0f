/*
 * Shows literature entries (WenxianBean) as rows with title, author, a PMID line and a one-line
 * citation built from journal, date, volume, issue and pages. A tap opens the /app/wenxiandetail
 * route with the entry's id and title. The tapped position is taken from the row view's tag, which
 * each bind sets before installing the click handler. The holder also looks up a rating bar, but
 * no bind step writes to it.
 */
package cn.dorvoria.Treatment3D.adapter;

import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RatingBar;
import android.widget.TextView;

import cn.dorvoria.Treatment3D.R;
import cn.dorvoria.Treatment3D.bean.WenxianBean;

import java.util.List;

public class LiteratureListAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {
    private List<WenxianBean> items;

    public LiteratureListAdapter(List<WenxianBean> items) {
        this.items = items;
    }

    @Override
    public int getItemCount() {
        return items.size();
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_lczj_list, parent, false);
        return new LiteratureHolder(view);
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        LiteratureHolder listHolder = (LiteratureHolder)holder;
        listHolder.titleView.setText(items.get(position).title);
        listHolder.contentView.setText(items.get(position).author);
        // The identifier is prefixed with "PMID: "; a null pmid shows as the text null after the
        // prefix.
        listHolder.pmidView.setText("PMID: " + items.get(position).pmid);
        listHolder.timeView.setText(items.get(position).journal + "  " +items.get(position).pubdate
                + ";" + items.get(position).ref + "(" + items.get(position).issue + ");"
                +items.get(position).medline_pgn);
        // The handler reads the tag instead of capturing position, so a reused row reports the
        // position it was most recently bound to.
        holder.itemView.setTag(position);
        holder.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                int tag = (int) view.getTag();
                // Uses the tag's index to send that entry's id and title as string extras to the
                // detail route.
                com.alibaba.android.arouter.launcher.ARouter.getInstance()
                        .build("/app/wenxiandetail")
                        .withString("id", items.get(tag).id)
                        .withString("title", items.get(tag).title)
                        .navigation();
            }
        });
    }

    public class LiteratureHolder extends RecyclerView.ViewHolder {
        public TextView titleView;
        public TextView contentView;
        public RatingBar ratingBar;
        public TextView timeView;
        public TextView pmidView;

        public LiteratureHolder(View itemView) {
            super(itemView);
            titleView = itemView.findViewById(R.id.title_lczj_list);
            contentView = itemView.findViewById(R.id.content_lczj_list);
            ratingBar = itemView.findViewById(R.id.ratingbar_lczj_item);
            timeView = itemView.findViewById(R.id.time_lczj_list);
            pmidView = itemView.findViewById(R.id.pmid_lczj_list);
        }
    }

}
