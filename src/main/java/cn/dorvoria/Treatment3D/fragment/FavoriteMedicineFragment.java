/*
 * Shows one category of the user's favourite medicines, chosen by the types argument, as a list
 * loaded from the medicines collection endpoint 50 rows per page. loadData fetches the current
 * page: page 1 replaces the list, later pages append, and a page shorter than 50 clears hasMore so
 * no more pages are requested. Pull-to-refresh and every onResume reset to page 1, while stopping
 * a scroll on the last row asks for the next page, guarded by the loading flag. A tap opens a
 * detail route chosen by types, and a long press asks for confirmation and then sends a removal
 * request, dropping the row when it succeeds.
 */
package cn.dorvoria.Treatment3D.fragment;

import android.app.Dialog;
import android.content.Context;
import android.support.v4.content.ContextCompat;
import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.util.TypedValue;
import android.view.LayoutInflater;
import android.view.View;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.alibaba.android.arouter.launcher.ARouter;

import cn.dorvoria.Treatment3D.adapter.MedicineTitleAdapter;
import cn.dorvoria.Treatment3D.base.BaseFragment;
import cn.dorvoria.Treatment3D.bean.MedicineInfo;
import cn.dorvoria.Treatment3D.callback.ItemClickHandler;
import cn.dorvoria.Treatment3D.custorm.ListDividerDecoration;
import cn.dorvoria.Treatment3D.util.ApiUrls;
import cn.dorvoria.Treatment3D.util.HttpHelper;
import cn.dorvoria.Treatment3D.util.JsonUtil;
import cn.dorvoria.Treatment3D.util.ToastUtil;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * 药品收藏
 */
public class FavoriteMedicineFragment extends BaseFragment {
    private Dialog confirmDialog;
    private TextView confirmText;
    private RecyclerView recyclerView;
    /**
     * One-based page number of the latest request; raised before a next-page load and lowered
     * again if that load fails.
     */
    protected int page = 1;
    private MedicineTitleAdapter adapter;
    private LinearLayoutManager layoutManager;
    private SwipeRefreshLayout refreshLayout;
    private List<MedicineInfo> medicines;
    /**
     * Starts false, so no next-page load can happen until a successful response of 50 rows sets
     * it.
     */
    protected boolean hasMore;
    /**
     * Set when a request starts and cleared by both callbacks; the scroll listener starts no new
     * page while it is true.
     */
    protected boolean loading;
    /**
     * Sent as the types parameter of every request and also chooses the detail route on tap;
     * defaults to "2" when the argument is missing.
     */
    private String types;
    private LinearLayout progressLayout;
    private TextView emptyView;
    private String pageName;

    /**
     * position is the index captured at long-press time. The medicine there is taken at once, and
     * that medicine is removed on success, even if the list was reloaded meanwhile.
     */
    private void cancelFavorite(final int position, String drug_id) {
        // ArrayList.remove(Object) leaves the list unchanged when no element equals this object,
        // so success then changes nothing but the notify.
        final MedicineInfo medicine = medicines.get(position);
        Map<String, String> map = new HashMap<String, String>();
        map.put("type", "3");
        map.put("types", types);
        map.put("drug_id", drug_id);
        // The request handle is added to the inherited cancelables collection; type "3" is sent
        // here where loading sends "1", against the same endpoint.
        cancelables.add(HttpHelper.getInstance().getJsonMaybeDecrypt(ApiUrls.medicinesCollectionUrl, map, false, new HttpHelper.ResultListener() {
            @Override
            public void onSuccess2(String result) {
                // The progress dialog was shown by the confirm click and is dismissed on both
                // outcomes.
                progressDialog.dismiss();
                medicines.remove(medicine);
                adapter.notifyDataSetChanged();
            }

            @Override
            public void onError2(String message) {
                progressDialog.dismiss();
                ToastUtil.showToast(message);
            }
        }));
    }

    @Override
    protected void loadData() {
        // Set before the request so a scroll ending on the last row cannot start a second page
        // load while this one is pending.
        loading = true;
        emptyView.setVisibility(View.GONE);
        Map<String, String> map = new HashMap<String, String>();
        map.put("type", "1");
        map.put("types", types);
        map.put("page", "" + page);
        map.put("pageSize", "50");
        // The callbacks go by the page this request asked for, not by the page at their time.
        final int requestedPage = page;
        cancelables.add(HttpHelper.getInstance().getJsonMaybeDecrypt(ApiUrls.medicinesCollectionUrl, map, false, new HttpHelper.ResultListener() {
            @Override
            public void onSuccess2(String result) {
                emptyView.setVisibility(View.GONE);
                List<MedicineInfo> list = JsonUtil.fromJsonResultList(result, MedicineInfo.class);
                if (list != null) {
                    // The page size sent is 50, so a full page may have more after it: 50 rows
                    // keeps hasMore true, 37 rows sets it false.
                    if (list.size() < 50) {
                        hasMore = false;
                    } else {
                        hasMore = true;
                    }

                    // Clearing only here, when the response arrives, keeps the old rows on screen
                    // while page 1 is loading.
                    if (requestedPage == 1) {
                        medicines.clear();
                    }

                    medicines.addAll(list);
                    adapter.notifyDataSetChanged();
                } else {
                    // When parsing fails the existing rows and hasMore are left as they were, and
                    // only the message is shown.
                    emptyView.setText("数据解析异常,请重试!");
                    emptyView.setVisibility(View.VISIBLE);
                }
                loading = false;
                refreshLayout.setRefreshing(false);
                progressLayout.setVisibility(View.GONE);
            }

            @Override
            public void onError2(String message) {
                // A page-1 failure shows the message in the empty view without clearing rows; for
                // a later page the page is rolled back, e.g. a failed request for page 3 returns
                // page to 2, unless a refresh has already moved page elsewhere.
                if (requestedPage == 1) {
                    emptyView.setText(message);
                    emptyView.setVisibility(View.VISIBLE);
                } else {
                    // This exact server message is treated as the end of the list, not as an
                    // error.
                    if (message.equals("没有收藏药品")) {
                        hasMore = false;
                        ToastUtil.showToast("已加载全部");
                    } else {
                        ToastUtil.showToast(message);
                    }
                    // The failed page is asked for again by the next scroll to the bottom.
                    if (page == requestedPage) page--;
                }
                // These three steps run on both outcomes, so the spinner and progress view never
                // stay up after a response.
                loading = false;
                refreshLayout.setRefreshing(false);
                progressLayout.setVisibility(View.GONE);
            }
        }));
    }

    @Override
    protected int getLayoutId() {
        return cn.dorvoria.Treatment3D.R.layout.fragment_pager_list_view;
    }

    /**
     * 显示确认对话框.
     *
     * @param context 上下文对象
     */
    public void showConfirmDialog(Context context, String message, final int position, final String drug_id) {
        // A new dialog is built on every call and replaces the confirmDialog reference.
        confirmDialog = new Dialog(context, cn.dorvoria.Treatment3D.R.style.customstyle);
        LayoutInflater inflater = LayoutInflater.from(context);
        View view = inflater.inflate(cn.dorvoria.Treatment3D.R.layout.customdialog, null);
        confirmDialog.setContentView(view);
        // 只设置其宽度
        WindowManager.LayoutParams lp = confirmDialog.getWindow().getAttributes();
        // Converts 300dp to pixels for the current screen, e.g. 900 px at a density of 3.
        lp.width = (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 300, context.getResources().getDisplayMetrics());
        confirmDialog.getWindow().setAttributes(lp);

        Button confirmBtn = view.findViewById(cn.dorvoria.Treatment3D.R.id.confirm_btn);
        Button cancelBtn = view.findViewById(cn.dorvoria.Treatment3D.R.id.cancel_btn);

        confirmText = view.findViewById(cn.dorvoria.Treatment3D.R.id.tv_panduan);
        confirmText.setText(message);
        confirmBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The progress dialog is shown before the request starts, and both callbacks of
                // cancelFavorite dismiss it.
                progressDialog.setMessage("正在操作,请稍候...");
                progressDialog.show();
                cancelFavorite(position, drug_id);
                confirmDialog.dismiss();
            }
        });

        cancelBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                confirmDialog.dismiss();
            }
        });

        confirmDialog.show();
    }

    @Override
    protected void initViews(View view) {
        // Falls back to "西药" and types "2" when the arguments lack these keys.
        pageName = getArguments().getString("name", "西药");
        types = getArguments().getString("types", "2");
        progressLayout = findTypedView(cn.dorvoria.Treatment3D.R.id.progress);
        emptyView = findTypedView(cn.dorvoria.Treatment3D.R.id.empty_view);
        refreshLayout = findTypedView(cn.dorvoria.Treatment3D.R.id.swipe_refresh_layout);
        refreshLayout.setColorSchemeResources(cn.dorvoria.Treatment3D.R.color.app_color);
        refreshLayout.setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {
            @Override
            public void onRefresh() {
                // A refresh restarts at page 1 without checking the loading flag.
                page = 1;
                loadData();
            }
        });

        medicines = new ArrayList<MedicineInfo>();
        recyclerView = view.findViewById(cn.dorvoria.Treatment3D.R.id.recyclerView);
        recyclerView.addItemDecoration(new ListDividerDecoration(context, 0,
                1, ContextCompat.getColor(context, cn.dorvoria.Treatment3D.R.color.gray)));
        layoutManager = new LinearLayoutManager(context);
        recyclerView.setLayoutManager(layoutManager);
        adapter = new MedicineTitleAdapter(medicines, "med_coll_" + types);
        recyclerView.addOnItemTouchListener(new ItemClickHandler(recyclerView) {

            @Override
            public void onItemClick(RecyclerView.ViewHolder viewHolder) {
                // The row index is read from the item view's tag and used to index medicines
                // directly.
                int position = (int) viewHolder.itemView.getTag();
                // Type "3" opens the chmeddetails route with produce_name; any other type opens
                // medicinedetails with name.
                if(types.equals("3")){
                    ARouter.getInstance().build("/app/chmeddetails").
                            withString("name", medicines.get(position).produce_name).
                            withString("drug_id", medicines.get(position).drug_id).navigation();
                } else {
                    ARouter.getInstance().build("/app/medicinedetails").
                            withString("name", medicines.get(position).name).
                            withString("drug_id", medicines.get(position).drug_id).navigation();
                }
            }

            @Override
            public void onItemLongClick(RecyclerView.ViewHolder viewHolder) {
                int position = (int) viewHolder.itemView.getTag();
                showConfirmDialog(context, "是否确定取消收藏?", position, medicines.get(position).drug_id);
            }
        });
        recyclerView.addOnScrollListener(new RecyclerView.OnScrollListener() {

            @Override
            public void onScrollStateChanged(RecyclerView recyclerView, int newState) {
                // When hasMore is false the listener does nothing at all, including the super
                // call.
                if (hasMore) {
                    super.onScrollStateChanged(recyclerView, newState);
                    switch (newState) {
                        case RecyclerView.SCROLL_STATE_IDLE:
                            // Fires only when the last row is visible as scrolling stops, e.g.
                            // with 50 rows, a last visible position of 49 requests page 2.
                            if (layoutManager.findLastVisibleItemPosition() == layoutManager.getItemCount() - 1 && !loading) {
                                page++;
                                loadData();
                            }
                            break;
                        default:
                            break;
                    }
                }
            }
        });
        recyclerView.setAdapter(adapter);
    }

    @Override
    public void onResume() {
        // Reloads the list from its first page on every resume.
        page = 1;
        // Because this runs on every resume, coming back from a detail screen refetches page 1 and
        // drops any appended pages.
        loadData();
        super.onResume();
    }

    @Override
    protected String getUmengName() {
        return pageName + "收藏页面";
    }
}
