/*
 * Drives the search entry page. It shows a flow of hot keywords fetched from the server and a
 * local search history kept in an xUtils database table. A search can start from the edit box (IME
 * search action or icon), a hot keyword, or a history row. Each path saves the keyword to history
 * and opens the "/app/search" route with it. onResume reloads history newest first, and the list
 * shows at most ten rows. The delete control wipes the table, and the change control refetches hot
 * keywords.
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
import android.widget.ProgressBar;
import android.widget.TextView;

import cn.dorvoria.Treatment3D.R;
import cn.dorvoria.Treatment3D.adapter.HotSearchAdapter;
import cn.dorvoria.Treatment3D.bean.SearchHistory;
import cn.dorvoria.Treatment3D.base.BaseFragment;
import cn.dorvoria.Treatment3D.callback.OnItemClickListener;
import cn.dorvoria.Treatment3D.custorm.FlowLayoutManager;
import cn.dorvoria.Treatment3D.util.ApiUrls;
import cn.dorvoria.Treatment3D.util.AppUtils;
import cn.dorvoria.Treatment3D.util.HttpHelper;
import cn.dorvoria.Treatment3D.util.JsonParser;
import cn.dorvoria.Treatment3D.util.ToastUtil;

import java.util.ArrayList;
import java.util.List;

import org.xutils.DbManager;
import org.xutils.ex.DbException;
import org.xutils.x;

public class SearchFragment extends BaseFragment implements View.OnClickListener,TextView.OnEditorActionListener {
    private HotSearchAdapter hotSearchAdapter;
    /**
     * Shared with HotSearchAdapter. loadData updates it in place and notifies the adapter, so it
     * must not be reassigned after initViews.
     */
    private List<String> hotKeywords;
    private ProgressBar progressBar;
    /**
     * Filled by refreshHistory in descending id order and read by HistoryAdapter and the row click
     * handler.
     */
    private ArrayList<SearchHistory> historyItems;
    private HistoryAdapter historyAdapter;
    private TextView emptyText;
    private TextView clearButton;
    private ListView historyList;
    private EditText searchEdit;
    private RecyclerView hotSearchList;
    private View historyDivider;

    private DbManager dbManager;

    @Override
    protected void loadData() {
        progressBar.setVisibility(View.VISIBLE);
        // The request handle goes into the inherited cancelable field.
        cancelable=HttpHelper.getInstance().getJson(ApiUrls.popularSearchUrl, null, new HttpHelper.ResultListener() {
            @Override
            public void onSuccess2(String result) {
                progressBar.setVisibility(View.GONE);
                ArrayList<String> keywords= JsonParser.parseStringList(result,"data");
                // A null or empty keyword list leaves the current hot keywords unchanged.
                if(keywords!=null && keywords.size()!=0){
                    hotKeywords.clear();
                    hotKeywords.addAll(keywords);
                    hotSearchAdapter.notifyDataSetChanged();
                }
            }

            @Override
            public void onError2(String message) {
                progressBar.setVisibility(View.GONE);
                ToastUtil.showToast(message);
            }
        });
    }

    @Override
    protected int getLayoutId() {
        return R.layout.fragment_serach;
    }

    @Override
    protected void initViews(View view) {
        dbManager= x.getDb(AppUtils.getDaoConfig());
        historyItems=new ArrayList<>();
        // The layout's cancel control is hidden on this page.
        findTypedView(R.id.tv_cancel).setVisibility(View.GONE);
        findTypedView(R.id.tv_delete).setOnClickListener(this);
        findTypedView(R.id.iv_search).setOnClickListener(this);
        findTypedView(R.id.tv_change).setOnClickListener(this);
        progressBar=findTypedView(R.id.probar_pb);
        progressBar.setVisibility(View.GONE);
        hotSearchList=findTypedView(R.id.hot_search);
        emptyText=findTypedView(R.id.tv_empty);
        // Refers to the same view as the tv_delete listener above. The clear path and
        // refreshHistory toggle it together with emptyText and historyDivider.
        clearButton=findTypedView(R.id.tv_delete);
        historyDivider=findTypedView(R.id.view);
        historyList=findTypedView(R.id.listView);
        searchEdit=findTypedView(R.id.editText_search);
        searchEdit.setOnEditorActionListener(this);
        hotSearchList.setLayoutManager(new FlowLayoutManager());
        hotKeywords=new ArrayList<>();
        hotSearchAdapter=new HotSearchAdapter(hotKeywords,dbManager);
        hotSearchAdapter.setListener(new OnItemClickListener() {
            @Override
            public void onItemClick(View view, int position) {
                com.alibaba.android.arouter.launcher.ARouter.getInstance().build("/app/search")
                        .withString("key",hotKeywords.get(position))
                        .navigation();
                // Navigates before saving. The visible history is not refreshed here, and onResume
                // reloads it when the user returns.
                saveHistory(hotKeywords.get(position));
            }
        });
        hotSearchList.setAdapter(hotSearchAdapter);
        historyAdapter=new HistoryAdapter();
        historyList.setAdapter(historyAdapter);
        historyList.setOnItemClickListener(new android.widget.AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> adapterView, View view, int position, long id) {
                // Re-saving the tapped title moves it to the top of the history on the next
                // refresh.
                saveHistory(historyItems.get(position).getTitle());
                openSearchResult(historyItems.get(position).getTitle());
            }
        });
    }

    @Override
    public void onClick(View view) {
        switch (view.getId()){
            case R.id.tv_delete:
                try {
                    // Removes every stored history row. The on-screen list is cleared even if the
                    // delete throws.
                    dbManager.delete(SearchHistory.class);
                } catch (DbException e) {
                    e.printStackTrace();
                }
                emptyText.setVisibility(View.VISIBLE);
                clearButton.setVisibility(View.GONE);
                historyDivider.setVisibility(View.GONE);
                historyItems.clear();
                historyAdapter.notifyDataSetChanged();
                break;
            case R.id.tv_change:
                loadData();
                break;
            case R.id.iv_search:
                doSearch();
                break;
        }
    }

    @Override
    public boolean onEditorAction(TextView textView, int actionId, KeyEvent keyEvent) {
        // Only the IME search action is consumed. Returning false lets the system handle other
        // actions.
        if (actionId == EditorInfo.IME_ACTION_SEARCH) {
            doSearch();
            return true;
        }
        return false;
    }
    private class ViewHolder {
        public TextView titleView;
    }
    public class HistoryAdapter extends BaseAdapter {
        @Override
        public int getCount() {
            // Caps the rows at 10. With 15 stored entries, only the first 10 in historyItems are
            // shown, and the rest stay in the database.
            return historyItems.size()<10?historyItems.size():10;
        }

        @Override
        public Object getItem(int position) {
            return historyItems.get(position);
        }

        @Override
        public long getItemId(int position) {
            return position;
        }

        @Override
        public View getView(int position, View view, ViewGroup viewGroup) {
            ViewHolder holder = null;
            // Inflates a row only when there is no recycled view, and otherwise reuses the holder
            // stored in the view's tag.
            if (view == null){
                holder = new ViewHolder();
                view = LayoutInflater.from(context).inflate(R.layout.item_search_listview,null);
                holder.titleView = view.findViewById(R.id.tv_name);
                view.setTag(holder);
            }else {
                holder = (ViewHolder)view.getTag();
            }
            holder.titleView.setText(historyItems.get(position).getTitle());
            return view;
        }
    }
    private void doSearch() {
        // The text is trimmed, so input made only of spaces is rejected as empty.
        String key = searchEdit.getText().toString().trim();
        if (TextUtils.isEmpty(key)){
            ToastUtil.showToast("关键字不能为空");
        }else {
            saveHistory(key);
            openSearchResult(key);
            AppUtils.hideKeyboard(context,searchEdit.getWindowToken());
        }
    }
    private void refreshHistory(){

        List<SearchHistory> resultList = null;

        try {
            // The true flag sorts by id descending, so rows saved later come first.
            resultList = dbManager.selector(SearchHistory.class)
                    .orderBy("id",true)
                    .findAll();
            // The list is cleared only after the query succeeds. If it throws, the previous items
            // remain and the visibility checks below use them.
            historyItems.clear();
        } catch (DbException e) {
            e.printStackTrace();
        }
        if (resultList != null){
            historyItems.addAll(resultList);
        }
        if (historyItems.size() == 0){
            emptyText.setVisibility(View.VISIBLE);
            clearButton.setVisibility(View.GONE);
            historyDivider.setVisibility(View.GONE);

        }else {
            emptyText.setVisibility(View.GONE);
            clearButton.setVisibility(View.VISIBLE);
            historyDivider.setVisibility(View.VISIBLE);
        }
        historyAdapter.notifyDataSetChanged();
    }
    private void openSearchResult(String key) {
        com.alibaba.android.arouter.launcher.ARouter.getInstance().build("/app/search")
                .withString("key",key)
                .navigation();
    }
    /**
     * Keeps each title at most once: an existing row with the same title is deleted and a new row
     * is saved. Saving "a" to history [c, b, a] therefore yields [a, c, b] after refreshHistory.
     * Database errors are only printed.
     */
    private void saveHistory(String key) {
        try {
            SearchHistory oldHistory = dbManager.selector(SearchHistory.class)
                    .where("title", "==", key)
                    .findFirst();
            if (oldHistory != null) {
                dbManager.delete(oldHistory);
            }

            SearchHistory history = new SearchHistory();
            history.setTitle(key);
            dbManager.save(history);
        } catch (DbException e) {
            e.printStackTrace();
        }
    }
    @Override
    public void onResume() {
        super.onResume();
        // Reloading on every resume picks up history saved just before navigating to the results
        // page.
        refreshHistory();
    }

    @Override
    protected String getUmengName() {
        return "智能决策";
    }
}
