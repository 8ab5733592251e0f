/*
 * Shows keyword strings as chips and reports a tap with the holder's adapter position, read at
 * click time instead of being stored in a tag. The listener is also checked at click time, so
 * setListener can be called at any point. The keyword list is held by reference, so the caller
 * notifies the adapter after changing it.
 */
package cn.dorvoria.Treatment3D.adapter;

import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import cn.dorvoria.Treatment3D.R;
import cn.dorvoria.Treatment3D.callback.OnItemClickListener;

import org.xutils.DbManager;

import java.util.List;

/**
 * Hot search keywords as chips. A tap reports the keyword's index; the caller keeps the history in
 * the database it gave.
 */
public class HotSearchAdapter extends RecyclerView.Adapter<HotSearchAdapter.ViewHolder> {
    private List<String> keywords;
    private DbManager dbManager;
    private OnItemClickListener listener;

    public HotSearchAdapter(List<String> keywords, DbManager dbManager) {
        this.keywords = keywords;
        this.dbManager = dbManager;
    }

    public void setListener(OnItemClickListener listener) {
        this.listener = listener;
    }

    @Override
    public int getItemCount() {
        return keywords.size();
    }

    @Override
    public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return new ViewHolder(LayoutInflater.from(parent.getContext()).inflate(R.layout.item_hot_search, parent, false));
    }

    @Override
    public void onBindViewHolder(final ViewHolder holder, int position) {
        holder.keywordView.setText(keywords.get(position));
        // A new listener is set on each bind. getAdapterPosition is read at click time, so it
        // reflects the current position, and it returns NO_POSITION (-1) while a removal is
        // pending layout.
        holder.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Clicks are ignored until a listener is set.
                if (listener != null) {
                    listener.onItemClick(v, holder.getAdapterPosition());
                }
            }
        });
    }

    public class ViewHolder extends RecyclerView.ViewHolder {
        TextView keywordView;

        public ViewHolder(View itemView) {
            super(itemView);
            keywordView = itemView.findViewById(R.id.tv_keyword);
        }
    }
}
