/*
 * Shows search results for a disease keyword. setupList titles the screen with the quoted keyword
 * and binds an empty list. loadData posts the keyword and page number to ApiUrls.diseaseSearchUrl
 * and appends each parsed page. Tapping a result opens /app/sicknessdetail with the disease id and
 * name, unless the id is missing.
 */
package cn.dorvoria.Treatment3D.activity;

import com.alibaba.android.arouter.facade.annotation.Route;
import android.view.View;

import cn.dorvoria.Treatment3D.adapter.DiseaseListAdapter;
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

@Route(path = "/app/jibingresult2")
public class JibingResult2Activity extends BaseListActivity {

    @Override
    protected String getUmengName() {
        return "疾病搜索结果列表";
    }

    @Override
    protected boolean isRefreshEnabled() {
        return false;
    }

    public String keyword;

    String type;

    private DiseaseListAdapter diseaseAdapter;
    private List<JibingBean> diseases;

    @Override
    protected void setupList() {
        progressDialog.show();
        // A null keyword shows empty quotes; for example, keyword 肝炎 gives "肝炎"的搜索结果.
        titleText.setText("\"" + (keyword == null ? "" : keyword) + "\"的搜索结果");
        diseases = new ArrayList<>();
        diseaseAdapter = new DiseaseListAdapter(diseases);
        recyclerView.setAdapter(diseaseAdapter);
        diseaseAdapter.setOnItemClickListener(new OnItemClickListener() {
            @Override
            public void onItemClick(View view, int position) {
                // An id that is null or the literal string "null" counts as missing, and only a
                // toast is shown.
                if (diseases.get(position).disease_id == null || diseases.get(position).disease_id.equals("null")) {
                    ToastUtil.showToast("暂无该疾病详细信息");
                } else {
                    com.alibaba.android.arouter.launcher.ARouter.getInstance().build("/app/sicknessdetail")
                            .withString("id", diseases.get(position).disease_id)
                            .withString("title",diseases.get(position).disease_name)
                            .navigation();
                }
            }
        });
    }

    @Override
    protected void loadData() {
        Map<String, String> postDatas = new HashMap<>();
        // Without a keyword, the request carries only the paging fields.
        if (keyword != null) {
            postDatas.put("keyword", keyword);
        }
        postDatas.put("page", "" + page);
        // Pages here are three times the base size. For example, pageSize 10 asks for 30, and
        // fewer than 30 results turn load-more off.
        postDatas.put("page_size", "" + pageSize * 3);
        HttpHelper.getInstance().postJsonMaybeDecrypt(ApiUrls.diseaseSearchUrl, postDatas, true, new HttpHelper.ResultListener() {
            @Override
            public void onSuccess2(String result) {
                loadingMore = false;
                progressDialog.dismiss();
                List<JibingBean> list = JsonUtil.fromJsonResultList(result, JibingBean.class);
                if (list != null) {
                    if (list.size() < pageSize * 3) {
                        setLoadMoreEnabled(false);
                    } else {
                        setLoadMoreEnabled(true);
                    }
                    diseases.addAll(list);
                    diseaseAdapter.notifyDataSetChanged();
                }else {
                    ToastUtil.showToast("数据解析异常,请稍候再试!") ;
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
