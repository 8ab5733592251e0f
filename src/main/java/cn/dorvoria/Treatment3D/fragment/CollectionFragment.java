/*
 * Shows the user's saved disease entries of one type in a RecyclerView and lets a long press
 * remove one. initViews reads the type and title from the arguments and wires the pull-to-refresh,
 * the list and a touch handler. loadData is called from onResume and from pull-to-refresh; it
 * posts the type and replaces the contents of items with the reply. A tap opens one of two detail
 * routes depending on the type. A long press opens a confirm dialog whose confirm button shows
 * progressDialog and calls removeFavorite. On success, removeFavorite deletes the row at the
 * captured position and dismisses progressDialog.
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

import cn.dorvoria.Treatment3D.R;
import cn.dorvoria.Treatment3D.adapter.DiseaseAdapter3;
import cn.dorvoria.Treatment3D.base.BaseFragment;
import cn.dorvoria.Treatment3D.bean.JibingBean;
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

public class CollectionFragment extends BaseFragment {

    private RecyclerView recyclerView;

    private DiseaseAdapter3 adapter;

    private LinearLayoutManager layoutManager;

    //数据列表
    private List<JibingBean> items;
    private Dialog dialog;
    private TextView dialogMessage;
    /**
     * Taken from the "type" argument with a default of "2". It is sent as the "type" field of the
     * list request and picks the detail route on tap.
     */
    private String diseaseType;
    private String title;

    private SwipeRefreshLayout refreshLayout;
    private LinearLayout progressView;
    private TextView emptyView;


    /**
     * 取消收藏
     *
     * @param position
     * @param diseaseId
     */
    private void removeFavorite(final int position, String diseaseId) {
        // The server call identifies the entry by disease_id, while the local removal uses
        // position. Both values come from the long-pressed row.
        Map<String, String> map = new HashMap<>();
        map.put("disease_id", diseaseId);

        cancelables.add(HttpHelper.getInstance().postJson(ApiUrls.deleteCollectionUrl, map, new HttpHelper.ResultListener() {

            @Override
            public void onSuccess2(String result) {
                progressDialog.dismiss();
                ToastUtil.showToast("已取消收藏");
                // Removes by index. The position is the one captured when the dialog opened, so it
                // assumes the list has not been reloaded in between.
                items.remove(position);
                adapter.notifyDataSetChanged();
            }

            @Override
            public void onError2(String msg) {
                progressDialog.dismiss();
                ToastUtil.showToast(msg);
            }
        }));
    }


    @Override
    protected void loadData() {
        //隐藏空白提示
        emptyView.setVisibility(View.GONE);
        Map<String, String> map = new HashMap<>();
        map.put("type", diseaseType);
        cancelables.add(HttpHelper.getInstance().postJson(ApiUrls.collectionListUrl, map, new HttpHelper.ResultListener() {
            @Override
            public void onSuccess2(String result) {
                emptyView.setVisibility(View.GONE);
                List<JibingBean> list = JsonUtil.fromJsonResultList(result, JibingBean.class);
                if (list != null) {
                    // An empty reply still goes on to clear items, so old rows disappear and only
                    // the message remains.
                    if (list.size() == 0) {
                        emptyView.setText("暂无相关收藏");
                        emptyView.setVisibility(View.VISIBLE);
                    }

                    items.clear();
                    items.addAll(list);
                    adapter.notifyDataSetChanged();
                } else {
                    emptyView.setText("数据解析异常,请重试!");
                    emptyView.setVisibility(View.VISIBLE);
                }
                refreshLayout.setRefreshing(false);
                progressView.setVisibility(View.GONE);
            }

            @Override
            public void onError2(String msg) {
                refreshLayout.setRefreshing(false);
                progressView.setVisibility(View.GONE);
                emptyView.setText(msg);
                emptyView.setVisibility(View.VISIBLE);
            }
        }));
    }

    @Override
    protected int getLayoutId() {
        return R.layout.fragment_pager_list_view;
    }

    /**
     * 创建取消收藏确认对话框
     *
     * @param context
     * @param message
     * @param position
     * @param diseaseId
     */
    public void showConfirmDialog(final Context context, String message, final int position, final String diseaseId) {
        dialog = new Dialog(context, R.style.customstyle);
        View view = LayoutInflater.from(context).inflate(R.layout.customdialog, null);
        dialog.setContentView(view);
        WindowManager.LayoutParams params = dialog.getWindow().getAttributes();

        // Fixes the dialog width at 300 dp converted to pixels for the current screen. For
        // example, at density 3.0 it is 900 px.
        params.width = (int) TypedValue
                .applyDimension(TypedValue.COMPLEX_UNIT_DIP, 300,
                        context.getResources().getDisplayMetrics());
        dialog.getWindow().setAttributes(params);

        Button confirm_btn = view.findViewById(R.id.confirm_btn);
        Button cancel_btn = view.findViewById(R.id.cancel_btn);
        dialogMessage = view.findViewById(R.id.tv_panduan);
        dialogMessage.setText(message);

        confirm_btn.setOnClickListener(new View.OnClickListener() {


            @Override
            public void onClick(View v) {
                // The progress dialog opens before the request and the confirm dialog closes right
                // away. The progress dialog is closed only by one of the removeFavorite callbacks.
                progressDialog.setMessage("正在操作,请稍候...");
                progressDialog.show();
                removeFavorite(position, diseaseId);
                dialog.dismiss();
            }
        });

        cancel_btn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dialog.dismiss();

            }
        });
        dialog.show();
    }

    @Override
    protected void initViews(View view) {
        // getArguments() must be non-null here. Missing keys fall back to the given defaults.
        title = getArguments().getString("name", "影像图鉴");
        diseaseType = getArguments().getString("type", "2");
        progressView = findTypedView(R.id.progress);
        emptyView = findTypedView(R.id.empty_view);
        refreshLayout = findTypedView(R.id.swipe_refresh_layout);
        refreshLayout.setColorSchemeResources(R.color.app_color);
        refreshLayout.setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {
            @Override
            public void onRefresh() {
                loadData();
            }
        });
        items = new ArrayList<>();
        recyclerView = view.findViewById(R.id.recyclerView);
        recyclerView.addItemDecoration(new ListDividerDecoration(context, 0,
                1,
                ContextCompat.getColor(context, R.color.gray)));
        layoutManager = new LinearLayoutManager(context);
        recyclerView.setLayoutManager(layoutManager);
        //实例化适配器
        adapter = new DiseaseAdapter3(items);
        recyclerView.addOnItemTouchListener(new ItemClickHandler(recyclerView) {
            @Override
            public void onItemClick(RecyclerView.ViewHolder holder) {
                // The cast needs the item view's tag to hold the row's Integer position; a missing
                // tag would fail on unboxing.
                int position = (int) holder.itemView.getTag();
                // Type "1" routes to /app/xdtdetail. Any other type, including the default "2",
                // routes to /app/yxdetail. Both routes receive the entry's name and id.
                if (diseaseType.equals("1")) {
                    ARouter.getInstance().build("/app/xdtdetail").withString("title", items.get(position).disease_name).withString("id", items.get(position).disease_id).navigation();
                } else {
                    ARouter.getInstance().build("/app/yxdetail").withString("title", items.get(position).disease_name).withString("id", items.get(position).disease_id).navigation();
                }

            }

            @Override
            public void onItemLongClick(RecyclerView.ViewHolder holder) {
                final int position = (int) holder.itemView.getTag();
                showConfirmDialog(context, "是否确定取消收藏?", position, items.get(position).disease_id);
            }
        });
        recyclerView.setAdapter(adapter);
    }


    @Override
    public void onResume() {
        // Reloads on every resume, so the list is fetched again when the user returns from a
        // detail page.
        loadData();
        super.onResume();
    }


    @Override
    protected String getUmengName() {
        // The page name is the title with a fixed suffix, so with no "name" argument it is the
        // default title plus that suffix.
        return title + "收藏页面";
    }
}
