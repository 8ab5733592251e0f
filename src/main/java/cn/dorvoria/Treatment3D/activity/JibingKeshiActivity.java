/*
 * Lists the departments under one category. setupList shows the progress dialog, titles the screen
 * with categoryName and binds an empty list to the adapter. loadData then posts a level-2 query to
 * ApiUrls.diseaseListUrl and appends each page it receives. Tapping a row opens /app/jibingresult
 * with that department's name, which JibingResultActivity receives as departmentName.
 */
package cn.dorvoria.Treatment3D.activity;

import com.alibaba.android.arouter.facade.annotation.Route;
import android.view.View;

import cn.dorvoria.Treatment3D.adapter.DepartmentListAdapter;
import cn.dorvoria.Treatment3D.base.BaseListActivity;
import cn.dorvoria.Treatment3D.bean.JibingBean;
import cn.dorvoria.Treatment3D.callback.OnItemClickListener;
import cn.dorvoria.Treatment3D.util.ApiUrls;
import cn.dorvoria.Treatment3D.util.HttpHelper;
import cn.dorvoria.Treatment3D.util.JsonUtil;
import cn.dorvoria.Treatment3D.util.ToastUtil;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

@Route(path = "/app/jibingkeshi")
public class JibingKeshiActivity extends BaseListActivity {

    @Override
    protected String getUmengName() {
        return "疾病搜索科室列表";
    }

    /**
     * Pull-to-refresh is off, so rows only arrive by appending pages.
     */
    @Override
    protected boolean isRefreshEnabled() {
        return false;
    }

    /**
     * Comes from the "name" extra. When it is null, the title keeps its layout text and the query
     * carries no name filter.
     */
    public String categoryName;

    private DepartmentListAdapter departmentAdapter;
    private List<JibingBean> departments;

    @Override
    protected void setupList() {
        progressDialog.show();
        if (categoryName != null) {
            titleText.setText(categoryName);
        }
        departments = new ArrayList<>();
        departmentAdapter = new DepartmentListAdapter(departments);
        recyclerView.setAdapter(departmentAdapter);
        departmentAdapter.setOnItemClickListener(new OnItemClickListener() {
            @Override
            public void onItemClick(View view, int position) {
                com.alibaba.android.arouter.launcher.ARouter.getInstance()
                        .build("/app/jibingresult")
                        .withString("name", departments.get(position).department_name)
                        .navigation();
            }
        });
    }

    @Override
    protected void loadData() {
        Map<String, String> postDatas = new HashMap<>();
        postDatas.put("level", "2");
        postDatas.put("page", "" + page);
        // Each request asks for twice the base page size, and the same doubled figure decides
        // below whether more pages remain.
        postDatas.put("page_size", "" + pageSize * 2);
        if (categoryName != null) {
            postDatas.put("name", categoryName);
        }
        HttpHelper.getInstance().postJsonMaybeDecrypt(ApiUrls.diseaseListUrl, postDatas, true, new HttpHelper.ResultListener() {
            @Override
            public void onSuccess2(String result) {
                loadingMore = false;
                progressDialog.dismiss();
                List<JibingBean> list = JsonUtil.fromJsonResultList(result, JibingBean.class);
                // A null parse result is dropped without a message, leaving the list as it was.
                if (list != null) {
                    // A short page marks the end. For example, with pageSize 10 the request asks
                    // for 20; 15 results turn load-more off, while 20 keep it on.
                    if (list.size() < pageSize * 2) {
                        setLoadMoreEnabled(false);
                    } else {
                        setLoadMoreEnabled(true);
                    }
                    // New rows are appended after earlier pages, never replacing them.
                    departments.addAll(list);
                    departmentAdapter.notifyDataSetChanged();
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
