/*
 * Displays a pull-to-refresh list of up to 50 medicine entries (page 1) of the type given in the
 * "type" argument, "4" by default. loadData refills the medicines list shared with
 * MedicineTitleAdapter, or shows the empty view, and swipe refresh calls it again. Tapping a row
 * opens "/app/medicinelist" with that row's name and drug_id; the type extra is "7" when this
 * fragment's type is "4" and "3" otherwise.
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
import cn.dorvoria.Treatment3D.adapter.MedicineTitleAdapter;
import cn.dorvoria.Treatment3D.base.BaseFragment;
import cn.dorvoria.Treatment3D.bean.MedicineInfo;
import cn.dorvoria.Treatment3D.callback.OnItemClickListener;
import cn.dorvoria.Treatment3D.custorm.ListDividerDecoration;
import cn.dorvoria.Treatment3D.util.ApiUrls;
import cn.dorvoria.Treatment3D.util.HttpHelper;
import cn.dorvoria.Treatment3D.util.JsonUtil;

import com.alibaba.android.arouter.launcher.ARouter;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * 药品库
 */
public class MedicineLibraryFragment extends BaseFragment {
    private LinearLayout progressLayout;
    private TextView emptyView;
    private SwipeRefreshLayout refreshLayout;
    private List<MedicineInfo> medicines;
    private RecyclerView recyclerView;
    private LinearLayoutManager layoutManager;
    private MedicineTitleAdapter adapter;
    /**
     * Sent unchanged as the request's type parameter and compared again in the row click handler.
     */
    private String type;

    @Override
    protected int getLayoutId() {
        return R.layout.fragment_pager_list_view;
    }

    @Override
    protected void loadData() {
        Map<String, String> params = new HashMap<>();
        params.put("type", type);
        params.put("page", "1");
        // Only the first page of 50 is requested, so entries beyond it are never loaded.
        params.put("pageSize", "50");
        // Stored in the inherited cancelable field; each refresh replaces the reference.
        cancelable = HttpHelper.getInstance()
                .getJsonMaybeDecrypt(ApiUrls.medicinesListUrl, params, false, new HttpHelper.ResultListener() {
                            @Override
                            public void onSuccess2(String result) {
                                List<MedicineInfo> medicineInfos = JsonUtil.fromJsonResultList(result, MedicineInfo.class);
                                // A null list shows "暂无数据". A later successful load hides the
                                // empty view again.
                                if (medicineInfos != null) {
                                    emptyView.setVisibility(View.GONE);
                                    medicines.clear();
                                    medicines.addAll(medicineInfos);
                                    adapter.notifyDataSetChanged();
                                } else {
                                    emptyView.setText("暂无数据");
                                    emptyView.setVisibility(View.VISIBLE);
                                }
                                // Both callbacks hide the progress layout and stop the refresh
                                // spinner, so a swipe never stays spinning after a response.
                                progressLayout.setVisibility(View.GONE);
                                refreshLayout.setRefreshing(false);
                            }

                            @Override
                            public void onError2(String error) {
                                // On error the earlier rows are kept and the message is shown with
                                // them.
                                emptyView.setText(error);
                                emptyView.setVisibility(View.VISIBLE);
                                progressLayout.setVisibility(View.GONE);
                                refreshLayout.setRefreshing(false);
                            }
                        }
                );
    }

    @Override
    protected void initViews(View view) {
        // getString with a default returns "4" when the key is absent or null, so type is never
        // null for the equals call in the click handler.
        type = getArguments().getString("type", "4");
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
        // Shared with the adapter and refilled in place by loadData; replacing this instance would
        // cut the adapter off from new data.
        medicines = new ArrayList<>();
        recyclerView = view.findViewById(R.id.recyclerView);
        recyclerView.addItemDecoration(new ListDividerDecoration(
                context, 0, 1,
                ContextCompat.getColor(context, R.color.gray)));
        layoutManager = new LinearLayoutManager(context);
        recyclerView.setLayoutManager(layoutManager);
        adapter = new MedicineTitleAdapter(medicines, "med_home");
        adapter.setOnItemClickListener(new OnItemClickListener() {
            @Override
            public void onItemClick(View view, int position) {
                // For example, a list opened with type "4" routes rows with type "7", while a list
                // opened with any other type, such as "1", routes them with "3".
                if (type.equals("4")) {
                    ARouter.getInstance()
                            .build("/app/medicinelist")
                            .withString("type", "7")
                            .withString("name", medicines.get(position).name)
                            .withString("drug_id", medicines.get(position).drug_id)
                            .navigation();
                } else {
                    ARouter.getInstance()
                            .build("/app/medicinelist")
                            .withString("type", "3")
                            .withString("name", medicines.get(position).name)
                            .withString("drug_id", medicines.get(position).drug_id)
                            .navigation();
                }
            }
        });
        recyclerView.setAdapter(adapter);
    }

    @Override
    protected String getUmengName() {
        return "药品库";
    }
}
