/*
 * Shows a top-level list of common names grouped by first letter, with a side bar for jumping
 * between groups and a search box. setupList reveals the search box and side bar, builds the
 * pinyin helpers and attaches CatalogSortAdapter over sortModels. loadData fetches the entries,
 * fillSortModels turns each one into a SortModel with a letter key, and the list is sorted with
 * PinyinComparator before the adapter refreshes. Tapping a row opens the second-level page for
 * that name; pressing Enter in the search box opens the results page for the typed keyword.
 */
package cn.dorvoria.Treatment3D.activity;

import android.view.KeyEvent;
import android.view.View;
import android.widget.EditText;

import com.alibaba.android.arouter.facade.annotation.Route;
import com.alibaba.android.arouter.launcher.ARouter;

import cn.dorvoria.Treatment3D.R;
import cn.dorvoria.Treatment3D.adapter.CatalogSortAdapter;
import cn.dorvoria.Treatment3D.base.BaseListActivity;
import cn.dorvoria.Treatment3D.bean.IndicationsInfo;
import cn.dorvoria.Treatment3D.callback.OnItemClickListener;
import cn.dorvoria.Treatment3D.custorm.sortlistview.CharacterParser;
import cn.dorvoria.Treatment3D.custorm.sortlistview.PinyinComparator;
import cn.dorvoria.Treatment3D.custorm.sortlistview.SideBar;
import cn.dorvoria.Treatment3D.custorm.sortlistview.SortModel;
import cn.dorvoria.Treatment3D.util.ApiUrls;
import cn.dorvoria.Treatment3D.util.AppUtils;
import cn.dorvoria.Treatment3D.util.HttpHelper;
import cn.dorvoria.Treatment3D.util.JsonUtil;
import cn.dorvoria.Treatment3D.util.ToastUtil;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

/**
 * 超适应症一级页
 */
@Route(path = "/app/indications")
public class IndicationsActivity extends BaseListActivity implements SideBar.OnTouchingLetterChangedListener {

    /**
     * Backing list for the adapter. It is sorted in place after each load, and both the click
     * handler and the catalog lookup index into it.
     */
    private List<SortModel> sortModels;
    private CatalogSortAdapter adapter;
    private CharacterParser characterParser;
    private PinyinComparator pinyinComparator;

    private EditText searchEdit;

    /**
     * Acts only on the Enter key's down event, so one press triggers one search. Other keys return
     * false and pass through.
     */
    private View.OnKeyListener keyListener = new View.OnKeyListener() {
        @Override
        public boolean onKey(View v, int keyCode, KeyEvent event) {
            if (keyCode == KeyEvent.KEYCODE_ENTER && event.getAction() == KeyEvent.ACTION_DOWN) {
                // A blank or whitespace-only query shows a toast and stays on this page.
                if (searchEdit.getText().toString().trim().isEmpty()) {
                    ToastUtil.showToast("请输入关键词！");
                } else {
                    AppUtils.hideKeyboard(activity, searchEdit.getWindowToken());
                    // The trimmed text is sent under "key", the extra the results page reads into
                    // its keyword.
                    ARouter.getInstance().build("/app/indicationresult").withString("key", searchEdit.getText().toString().trim()).navigation();
                }
                return true;
            }
            return false;
        }
    };

    /**
     * Converts fetched entries into sort models. The list is cleared only when the base class's
     * page is 1; otherwise entries are appended.
     */
    private void fillSortModels(List<IndicationsInfo> results) {
        if (page == 1) sortModels.clear();
        for (int i = 0; i < results.size(); i++) {
            SortModel sortModel = new SortModel();
            sortModel.setName(results.get(i).common_name);
            // setLetter is given the entry's count field, not a letter.
            sortModel.setLetter(results.get(i).count);
            //截取名字的首字母判断
            String pinyin = characterParser.toPinyin(results.get(i).common_name);
            // Takes the first pinyin character in upper case. For example, a name whose pinyin
            // starts with "zhong" gets key "Z", and any result outside A–Z gets "#".
            String sortString = pinyin.substring(0, 1).toUpperCase();
            if (sortString.matches("[A-Z]")) {
                sortModel.setSortKey(sortString);
            } else {
                sortModel.setSortKey("#");
            }
            sortModels.add(sortModel);
        }
    }

    @Override
    public void onTouchingLetterChanged(String letter) {
        // Uses only the first character of the touched letter. A result of -1 means no row
        // matched, and the list is left where it is.
        int position = adapter.findCatalogPosition(letter.charAt(0));
        if (position != -1) {
            recyclerView.scrollToPosition(position);
        }
    }

    @Override
    protected String getUmengName() {
        return "超适应症";
    }

    @Override
    protected boolean isRefreshEnabled() {
        return true;
    }

    @Override
    protected void loadData() {
        // The top-level list is fetched with no request parameters.
        cancelable = HttpHelper.getInstance().getJson(ApiUrls.firstAdaptMedicineUrl, null, new HttpHelper.ResultListener() {
            @Override
            public void onSuccess2(String result) {
                List<IndicationsInfo> informations = JsonUtil.fromJsonResultList(result, IndicationsInfo.class);
                if (informations != null) {
                    fillSortModels(informations);
                    // Sorting comes after filling and before the refresh, so the rows appear in
                    // sorted order.
                    Collections.sort(sortModels, pinyinComparator);
                    adapter.notifyDataSetChanged();
                } else {
                    ToastUtil.showToast("数据解析异常,请重试!");
                }
                progressDialog.dismiss();
                swipeRefreshLayout.setRefreshing(false);
            }

            @Override
            public void onError2(String message) {
                ToastUtil.showToast(message);
                progressDialog.dismiss();
                swipeRefreshLayout.setRefreshing(false);
            }
        });
    }

    @Override
    protected void setupList() {
        searchLayout.setVisibility(View.VISIBLE);
        searchEdit = findTypedView(R.id.et_main);
        searchEdit.setHint("请输入超适应症关键词");
        searchEdit.setOnKeyListener(keyListener);
        progressDialog.show();
        sideBar.setVisibility(View.VISIBLE);
        //实例化汉字转拼音类
        characterParser = CharacterParser.getInstance();
        pinyinComparator = new PinyinComparator();
        // The side bar shows the touched letter in dialogText.
        sideBar.setTextView(dialogText);
        sideBar.setOnTouchingLetterChangedListener(this);
        titleText.setText("超适应症用药");
        sortModels = new ArrayList<>();
        adapter = new CatalogSortAdapter(sortModels);
        recyclerView.setAdapter(adapter);
        adapter.setListener(new OnItemClickListener() {
            @Override
            public void onItemClick(View view, int position) {
                // position indexes sortModels, the same sorted list the adapter displays.
                ARouter.getInstance().build("/app/indicationsecond").withString("common_name", sortModels.get(position).getName()).navigation();
            }
        });
        setLoadMoreEnabled(false);
    }

}
