/*
 * Shows each Symptoms entry as a checkbox labelled with scname_cn and checked from its isSelected
 * flag. The adapter's list holds the selection state: a user toggle writes isSelected back into
 * the entry and then tells the OnItemCheckListener the position and new state. Because rows are
 * recycled, each bind restores the stored state before attaching a fresh change handler.
 */
package cn.dorvoria.Treatment3D.adapter;

import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckBox;
import android.widget.CompoundButton;

import cn.dorvoria.Treatment3D.R;
import cn.dorvoria.Treatment3D.bean.Symptoms;
import cn.dorvoria.Treatment3D.callback.OnItemCheckListener;

import java.util.List;

public class SymptomCheckAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {


    private List<Symptoms> items;
    public SymptomCheckAdapter(List<Symptoms> symptoms){
        this.items = symptoms;
    }
    @Override
    public int getItemCount() {
        return items.size();
    }


    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        final View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_checkbox, parent, false);
        return new ViewHolder(view);
    }


    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder h, final int position) {
        ViewHolder holder = (ViewHolder) h;
        holder.checkBox.setText(items.get(position).scname_cn);
        // Stored on the checkbox so the change handler finds the entry of the current bind rather
        // than a stale captured index.
        holder.checkBox.setTag(position);
        // The previous bind's listener is taken off first, so restoring the stored state reports no change.
        holder.checkBox.setOnCheckedChangeListener(null);
        holder.checkBox.setChecked(items.get(position).isSelected);
        holder.checkBox.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                // Without a listener the checkbox still toggles but isSelected is not written, so
                // the shown state reverts the next time the row is bound.
                if (listener != null) {
                    int pos = (int) buttonView.getTag();
                    items.get(pos).isSelected = isChecked;
                    listener.onCheckedChanged(buttonView,isChecked, pos);
                }
            }
        });
    }

    /**
     * ViewHolder class that keeps references to UI widgets (TextView, LinearLayout, etc).
     */
    public class ViewHolder extends RecyclerView.ViewHolder {
        private CheckBox checkBox;
        public ViewHolder(View itemView) {
            super(itemView);
            checkBox = itemView.findViewById(R.id.radiobutton_bansui);
        }
    }

    private OnItemCheckListener listener;
    public void setListener(OnItemCheckListener listener) {
        this.listener = listener;
    }
}
