/*
 * Lists the diseases of one department in pinyin order, with a letter side bar for jumping.
 * loadData widens the page size, wires the side bar and pinyin helpers, then posts a level-3 query
 * for departmentName to ApiUrls.diseaseListUrl. The success callback turns each JibingBean into a
 * SortModel, sorts the whole list with PinyinComparator and refreshes the adapter. Each SortModel
 * holds the disease id in its letter field and the first pinyin letter as its sort key. Tapping a
 * row opens /app/sicknessdetail with the stored id and name.
 */
package cn.dorvoria.Treatment3D.activity;

import com.alibaba.android.arouter.facade.annotation.Route;
import android.view.View;

import cn.dorvoria.Treatment3D.adapter.SortListAdapter;
import cn.dorvoria.Treatment3D.base.BaseListActivity;
import cn.dorvoria.Treatment3D.bean.JibingBean;
import cn.dorvoria.Treatment3D.callback.OnItemClickListener;
import cn.dorvoria.Treatment3D.custorm.sortlistview.CharacterParser;
import cn.dorvoria.Treatment3D.custorm.sortlistview.PinyinComparator;
import cn.dorvoria.Treatment3D.custorm.sortlistview.SideBar;
import cn.dorvoria.Treatment3D.custorm.sortlistview.SortModel;
import cn.dorvoria.Treatment3D.util.ApiUrls;
import cn.dorvoria.Treatment3D.util.HttpHelper;
import cn.dorvoria.Treatment3D.util.JsonUtil;
import cn.dorvoria.Treatment3D.util.ToastUtil;

import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

@Route(path = "/app/jibingresult")
public class JibingResultActivity extends BaseListActivity implements SideBar.OnTouchingLetterChangedListener {

    @Override
    protected String getUmengName() {
        return "疾病搜索结果列表";
    }

    @Override
    protected boolean isRefreshEnabled() {
        return false;
    }

    /**
     * 汉字转换成拼音的类
     */
    private CharacterParser characterParser;
    /**
     * 根据拼音来排列列表里面的数据类
     */
    private PinyinComparator pinyinComparator;

    /**
     * Filled from the "name" extra; it titles the screen and filters the request.
     */
    public String departmentName;

    /**
     * Backing list shared with sortedAdapter. fillSortModels and the sort change it in place, and
     * notifyDataSetChanged makes the adapter show those changes.
     */
    private List<SortModel> sortModels;
    private SortListAdapter sortedAdapter;

    /**
     * On page 1 the list is cleared first, so a fresh load does not duplicate rows; later pages
     * are appended.
     */
    private void fillSortModels(List<JibingBean> items) {
        if (page == 1) {
            sortModels.clear();
        }

        for (int i = 0; i < items.size(); i++) {
            SortModel sortModel = new SortModel();
            sortModel.setName(items.get(i).disease_name);
            // The letter field carries the disease id, which the click handler reads back as the
            // detail page id.
            sortModel.setLetter(items.get(i).disease_id);
            //汉字转换成拼音
            String pinyin = characterParser.toPinyin(items.get(i).disease_name);
            // The sort key is the first pinyin character, uppercased. For example, pinyin starting
            // with "gan" gives G, and a first character outside A to Z gives #.
            String sortString = pinyin.substring(0, 1).toUpperCase();
            // 如果是正常的，添加字母
            if (sortString.matches("[A-Z]")) {
                sortModel.setSortKey(sortString);
            } else {
                // 如果不是正常的字母，则添加全部为#
                sortModel.setSortKey("#");
            }
            sortModels.add(sortModel);
        }
    }

    @Override
    public void onTouchingLetterChanged(String letter) {
        // Only the first character of the touched letter is used. A position of -1 is taken as no
        // matching row, and the list does not scroll.
        int position = sortedAdapter.getPositionForSection(letter.charAt(0));
        if (position != -1) {
            recyclerView.scrollToPosition(position);
        }
    }


    @Override
    protected void setupList() {
        progressDialog.show();
        titleText.setText(departmentName);
        sortModels = new ArrayList<>();
        sortedAdapter = new SortListAdapter(sortModels);
        recyclerView.setAdapter(sortedAdapter);
        sortedAdapter.setOnItemClickListener(new OnItemClickListener() {
            @Override
            public void onItemClick(View view, int position) {
                // Rows whose stored id is null or the text "null" get a toast instead of
                // navigation.
                if (sortModels.get(position).getLetter() != null && !sortModels.get(position).getLetter().equals("null")) {
                    com.alibaba.android.arouter.launcher.ARouter.getInstance().build("/app/sicknessdetail")
                            .withString("id", sortModels.get(position).getLetter())
                            .withString("title", sortModels.get(position).getName())
                            .navigation();
                } else {
                    ToastUtil.showToast("暂无该疾病详细信息！");
                }
            }
        });
    }

    @Override
    protected void loadData() {
        // The large page size asks for the whole department in one request, so the pinyin sort
        // covers every row. A response of 10000 or more items keeps load-more on.
        pageSize = 10000;
        sideBar.setVisibility(View.VISIBLE);
        /**
         * 实例化汉字转拼音类
         */
        characterParser = CharacterParser.getInstance();
        pinyinComparator = new PinyinComparator();
        sideBar.setTextView(dialogText);
        sideBar.setOnTouchingLetterChangedListener(JibingResultActivity.this);
        Map<String, String> postDatas = new HashMap<>();
        // Level 3 filtered by department name, whereas the department list queries level 2 by
        // category name.
        postDatas.put("level", "3");
        postDatas.put("page", "" + page);
        postDatas.put("page_size", "" + pageSize);
        if (departmentName != null) {
            postDatas.put("name", departmentName);
        }
        HttpHelper.getInstance().postJsonMaybeDecrypt(ApiUrls.diseaseListUrl, postDatas, true, new HttpHelper.ResultListener() {
            @Override
            public void onSuccess2(String result) {
                progressDialog.dismiss();
                loadingMore = false;
                List<JibingBean> items = JsonUtil.fromJsonResultList(result, JibingBean.class);
                if (items != null) {
                    if (items.size() < pageSize) {
                        setLoadMoreEnabled(false);
                    } else {
                        setLoadMoreEnabled(true);
                    }
                    fillSortModels(items);
                    // The sort runs over all models, including rows from earlier pages, so
                    // appended rows are merged into pinyin order.
                    Collections.sort(sortModels, pinyinComparator);
                    sortedAdapter.notifyDataSetChanged();
                } else {
                    ToastUtil.showToast("数据解析异常,请稍候再试!");
                }
            }

            @Override
            public void onError2(String error) {
                loadingMore = false;
                progressDialog.dismiss();
                ToastUtil.showToast(error);
            }
        });
    }
}
