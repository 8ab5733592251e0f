/*
 * Lists SortModel entries by name and shows a letter header above the first row of each group, so
 * headers only line up when the list is grouped by sort key. Each bind takes the first character
 * of the row's sort key with firstLetterAt and finds the first position with that character
 * through positionOfLetter; only the row at that position shows the catalog header. With a
 * listener set, whole-row taps are reported by position and the introduce and case buttons are
 * hidden; without one, those buttons navigate through ARouter using the entry's name and getLetter
 * value.
 */
package cn.dorvoria.Treatment3D.adapter;

import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.alibaba.android.arouter.launcher.ARouter;

import cn.dorvoria.Treatment3D.R;
import cn.dorvoria.Treatment3D.callback.OnItemClickListener;
import cn.dorvoria.Treatment3D.custorm.sortlistview.SortModel;

import java.util.List;

/**
 * 按首字母分组的疾病结果列表适配器
 */
public class JibingResultAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {

    private List<SortModel> items;

    public JibingResultAdapter(List<SortModel> objects) {
        this.items = objects;
    }

    @Override
    public int getItemCount() {
        return items.size();
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        final View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_text_jibing_result, parent, false);

        // click event like ListView
        if (listener != null) {
            view.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View anotherView) {
                    listener.onItemClick(view, (int) view.getTag());
                }
            });
        }

        return new ViewHolder(view);
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder h, final int position) {
        // click event like ListView
        h.itemView.setTag(position);
        ViewHolder holder = (ViewHolder) h;
        holder.titleView.setText(items.get(position).getName());
        //根据position获取当前分类的首字母的Char ascii值
        int section = firstLetterAt(position);
        //如果当前位置等于该分类首字母的Char的位置 ，则认为是第一次出现
        int firstPosition =positionOfLetter(section);
        // For keys [A, B, B, C], rows 1 and 2 both get first position 1, so only row 1 shows "B";
        // the GONE branch keeps a recycled view from still showing an old header.
        if (position == firstPosition) {
            holder.catalogView.setVisibility(View.VISIBLE);
            holder.catalogView.setText(items.get(position).getSortKey());
        } else {
            holder.catalogView.setVisibility(View.GONE);
        }
        // Checked on every bind, so changing the listener alters the buttons at the next bind,
        // while the row click handler depends on the listener at view creation only.
        if (listener!=null){
            holder.introduceView.setVisibility(View.GONE);
            holder.caseView.setVisibility(View.GONE);
        }else {
            holder.introduceView.setVisibility(View.VISIBLE);
            holder.caseView.setVisibility(View.VISIBLE);
            holder.introduceView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    ARouter.getInstance().build("/app/yxdetail")
                            .withString("title",items.get(position).getName())
                            .withString("id",items.get(position).getLetter()).navigation();
                }
            });
            holder.caseView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    ARouter.getInstance().build("/app/casehome")
                            .withString("title",items.get(position).getName())
                            .withString("id",items.get(position).getLetter()).navigation();
                }
            });
        }
    }

    /**
     * ViewHolder class that keeps references to UI widgets (TextView, LinearLayout, etc).
     */
    public class ViewHolder extends RecyclerView.ViewHolder {
        public TextView titleView ;
        public TextView catalogView ;
        public TextView introduceView ;
        public TextView caseView ;
        public ViewHolder(View itemView) {
            super(itemView);
            titleView = itemView.findViewById(R.id.title_lcyj_item);
            catalogView = itemView.findViewById(R.id.catalog);
            introduceView = itemView.findViewById(R.id.tv_introduce);
            caseView = itemView.findViewById(R.id.tv_case);
        }
    }

    private OnItemClickListener listener;

    public void setListener(OnItemClickListener listener) {
        this.listener = listener;
    }
    /**
     * Returns the first character of the sort key as an int char code; an empty key makes charAt
     * throw.
     */
    public int firstLetterAt(int position)
    {
        return items.get(position).getSortKey().charAt(0);
    }

    public int positionOfLetter(int section)
    {
        // Linear scan from the top, so each bind costs up to the list length; when nothing matches
        // it returns -1, which equals no position, so no header is shown.
        for (int i = 0; i < getItemCount(); i++)
        {
            String sortStr = items.get(i).getSortKey();
            char firstChar = sortStr.toUpperCase().charAt(0);
            if (firstChar == section)
            {
                return i;
            }
        }
        return -1;
    }
}
