/*
 * Feeds the header grid of section titles, one TextView per title. It highlights the first title
 * and forwards taps as title indexes to an optional OnTitleClickListener. The titles list is held
 * by reference, so an owner that edits it and calls notifyDataSetChanged, as SicknessDetailAdapter
 * does, changes the grid without needing a new adapter.
 */
package cn.dorvoria.Treatment3D.adapter;

import android.content.Context;
import android.support.v4.content.ContextCompat;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import cn.dorvoria.Treatment3D.R;

import java.util.List;

public class TitleGridAdapter extends BaseAdapter {
    private final List<String> titles;
    private final Context context;
    /**
     * Stored from the constructor; no method shown here reads it.
     */
    private int columns;
    private OnTitleClickListener titleClickListener;

    public TitleGridAdapter(List<String> titles, Context context, int columns) {
        this.titles = titles;
        this.context = context;
        this.columns = columns;
    }

    public void setOnTitleClickListener(OnTitleClickListener listener) {
        this.titleClickListener = listener;
    }

    @Override
    public int getCount() {
        return titles.size();
    }

    @Override
    public Object getItem(int position) {
        // Returns the index itself rather than the title string.
        return position;
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(final int position, View convertView, ViewGroup parent) {
        // A new row is inflated on every call and convertView is not reused, so each redraw also
        // builds a fresh click listener.
        View view = View.inflate(context, R.layout.item_title_grideview, null);
        TextView textView = view.findViewById(R.id.textView);
        textView.setText(titles.get(position));
        // Only index 0 takes the app color; every other title uses the text333 color.
        if(position == 0){
            textView.setTextColor(ContextCompat.getColor(context, R.color.app_color));
        } else {
            textView.setTextColor(ContextCompat.getColor(context, R.color.text333));
        }
        textView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The listener is checked at tap time, so a listener set after the grid is drawn
                // still receives taps; taps made while none is set do nothing.
                if(titleClickListener != null) {
                    titleClickListener.onTitleClick(position);
                }
            }
        });
        return view;
    }

    public interface OnTitleClickListener{
        void onTitleClick(int position);
    }
}
