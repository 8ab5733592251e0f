/*
 * Shows a fixed list of seven identity titles and returns the tapped one to the calling screen.
 * initViews fills titles and attaches AuthAdapter, which reads that same list, and loadData
 * installs the row click handler that packs the choice into a result Intent and closes the screen.
 * The back image closes the screen without setting a result.
 */
package cn.dorvoria.Treatment3D.activity;

import android.content.Intent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.ListView;
import android.widget.TextView;

import cn.dorvoria.Treatment3D.R;
import cn.dorvoria.Treatment3D.base.BaseActivity;

import java.util.ArrayList;
import java.util.List;

public class SelectAuthActivity extends BaseActivity implements View.OnClickListener {
    private ListView listView;
    /**
     * Backing list shared by the adapter and the click handler. A row's position indexes straight
     * into it, so both always see the same order.
     */
    private List<String> titles = new ArrayList<>();

    @Override
    protected int getLayoutId() {
        return R.layout.activity_select_auth;
    }

    @Override
    protected String getUmengName() {
        return "选择身份页面";
    }

    @Override
    protected void initViews() {
        titles.add("医生");
        titles.add("护师");
        titles.add("药师");
        titles.add("技师");
        titles.add("医学生");
        titles.add("企业");
        titles.add("科研");
        findViewById(R.id.img_back).setOnClickListener(this);
        listView = findViewById(R.id.listView);
        listView.setAdapter(new AuthAdapter());
    }

    @Override
    protected void loadData() {
        listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                Intent intent = new Intent();
                // The returned position is one-based, so tapping the third row sends 3 together
                // with that row's title. The caller receives result code 200.
                intent.putExtra("position", position + 1);
                intent.putExtra("title", titles.get(position));
                setResult(200, intent);
                finish();
            }
        });
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.img_back:
                finish();
                break;
        }
    }

    class AuthAdapter extends BaseAdapter {

        @Override
        public int getCount() {
            return titles.size();
        }

        @Override
        public Object getItem(int position) {
            // Returns the boxed position, not the title string.
            return position;
        }

        @Override
        public long getItemId(int position) {
            return position;
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            AuthViewHolder viewHolder;
            // A row is inflated only when no recycled view is offered. The holder stored as the
            // tag avoids repeating findViewById when a row is reused.
            if (convertView == null) {
                convertView = LayoutInflater.from(activity).inflate(R.layout.item_auth_select, null);
                viewHolder = new AuthViewHolder();
                viewHolder.titleView = convertView.findViewById(R.id.tv_title);
                convertView.setTag(viewHolder);
            } else {
                viewHolder = (AuthViewHolder) convertView.getTag();
            }
            // The text is set on both paths because a recycled row still shows the title of the
            // row it last displayed.
            viewHolder.titleView.setText(titles.get(position));
            return convertView;
        }
    }

    private class AuthViewHolder {
        private TextView titleView;
    }
}
