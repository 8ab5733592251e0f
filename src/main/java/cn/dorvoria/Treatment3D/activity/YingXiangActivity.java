/*
 * Shows a searchable disease list for the image atlas, grouped and sorted by the pinyin initial of
 * each name. The search box starts with the routed keyword. loadData posts that text and fills
 * dataList from the reply through fillDiseaseList, then sorts it with PinyinComparator. dataList
 * is the list the adapter was built on, so every refresh changes it in place and then notifies the
 * adapter. The side bar scrolls to the first row of a touched letter. Enter in the search box or
 * the clear icon starts a new request.
 */
package cn.dorvoria.Treatment3D.activity;

import android.support.v4.content.ContextCompat;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.KeyEvent;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import cn.dorvoria.Treatment3D.R;
import cn.dorvoria.Treatment3D.adapter.JibingResultAdapter;
import cn.dorvoria.Treatment3D.base.BaseActivity;
import cn.dorvoria.Treatment3D.bean.JibingBean;
import cn.dorvoria.Treatment3D.custorm.ListDividerDecoration;
import cn.dorvoria.Treatment3D.custorm.sortlistview.CharacterParser;
import cn.dorvoria.Treatment3D.custorm.sortlistview.PinyinComparator;
import cn.dorvoria.Treatment3D.custorm.sortlistview.SideBar;
import cn.dorvoria.Treatment3D.custorm.sortlistview.SortModel;
import cn.dorvoria.Treatment3D.util.ApiUrls;
import cn.dorvoria.Treatment3D.util.AppUtils;
import cn.dorvoria.Treatment3D.util.HttpHelper;
import cn.dorvoria.Treatment3D.util.JsonUtil;
import cn.dorvoria.Treatment3D.util.ToastUtil;

import com.alibaba.android.arouter.facade.annotation.Route;

import java.net.URLEncoder;
import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * 影像图鉴
 */
@Route(path = "/app/yxsearch")
public class YingXiangActivity extends BaseActivity implements View.OnClickListener, SideBar.OnTouchingLetterChangedListener {

    private EditText searchEdit;
    private RecyclerView recyclerView;
    private LinearLayoutManager layoutManager;
    private JibingResultAdapter adapter;
    private SideBar sideBar;
    private TextView dialogView;
    private CharacterParser characterParser;
    private PinyinComparator pinyinComparator;

    /**
     * The adapter holds this same list object, so it is cleared and refilled but never reassigned.
     */
    private List<SortModel> dataList = new ArrayList<>();
    /**
     * Filled by the route injector from the "key" extra. It reaches the request only through the
     * search box, which initViews fills with it.
     */
    public String keyword;
    private TextView titleView;

    /**
     * Turns each JibingBean into a SortModel that holds the disease name, the disease id in its
     * letter field, and a one-character section key. Any earlier rows are dropped first, so the
     * result mirrors only the latest reply.
     */
    private void fillDiseaseList(List<JibingBean> list) {
        dataList.clear();
        for (int i = 0; i < list.size(); i++) {
            SortModel model = new SortModel();
            model.setName(list.get(i).disease_name);
            model.setLetter(list.get(i).disease_id);
            //汉字转换成拼音
            String pinyin = characterParser.toPinyin(list.get(i).disease_name);
            // Example: a pinyin starting with "x" gives "X" and is kept, while one starting with
            // "3" fails the A–Z test and is filed under "#".
            String sortString = pinyin.substring(0, 1).toUpperCase();
            // 正则表达式，判断首字母是否是英文字母
            if (sortString.matches("[A-Z]")) {
                model.setSortKey(sortString);
            } else {
                model.setSortKey("#");
            }
            dataList.add(model);
        }
    }

    @Override
    public void onTouchingLetterChanged(String letter) {
        // Only the first character of the touched label is looked up. A result of -1 means no row
        // has that key, so the list stays where it is.
        int position = adapter.positionOfLetter(letter.charAt(0));
        if (position != -1) {
            recyclerView.scrollToPosition(position);
        }
    }

    @Override
    protected int getLayoutId() {
        return R.layout.activity_item_search;
    }

    @Override
    protected String getUmengName() {
        return "影像图鉴首页";
    }

    @Override
    protected void initViews() {
        // CharacterParser is obtained through getInstance, and both helpers must be ready before
        // fillDiseaseList or the sort runs.
        characterParser = CharacterParser.getInstance();
        pinyinComparator = new PinyinComparator();

        findTypedView(R.id.img_close).setOnClickListener(this);
        findTypedView(R.id.img_back).setOnClickListener(this);
        titleView = findTypedView(R.id.tv_title);
        titleView.setText("影像图鉴");
        searchEdit = findTypedView(R.id.et_search);
        // Putting the keyword in the box here is what makes the first loadData search for it,
        // because loadData reads the box, not the field.
        searchEdit.setText(keyword);
        dialogView = findTypedView(R.id.dialog);
        sideBar = findTypedView(R.id.sidrbar);
        sideBar.setTextView(dialogView);
        sideBar.setOnTouchingLetterChangedListener(this);
        recyclerView = findTypedView(R.id.recyclerView);
        searchEdit.setOnKeyListener(keyListener);
        recyclerView.addItemDecoration(new ListDividerDecoration(this, 0, 1, ContextCompat.getColor(this, R.color.gray)));
        layoutManager = new LinearLayoutManager(this);
        recyclerView.setLayoutManager(layoutManager);
        adapter = new JibingResultAdapter(dataList);
        recyclerView.setAdapter(adapter);
        // This dialog is closed by the success or error callback of loadData.
        progressDialog.show();
    }

    @Override
    protected void loadData() {

        // type and keyWord go in the posted body and are also put into the URL template.
        Map<String, String> params = new HashMap<>();
        params.put("type", "2");
        params.put("keyWord", searchEdit.getText().toString().trim());
        // The trimmed text is URL-encoded for the {keyword} slot, so for example "a b" becomes
        // "a+b". Only the body keeps the raw text.
        String url = ApiUrls.radioTypeDetailUrl.replace("{type}", "2")
                .replace("{keyword}", URLEncoder.encode(params.get("keyWord")));
        cancelable = HttpHelper.getInstance().postJson(url, params, new HttpHelper.ResultListener() {
            @Override
            public void onSuccess2(String responseString) {
                List<JibingBean> resultList = JsonUtil.fromJsonResultList(responseString, JibingBean.class);
                // A null reply and an empty reply are treated the same: the old rows are removed
                // and a notice is shown.
                if (resultList == null || resultList.size() == 0) {
                    dataList.clear();
                    ToastUtil.showToast("暂无相关数据");
                } else {
                    fillDiseaseList(resultList);
                    Collections.sort(dataList, pinyinComparator);
                }
                // Notifying in both branches also redraws the list after it has been emptied.
                adapter.notifyDataSetChanged();
                progressDialog.dismiss();
            }

            @Override
            public void onError2(String errorMessage) {
                progressDialog.dismiss();
                ToastUtil.showToast(errorMessage);
            }
        });
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.img_back:
                finish();
                break;
            case R.id.img_close:
                // The clear icon acts only when there is text. It empties the box and reloads, so
                // the new request is sent with an empty keyword.
                if (!searchEdit.getText().toString().trim().isEmpty()) {
                    searchEdit.setText("");
                    AppUtils.hideKeyboard(activity, searchEdit.getWindowToken());
                    progressDialog.show();
                    loadData();
                }
                break;
        }
    }

    private View.OnKeyListener keyListener = new View.OnKeyListener() {
        @Override
        public boolean onKey(View v, int keyCode, KeyEvent event) {
            // Only the key-down half of Enter is handled, so one press starts at most one search.
            if ((keyCode == KeyEvent.KEYCODE_ENTER) && (event.getAction() == KeyEvent.ACTION_DOWN)) {
                if (searchEdit.getText().toString().trim().isEmpty()) {
                    ToastUtil.showToast("请输入关键词！");
                } else {
                    AppUtils.hideKeyboard(activity, searchEdit.getWindowToken());
                    progressDialog.show();
                    loadData();
                }
                // Enter is consumed whether or not a search started. Other keys return false and
                // reach the EditText as usual.
                return true;
            }
            return false;
        }
    };
}
