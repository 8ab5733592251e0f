/*
 * Shows a pull-to-refresh list of medicines fetched from medicinesListUrl with type "5". initViews
 * creates the medicines list and the HotMedicineAdapter that reads from it. loadData, which also
 * runs on every swipe refresh, refills that same list and notifies the adapter, or shows the empty
 * view with a message. Both callbacks stop the refresh spinner and hide the progress layout.
 */
package cn.dorvoria.Treatment3D.fragment;

import android.support.v4.content.ContextCompat;
import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import cn.dorvoria.Treatment3D.R;
import cn.dorvoria.Treatment3D.adapter.HotMedicineAdapter;
import cn.dorvoria.Treatment3D.base.BaseFragment;
import cn.dorvoria.Treatment3D.bean.MedicineInfo;
import cn.dorvoria.Treatment3D.custorm.ListDividerDecoration;
import cn.dorvoria.Treatment3D.util.ApiUrls;
import cn.dorvoria.Treatment3D.util.HttpHelper;
import cn.dorvoria.Treatment3D.util.JsonUtil;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class MedHotListFragment extends BaseFragment {
    private LinearLayout progressLayout;
    private TextView emptyView;
    private SwipeRefreshLayout refreshLayout;
    private List<MedicineInfo> medicines;
    private RecyclerView recyclerView;
    private LinearLayoutManager layoutManager;
    private HotMedicineAdapter adapter;

    @Override
    protected int getLayoutId() {
        return R.layout.fragment_pager_list_view;
    }

    @Override
    protected void loadData() {
        // Hides any earlier message before the new request; rows from a previous load stay visible
        // while it runs.
        emptyView.setVisibility(View.GONE);
        Map<String, String> params = new HashMap<>();
        params.put("type", "5");
        HttpHelper.getInstance().getJsonMaybeDecrypt(ApiUrls.medicinesListUrl, params, false, new HttpHelper.ResultListener() {
            @Override
            public void onSuccess2(String result) {
                emptyView.setVisibility(View.GONE);
                List<MedicineInfo> medicineInfos = JsonUtil.fromJsonResultList(result, MedicineInfo.class);
                if (medicineInfos != null) {
                    // The list is refilled in place because the adapter holds this exact instance;
                    // assigning a new list to the field would leave the adapter showing the old
                    // rows.
                    medicines.clear();
                    medicines.addAll(medicineInfos);
                    adapter.notifyDataSetChanged();
                } else {
                    emptyView.setText("数据解析异常,请重试!");
                    emptyView.setVisibility(View.VISIBLE);
                }
                refreshLayout.setRefreshing(false);
                progressLayout.setVisibility(View.GONE);
            }

            @Override
            public void onError2(String error) {
                emptyView.setText(error);
                emptyView.setVisibility(View.VISIBLE);
                refreshLayout.setRefreshing(false);
                progressLayout.setVisibility(View.GONE);
            }
        });
    }

    @Override
    protected void initViews(View view) {
        progressLayout = findTypedView(R.id.progress);
        emptyView = findTypedView(R.id.empty_view);
        refreshLayout = findTypedView(R.id.swipe_refresh_layout);
        refreshLayout.setColorSchemeResources(R.color.app_color);
        refreshLayout.setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {
            @Override
            public void onRefresh() {
                loadData();
            }
        });
        // The list must exist before the adapter is built and before any loadData callback writes
        // to it.
        medicines = new ArrayList<>();
        recyclerView = view.findViewById(R.id.recyclerView);
        recyclerView.addItemDecoration(new ListDividerDecoration(
                context, 0, 1,
                ContextCompat.getColor(context, R.color.gray)));
        layoutManager = new LinearLayoutManager(context);
        recyclerView.setLayoutManager(layoutManager);
        adapter = new HotMedicineAdapter(medicines);
        recyclerView.setAdapter(adapter);
    }

    @Override
    protected String getUmengName() {
        return "MedHotListFragment";
    }
}
