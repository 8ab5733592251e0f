/*
 * Paged list of journals for one journal id, under the /app/qikanlist route. journalId is set from
 * the "id" extra by the matching Autowired class. initViews wires a SciAdapter over the journals
 * list into the inherited RecyclerView, and loadData requests one page and merges it into that
 * list.
 */
package cn.dorvoria.Treatment3D.activity;

import android.support.v4.content.ContextCompat;
import android.support.v7.widget.LinearLayoutManager;

import cn.dorvoria.Treatment3D.R;
import cn.dorvoria.Treatment3D.adapter.SciAdapter;
import cn.dorvoria.Treatment3D.bean.SciInfo;
import cn.dorvoria.Treatment3D.custorm.ListDividerDecoration;
import cn.dorvoria.Treatment3D.util.ApiUrls;
import cn.dorvoria.Treatment3D.util.HttpHelper;
import cn.dorvoria.Treatment3D.util.JsonUtil;
import cn.dorvoria.Treatment3D.util.ToastUtil;

import com.alibaba.android.arouter.facade.annotation.Route;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

@Route(path = "/app/qikanlist")
public class QikanListActivity extends RecyclerListActivity {
    /**
     * Public so the injector can assign it; null when the intent has no "id" extra.
     */
    public String journalId;
    private List<SciInfo> journals = new ArrayList<>();
    private SciAdapter adapter;
    /**
     * Sent as the page parameter and checked in onSuccess2 to choose between replacing and
     * appending; it starts at 1 and nothing in this class changes it.
     */
    private int page = 1;

    @Override
    protected int getLayoutId() {
        return R.layout.activity_zxyj_list;
    }

    @Override
    protected void initViews() {
        super.initViews();

        adapter = new SciAdapter(this.journals);
        getRecyclerView().setLayoutManager(new LinearLayoutManager(this));
        getRecyclerView().setAdapter(adapter);
        getRecyclerView().addItemDecoration(new ListDividerDecoration(this, 0, 5, ContextCompat.getColor(this, R.color.gray)));
    }

    @Override
    protected void loadData() {

        progressDialog.show();

        Map<String, String> params = new HashMap<>();
        // With page 1, the request carries page="1" and page_size="10".
        params.put("page", "" + page);
        params.put("page_size", "10");
        HttpHelper.getInstance().getJson(String.format(ApiUrls.journalByIdUrl, journalId), params, new HttpHelper.ResultListener() {
            @Override
            public void onSuccess2(String result) {
                progressDialog.dismiss();
                List<SciInfo> newJournels = JsonUtil.fromJsonResultList(result, SciInfo.class);
                if (newJournels != null) {
                    // Page 1 replaces the current rows, while any other page appends to them.
                    if (page == 1)
                        journals.clear();
                    journals.addAll(newJournels);
                    adapter.notifyDataSetChanged();
                } else {
                    // A null parse result is reported to the user as everything being loaded.
                    ToastUtil.showToast("已加载全部");
                }
            }

            @Override
            public void onError2(String error) {
                progressDialog.dismiss();
                ToastUtil.showToast(error);
            }
        });
    }

    @Override
    protected String getUmengName() {
        return "QikanListActivity";
    }

    @Override
    public String getListTitle() {
        return "相关期刊";
    }
}
