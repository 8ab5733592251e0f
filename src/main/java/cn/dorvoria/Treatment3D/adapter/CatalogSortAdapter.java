/*
 * RecyclerView adapter over SortModel items that reuses the disease-result row layout, with its
 * introduce and case views hidden. Each bind stores the position in the row's tag, and the click
 * handler reads that tag. A heading is shown only on the row whose index matches
 * findCatalogPosition for the first character of its sort key. The click handler is attached when
 * a holder is created, so setListener must be called before the first rows are laid out.
 */
package cn.dorvoria.Treatment3D.adapter;

import android.support.v7.widget.RecyclerView;
import android.text.Html;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import cn.dorvoria.Treatment3D.R;
import cn.dorvoria.Treatment3D.callback.OnItemClickListener;
import cn.dorvoria.Treatment3D.custorm.sortlistview.SortModel;

import java.util.List;

/**
 * Alphabetical catalogue: a letter heading above the first item of each sort-key group, the name
 * with its count (kept in the letter field) in grey.
 */
public class CatalogSortAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {
    private List<SortModel> items;
    private OnItemClickListener listener;

    public CatalogSortAdapter(List<SortModel> items) {
        this.items = items;
    }

    @Override
    public int getItemCount() {
        return items.size();
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_text_jibing_result, parent, false);
        view.findViewById(R.id.tv_introduce).setVisibility(View.GONE);
        view.findViewById(R.id.tv_case).setVisibility(View.GONE);
        // The listener is read once, when the holder is created. Rows created before setListener
        // never report clicks.
        if (listener != null) {
            view.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    listener.onItemClick(v, (int) v.getTag());
                }
            });
        }
        return new CatalogHolder(view);
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        // The tag is refreshed on every bind, so a recycled row reports its current position.
        holder.itemView.setTag(position);
        CatalogHolder catalogHolder = (CatalogHolder) holder;
        SortModel item = items.get(position);
        String count = item.getLetter();
        // A null count, the text "null" or "0" all show the name alone. A count of "5" shows the
        // name followed by a grey "(5)".
        if (count == null || count.equals("null") || count.equals("0")) {
            catalogHolder.titleView.setText(item.getName());
        } else {
            // HTML is used so only the count is drawn in grey.
            catalogHolder.titleView.setText(Html.fromHtml(item.getName() + "<font color='#888888'>(" + count + ")</font>"));
        }
        //只在该分类首次出现的位置显示分类标题
        if (position == findCatalogPosition(item.getSortKey().charAt(0))) {
            catalogHolder.catalogView.setVisibility(View.VISIBLE);
            catalogHolder.catalogView.setText(item.getSortKey());
        } else {
            catalogHolder.catalogView.setVisibility(View.GONE);
        }
    }

    public void setListener(OnItemClickListener listener) {
        this.listener = listener;
    }

    /**
     * The first index whose sort key starts with c (upper-cased), or -1 when none does.
     */
    public int findCatalogPosition(char c) {
        // A linear scan that onBindViewHolder runs on every bind. For example, with keys A, A, B,
        // searching for 'B' returns 2.
        for (int i = 0; i < getItemCount(); i++) {
            if (items.get(i).getSortKey().toUpperCase().charAt(0) == c) {
                return i;
            }
        }
        return -1;
    }

    /**
     * Caches the title view and the heading view for each row.
     */
    public class CatalogHolder extends RecyclerView.ViewHolder {
        public TextView titleView;
        private TextView catalogView;

        public CatalogHolder(View itemView) {
            super(itemView);
            titleView = itemView.findViewById(R.id.title_lcyj_item);
            catalogView = itemView.findViewById(R.id.catalog);
        }
    }
}
