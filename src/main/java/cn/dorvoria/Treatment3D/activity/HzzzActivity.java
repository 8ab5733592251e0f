/*
 * Shows a paged, refreshable list of patient-education articles for patientId, which is read from
 * the "id" extra. BaseListActivity calls setupList to build the adapter and loadData to fetch a
 * page. A GET request with page and page_size fills the list: page 1 replaces its contents and any
 * other page appends to them. Tapping an item opens the "/app/browseractivity" route with the
 * article's url and title, with sharing turned off.
 */
package cn.dorvoria.Treatment3D.activity;

import com.alibaba.android.arouter.facade.annotation.Route;
import android.view.View;

import com.alibaba.android.arouter.launcher.ARouter;

import cn.dorvoria.Treatment3D.adapter.PatientNewsAdapter;
import cn.dorvoria.Treatment3D.base.BaseListActivity;
import cn.dorvoria.Treatment3D.bean.PatientNewBean;
import cn.dorvoria.Treatment3D.callback.OnItemClickListener;
import cn.dorvoria.Treatment3D.util.ApiUrls;
import cn.dorvoria.Treatment3D.util.HttpHelper;
import cn.dorvoria.Treatment3D.util.JsonUtil;
import cn.dorvoria.Treatment3D.util.ToastUtil;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

@Route(path = "/app/hzzz")
public class HzzzActivity extends BaseListActivity {

    private List<PatientNewBean> patientList;
    private PatientNewsAdapter patientAdapter;

    @Override
    protected String getUmengName() {
        return "HzzzActivity";
    }

    @Override
    protected void loadData() {
        // page and pageSize come from BaseListActivity and are sent as strings.
        Map<String, String> params = new HashMap<>();
        params.put("page", page + "");
        params.put("page_size", pageSize + "");
        HttpHelper.getInstance()
                .getJson(String.format(ApiUrls.patientNewListUrl, patientId), params,
                        new HttpHelper.ResultListener() {

                            @Override
                            public void onSuccess2(String str) {
                                progressDialog.dismiss();
                                // Clearing loadingMore in both callbacks allows the next page to
                                // be requested.
                                loadingMore = false;
                                swipeRefreshLayout.setRefreshing(false);
                                List<PatientNewBean> tempNews = JsonUtil
                                        .fromJsonResultList(str, PatientNewBean.class);
                                // A first-page reply discards old rows, so a refresh does not
                                // duplicate items. Later pages are added after the existing rows.
                                if (page == 1) {
                                    patientList.clear();
                                }
                                patientList.addAll(tempNews);
                                patientAdapter.notifyDataSetChanged();
                            }

                            @Override
                            public void onError2(String str) {
                                progressDialog.dismiss();
                                ToastUtil.showToast(str);
                                swipeRefreshLayout.setRefreshing(false);
                                loadingMore = false;
                            }
                        });
    }

    @Override
    protected void setupList() {
        // Shown before the first load; both callbacks of loadData dismiss it.
        progressDialog.show();
        titleText.setText("患教资讯");
        patientList = new ArrayList<>();
        patientAdapter = new PatientNewsAdapter(patientList);

        recyclerView.setAdapter(patientAdapter);
        setLoadMoreEnabled(true);
        patientAdapter.setOnItemClickListener(new OnItemClickListener() {
            @Override
            public void onItemClick(View view, int position) {
                // The position indexes patientList directly, so the opened url and title belong to
                // the tapped row.
                ARouter.getInstance().build("/app/browseractivity")
                        .withString("url", patientList.get(position).url).withString(
                        "title", patientList.get(position).title).withBoolean("is_share", false).navigation();
            }
        });

    }

    @Override
    protected boolean isRefreshEnabled() {
        return true;
    }

    /**
     * Public so that HzzzActivity$$ARouter$$Autowired.inject can assign it from the "id" extra.
     */
    public String patientId;

}
