/*
 * Medicine search entry screen for one search type, read from the "type" argument, where 1, 2 or 3
 * choose the hint text. A keyword comes from the edit box (search button or keyboard search
 * action), from a hot-keyword chip loaded from the server, or from a history row. Each of these
 * paths calls saveHistory to store the keyword in the xUtils database and then openResult to route
 * to "/app/medresult" with the type and key. History rows are filtered by type and reloaded in
 * onResume, so coming back from the result page shows the latest searches.
 */
package cn.dorvoria.Treatment3D.fragment;

import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.EditorInfo;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import cn.dorvoria.Treatment3D.R;
import cn.dorvoria.Treatment3D.adapter.HotSearchAdapter;
import cn.dorvoria.Treatment3D.base.BaseFragment;
import cn.dorvoria.Treatment3D.bean.MedSearchHistory;
import cn.dorvoria.Treatment3D.callback.OnItemClickListener;
import cn.dorvoria.Treatment3D.custorm.FlowLayoutManager;
import cn.dorvoria.Treatment3D.util.ApiUrls;
import cn.dorvoria.Treatment3D.util.AppUtils;
import cn.dorvoria.Treatment3D.util.HttpHelper;
import cn.dorvoria.Treatment3D.util.JsonParser;
import cn.dorvoria.Treatment3D.util.ToastUtil;

import com.alibaba.android.arouter.launcher.ARouter;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.xutils.DbManager;
import org.xutils.db.sqlite.WhereBuilder;
import org.xutils.ex.DbException;
import org.xutils.x;

/**
 * 药品搜索Fragment
 */
public class MedSearchFragment extends BaseFragment implements View.OnClickListener, TextView.OnEditorActionListener {
    private EditText searchEdit;
    private ListView historyListView;
    private RecyclerView hotSearchView;
    private TextView emptyHint;
    private TextView deleteButton;
    private View dividerView;
    /**
     * Search type from the arguments, 1 by default; it picks the hint, is sent as "from" in the
     * hot-keyword request and fills the type column of history rows.
     */
    private int type;

    private SearchHistoryAdapter historyAdapter;
    private ArrayList<MedSearchHistory> histories;
    private HotSearchAdapter hotSearchAdapter;
    private List<String> hotKeywords;
    /**
     * Opened in initViews from AppUtils.getDaoConfig() and also handed to HotSearchAdapter.
     */
    private DbManager dbManager;

    @Override
    protected int getLayoutId() {
        return R.layout.fragment_med_search;
    }

    @Override
    protected void loadData() {
        Map<String, String> params = new HashMap<>();
        params.put("type", "2");
        params.put("from", type + "");
        // Kept in the single inherited cancelable field, so a later loadData call replaces the
        // stored reference.
        cancelable = HttpHelper.getInstance()
                .getJsonMaybeDecrypt(ApiUrls.medicinesListUrl, params, false, new HttpHelper.ResultListener() {

                    @Override
                    public void onSuccess2(String result) {
                        ArrayList<String> hotTitles = JsonParser.parseStringList(result, "result");
                        // A null or empty keyword list leaves the chips already shown unchanged
                        // instead of clearing them.
                        if (hotTitles != null && hotTitles.size() != 0) {
                            hotKeywords.clear();
                            hotKeywords.addAll(hotTitles);
                            hotSearchAdapter.notifyDataSetChanged();
                        }
                    }

                    @Override
                    public void onError2(String error) {
                        ToastUtil.showToast(error);
                    }
                });
    }

    @Override
    protected void initViews(View view) {
        // When the type is not 1, 2 or 3, no hint is set here and the layout's own hint remains.
        type = getArguments().getInt("type", 1);
        dbManager = x.getDb(AppUtils.getDaoConfig());
        // Created before the adapters that read it; refreshHistory fills it in onResume.
        histories = new ArrayList<>();
        findTypedView(R.id.tv_delete).setOnClickListener(this);
        findTypedView(R.id.tv_search).setOnClickListener(this);

        hotSearchView = findTypedView(R.id.hot_search);
        emptyHint = findTypedView(R.id.tv_empty);
        deleteButton = findTypedView(R.id.tv_delete);
        dividerView = findTypedView(R.id.view);
        historyListView = findTypedView(R.id.listView);

        searchEdit = findTypedView(R.id.editText_search);
        if (type == 1) {
            searchEdit.setHint("成分/通用名/商品名搜索");
        } else if (type == 2) {
            searchEdit.setHint("适应症状搜索");
        } else if (type == 3) {
            searchEdit.setHint("药品相互作用搜索");
        }
        searchEdit.setOnEditorActionListener(this);

        hotSearchView.setLayoutManager(new FlowLayoutManager()); //设置流式布局
        hotKeywords = new ArrayList<>();
        hotSearchAdapter = new HotSearchAdapter(hotKeywords, dbManager);
        hotSearchAdapter.setListener(new OnItemClickListener() {
            @Override
            public void onItemClick(View view, int position) {
                saveHistory(hotKeywords.get(position));
                openResult(hotKeywords.get(position));
            }
        });
        hotSearchView.setAdapter(hotSearchAdapter);

        //加载搜索历史adapter
        historyAdapter = new SearchHistoryAdapter();
        historyListView.setAdapter(historyAdapter);
        historyListView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> adapterView, View view, int position, long id) {
                // The position maps straight into histories because getCount only shortens the
                // list to its first 10 entries; saving again makes the tapped keyword a freshly
                // saved row.
                saveHistory(histories.get(position).title);
                openResult(histories.get(position).title);
            }
        });
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.tv_delete: //清空搜索历史
                try {
                    // Only rows of the current type are deleted. The screen is cleared even if the
                    // delete throws, in which case the rows come back on the next refreshHistory.
                    dbManager.delete(MedSearchHistory.class, WhereBuilder.b("type", "==", type));
                } catch (DbException e) {
                    e.printStackTrace();
                }
                emptyHint.setVisibility(View.VISIBLE);
                deleteButton.setVisibility(View.GONE);
                dividerView.setVisibility(View.GONE);
                histories.clear();
                historyAdapter.notifyDataSetChanged();
                break;
            case R.id.tv_search:
                search();
                break;
            default:
                break;
        }
    }

    @Override
    public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
        //如果是软键盘的搜索键
        if (actionId == EditorInfo.IME_ACTION_SEARCH) {
            search();
            return true;
        }
        return false;
    }

    @Override
    public void onResume() {
        super.onResume();
        // The history is reloaded on every resume so that keywords saved before leaving for the
        // result page are shown.
        refreshHistory();
    }

    @Override
    protected String getUmengName() {
        return "MedSearchFragment";
    }

    /**
     * Holds the row's TextView in the view tag so that recycled rows skip findViewById.
     */
    private class ViewHolder {
        public TextView nameView;
    }

    //搜索历史adapter
    public class SearchHistoryAdapter extends BaseAdapter {
        @Override
        public int getCount() {
            // At most 10 rows are shown: 15 stored histories give 10 rows and 3 give 3. Because
            // refreshHistory sorts by id in descending order, these are the first 10 of that
            // order.
            return histories.size() < 10 ? histories.size() : 10;
        }

        @Override
        public Object getItem(int position) {
            return histories.get(position);
        }

        @Override
        public long getItemId(int position) {
            return position;
        }

        @Override
        public View getView(int position, View view, ViewGroup viewGroup) {
            ViewHolder holder;
            if (view == null) {
                holder = new ViewHolder();
                view = LayoutInflater.from(context).inflate(R.layout.item_search_listview, null);
                holder.nameView = view.findViewById(R.id.tv_name);
                view.setTag(holder);
            } else {
                holder = (ViewHolder) view.getTag();
            }
            holder.nameView.setText(histories.get(position).title);
            return view;
        }
    }

    private void search() {
        String key = searchEdit.getText().toString().trim();
        // The key is trimmed first, so input made only of spaces also counts as empty.
        if (TextUtils.isEmpty(key)) {
            ToastUtil.showToast("关键字不能为空");
        } else {
            saveHistory(key);
            openResult(key);
            // The keyboard is hidden after navigation has already been requested.
            AppUtils.hideKeyboard(context, searchEdit.getWindowToken());
        }
    }

    private void refreshHistory() {
        List<MedSearchHistory> medSearchHistories = null;
        try {
            // orderBy("id", true) sorts by id in descending order. On a DbException the result
            // stays null and histories keeps its previous contents.
            medSearchHistories = dbManager.selector(MedSearchHistory.class)
                    .where("type", "==", type).orderBy("id", true).findAll();
        } catch (DbException e) {
            e.printStackTrace();
        }
        if (medSearchHistories != null) {
            histories.clear();
            histories.addAll(medSearchHistories);
        }
        // The empty hint, the delete button and the divider are toggled together, so the delete
        // action only appears when there is history.
        if (histories.size() == 0) {
            emptyHint.setVisibility(View.VISIBLE);
            deleteButton.setVisibility(View.GONE);
            dividerView.setVisibility(View.GONE);
        } else {
            emptyHint.setVisibility(View.GONE);
            deleteButton.setVisibility(View.VISIBLE);
            dividerView.setVisibility(View.VISIBLE);
        }
        historyAdapter.notifyDataSetChanged();
    }

    //跳转至搜索结果页
    private void openResult(String key) {
        // The type is sent as a string extra, for example type 2 becomes "2".
        ARouter.getInstance()
                .build("/app/medresult")
                .withString("type", "" + type)
                .withString("key", key)
                .navigation();
    }

    private void saveHistory(String key) {
        try {
            // A duplicate is matched on both title and type, so the same keyword can be stored
            // once for each search type.
            MedSearchHistory history = dbManager.selector(MedSearchHistory.class)
                    .where("title", "==", key)
                    .and("type", "==", type)
                    .findFirst();
            // The old row is deleted and a new one saved rather than updated, so a repeated
            // keyword appears once per type as a freshly saved row.
            if (history != null) {
                dbManager.delete(history);
            }
            MedSearchHistory newHistory = new MedSearchHistory();
            newHistory.title = key;
            newHistory.type = type;
            dbManager.save(newHistory);
        } catch (DbException e) {
            e.printStackTrace();
        }
    }
}
