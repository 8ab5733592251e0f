/*
 * Shows a pull-to-refresh list of cases for one disease and type, and decides on each tap whether
 * the case may be opened. initViews reads disease_id and type from the arguments, binds the
 * adapter to the shared cases list and wires pull-to-refresh to loadData, which must run after it
 * because it uses those views and that list. loadData posts the ids to the cases endpoint and
 * refills the same list in place. A tap stores the item's auth state in authState. A "success"
 * state routes to the case detail page. Any other state shows a dialog whose confirm button opens
 * the activity matching pending, fail or any other state.
 */
package cn.dorvoria.Treatment3D.fragment;

import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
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
import cn.dorvoria.Treatment3D.activity.AuthActivity;
import cn.dorvoria.Treatment3D.activity.AuthFilesFailActivity;
import cn.dorvoria.Treatment3D.activity.AuthenticatingActivity;
import cn.dorvoria.Treatment3D.adapter.CaseListAdapter;
import cn.dorvoria.Treatment3D.base.BaseFragment;
import cn.dorvoria.Treatment3D.bean.AuthState;
import cn.dorvoria.Treatment3D.bean.CaseListInfo;
import cn.dorvoria.Treatment3D.callback.OnItemClickListener;
import cn.dorvoria.Treatment3D.custorm.ListDividerDecoration;
import cn.dorvoria.Treatment3D.util.ApiUrls;
import cn.dorvoria.Treatment3D.util.HttpHelper;
import cn.dorvoria.Treatment3D.util.JsonUtil;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class CaseChildFragment extends BaseFragment {
    private LinearLayout progressView;
    private TextView emptyView;
    private SwipeRefreshLayout swipeRefresh;
    private RecyclerView recyclerView;
    /**
     * Owned here and handed to the adapter once; loadData only clears and refills it, so the
     * adapter keeps seeing the same list object.
     */
    private List<CaseListInfo> cases;
    private CaseListAdapter caseAdapter;
    private LinearLayoutManager layoutManager;
    private String disease_id;
    private String type;
    private Dialog authDialog;
    /**
     * Replaced on every item tap, and read both by openCaseDetail and later by openAuthPage when
     * the dialog is confirmed, so it always reflects the most recently tapped item.
     */
    private AuthState authState;

    @Override
    protected String getUmengName() {
        return "CaseChildFragment";
    }

    @Override
    protected void loadData() {
        // Hides any earlier message before the new request, so an old error is not left on screen
        // while this one runs.
        emptyView.setVisibility(View.GONE);
        Map<String, String> params = new HashMap<>();
        params.put("disease_id", disease_id);
        params.put("type", type);
        // type_id is the same fixed value on every request; only disease_id and type vary.
        params.put("type_id", "1");
        // The request handle replaces whatever was stored in the inherited cancelable field.
        cancelable = HttpHelper.getInstance().postJson(ApiUrls.casesUrl, params, new HttpHelper.ResultListener() {

            @Override
            public void onSuccess2(String result) {
                // A null list means the result could not be parsed, while an empty list means the
                // server returned no cases; the two show different messages.
                List<CaseListInfo> beans = JsonUtil.fromJsonResultList(result, CaseListInfo.class);
                if (beans != null) {
                    // An empty result also clears the old items, so a pull-to-refresh that returns
                    // nothing shows only the message.
                    if (beans.size() == 0) {
                        cases.clear();
                        caseAdapter.notifyDataSetChanged();
                        emptyView.setVisibility(View.VISIBLE);
                        emptyView.setText("暂无相关案例");
                    } else {
                        cases.clear();
                        cases.addAll(beans);
                        caseAdapter.notifyDataSetChanged();
                    }
                } else {
                    // On a parse failure the items from an earlier load stay in the list under the
                    // message.
                    emptyView.setVisibility(View.VISIBLE);
                    emptyView.setText("数据解析异常,请稍候再试!");
                }
                // Both branches end here, so the progress view is hidden and the refresh spinner
                // stops whether or not data arrived.
                progressView.setVisibility(View.GONE);
                swipeRefresh.setRefreshing(false);
            }

            @Override
            public void onError2(String error) {
                // An error leaves the current items in place and shows the listener's error text
                // as the message.
                progressView.setVisibility(View.GONE);
                emptyView.setVisibility(View.VISIBLE);
                emptyView.setText(error);
                swipeRefresh.setRefreshing(false);
            }
        });
    }

    @Override
    protected int getLayoutId() {
        return R.layout.fragment_pager_list_view;
    }

    @Override
    protected void initViews(View view) {
        // getArguments() must be non-null here; a missing key yields null, which is sent as is in
        // the request.
        disease_id = getArguments().getString("disease_id");
        type = getArguments().getString("type");
        progressView = view.findViewById(R.id.progress);
        emptyView = view.findViewById(R.id.empty_view);
        swipeRefresh = view.findViewById(R.id.swipe_refresh_layout);
        swipeRefresh.setColorSchemeResources(R.color.app_color);
        swipeRefresh.setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {
            @Override
            public void onRefresh() {
                // A refresh reruns the same request, and both callbacks stop the spinner
                // afterwards.
                loadData();
            }
        });

        cases = new ArrayList<>();
        recyclerView = view.findViewById(R.id.recyclerView);
        recyclerView.addItemDecoration(new ListDividerDecoration(context, 0, 1, ContextCompat.getColor(context, R.color.gray)));
        layoutManager = new LinearLayoutManager(context);
        recyclerView.setLayoutManager(layoutManager);
        caseAdapter = new CaseListAdapter(cases);
        recyclerView.setAdapter(caseAdapter);

        caseAdapter.setListener(new OnItemClickListener() {
            @Override
            public void onItemClick(View view, int position) {
                // The auth state is stored before opening, so the dialog's confirm button can
                // later pick the right auth page for this item.
                authState = cases.get(position).auth;
                openCaseDetail(position);
            }
        });
    }

    private void openCaseDetail(int position) {
        // The tapped item's auth and its state must be non-null, since equals is called on the
        // state directly.
        if (authState.state.equals("success")) {
            // The case's name travels as the title, next to its uuid and the fragment's own
            // disease_id and type.
            ARouter.getInstance().build("/app/casedetails")
                    .withString("disease_id", disease_id)
                    .withString("title", cases.get(position).case_name)
                    .withString("case_uuid", cases.get(position).case_uuid)
                    .withString("type", type)
                    .navigation();
        } else {
            showAuthDialog(context, "需要通过梅斯执业医师认证才能查看全部影像案例,是否去认证?");
        }
    }

    private void showAuthDialog(Context context, String message) {
        // The dialog is built once and reused, so the message is set only on the first call; later
        // calls show it unchanged.
        if (authDialog == null) {
            authDialog = new Dialog(context, R.style.customstyle);
            View view = LayoutInflater.from(context).inflate(R.layout.customdialog, null);
            authDialog.setContentView(view);
            WindowManager.LayoutParams layoutParams = authDialog.getWindow().getAttributes();
            // 300 dp converted to pixels with the screen density, e.g. 600 px at density 2.0.
            layoutParams.width = (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 300,
                    context.getResources().getDisplayMetrics());
            authDialog.getWindow().setAttributes(layoutParams);
            Button confirm = view.findViewById(R.id.confirm_btn);
            Button cancle = view.findViewById(R.id.cancel_btn);
            TextView tv_msg = view.findViewById(R.id.tv_panduan);
            tv_msg.setText(message);
            confirm.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    // The dialog is closed before the auth page starts, so it is not showing when
                    // the user returns.
                    authDialog.dismiss();
                    Intent intent = new Intent();
                    openAuthPage(intent);
                }
            });
            cancle.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    authDialog.dismiss();
                }
            });
        }
        authDialog.show();
    }

    private void openAuthPage(Intent intent) {
        // "pending" opens the in-review page and "fail" the rejected page; any other state falls
        // through to the plain auth page.
        if (authState.state.equals("pending")) {// 审核中
            intent.setClass(context, AuthenticatingActivity.class);
        } else if (authState.state.equals("fail")) {// 审核未通过
            intent.setClass(context, AuthFilesFailActivity.class);
        } else {// 未认证
            intent.setClass(context, AuthActivity.class);
        }
        startActivity(intent);
    }
}
