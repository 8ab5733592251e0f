/*
 * Shows key/value rows for a medicine's details, rendering each value as HTML. Binding rewrites
 * empty values in the shared list itself and, for display only, replaces the text "null" with a
 * placeholder; a row whose value is exactly "micromedex分级" hides its value view.
 */
package cn.dorvoria.Treatment3D.adapter;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.text.Html;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import cn.dorvoria.Treatment3D.R;
import cn.dorvoria.Treatment3D.bean.MedicineDetailsInfo;

import java.util.List;

/**
 * 药物详情的键值适配器
 */
public class MedicineDetailsAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {

    private List<MedicineDetailsInfo.ItemInfo> items;
    private final Context context;

    public MedicineDetailsAdapter(Context context, List<MedicineDetailsInfo.ItemInfo> keyValues) {
        this.context = context;
        this.items = keyValues;
    }

    @Override
    public int getItemCount() {
        return items.size();
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        final View view = LayoutInflater.from(context).inflate(R.layout.item_key_value, parent, false);
        return new ViewHolder(view);
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        ViewHolder viewHolder = (ViewHolder) holder;
        // Compares the value field, not the key, and runs before the empty-value rewrite; value
        // must be non-null here since equals is called on it.
        if (items.get(position).value.equals("micromedex分级")) {
            viewHolder.valueView.setVisibility(View.GONE);
        } else {
            viewHolder.valueView.setVisibility(View.VISIBLE);
        }
        // Writes into the item itself, so the placeholder stays in the caller's list after the
        // first bind.
        if (items.get(position).value.isEmpty()) items.get(position).value = "暂无数据";//当value 为空的时候 就 暂无数据
        viewHolder.keyView.setText(items.get(position).key);
        // String.replace swaps every literal occurrence with no regex, so "null" inside a longer
        // word is replaced too.
        viewHolder.valueView.setText(Html.fromHtml(items.get(position).value.replace("null", "暂无数据")));//注意这里使用了replace，不是配合正则表达式才能用 String中自带的
    }

    public class ViewHolder extends RecyclerView.ViewHolder {
        public TextView keyView;
        public TextView valueView;

        public ViewHolder(View view) {
            super(view);
            keyView = view.findViewById(R.id.tv_key);
            valueView = view.findViewById(R.id.tv_value);
        }
    }
}
