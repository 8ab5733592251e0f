/*
 * Shows a pull-to-refresh list of course entries for one type, fetched from the meeting list
 * endpoint. initViews reads the "name" argument as the type, binds the adapter to the courses list
 * and wires pull-to-refresh to loadData. loadData must run after initViews because it uses those
 * views and that list. It posts the type and refills the same list in place. Both callbacks hide
 * the progress view and stop the refresh spinner.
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
import cn.dorvoria.Treatment3D.adapter.CourseAdapter;
import cn.dorvoria.Treatment3D.base.BaseFragment;
import cn.dorvoria.Treatment3D.bean.CourseAllInfo;
import cn.dorvoria.Treatment3D.custorm.ListDividerDecoration;
import cn.dorvoria.Treatment3D.util.ApiUrls;
import cn.dorvoria.Treatment3D.util.HttpHelper;
import cn.dorvoria.Treatment3D.util.JsonUtil;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class CourseModuleFragment extends BaseFragment {
    private LinearLayout progressView;
    private TextView emptyView;
    private SwipeRefreshLayout swipeRefresh;
    private RecyclerView recyclerView;
    /**
     * Handed to the adapter once and then only cleared and refilled, so the adapter always holds
     * the same list object.
     */
    private List<CourseAllInfo> courses;
    private CourseAdapter courseAdapter;
    private LinearLayoutManager layoutManager;
    private String type;

    @Override
    protected String getUmengName() {
        return "课程子模块";
    }

    @Override
    protected void loadData() {
        // Hides an earlier message before the new request starts.
        emptyView.setVisibility(View.GONE);
        Map<String, String> params = new HashMap<>();
        params.put("type", type);
        // The handle of this request replaces the one in the inherited cancelable field.
        cancelable = HttpHelper.getInstance().postJsonMaybeDecrypt(ApiUrls.eduMeetingListUrl, params, false,
                new HttpHelper.ResultListener() {
            @Override
            public void onSuccess2(String result) {
                // Null means the result could not be parsed; an empty list means there is simply
                // nothing for this type.
                List<CourseAllInfo> beans = JsonUtil.fromJsonResultList(result, CourseAllInfo.class);
                if (beans != null) {
                    // An empty result also clears courses, so no items from an earlier load stay
                    // under the message.
                    if (beans.size() == 0) {
                        courses.clear();
                        courseAdapter.notifyDataSetChanged();
                        emptyView.setText("暂无相关锦集数据");
                        emptyView.setVisibility(View.VISIBLE);
                    } else {
                        courses.clear();
                        courses.addAll(beans);
                        courseAdapter.notifyDataSetChanged();
                    }
                } else {
                    // A parse failure keeps whatever items an earlier load put in the list.
                    emptyView.setText("数据解析异常,请稍候再试!");
                    emptyView.setVisibility(View.VISIBLE);
                }
                progressView.setVisibility(View.GONE);
                swipeRefresh.setRefreshing(false);
            }

            @Override
            public void onError2(String error) {
                // An error shows the listener's text and leaves the current items untouched.
                emptyView.setText(error);
                emptyView.setVisibility(View.VISIBLE);
                progressView.setVisibility(View.GONE);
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
        // The type comes from the "name" argument; a missing key gives an empty string, which is
        // then sent as the type.
        type = getArguments().getString("name", "");
        progressView = view.findViewById(R.id.progress);
        emptyView = view.findViewById(R.id.empty_view);
        swipeRefresh = view.findViewById(R.id.swipe_refresh_layout);
        swipeRefresh.setColorSchemeResources(R.color.app_color);
        swipeRefresh.setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {
            @Override
            public void onRefresh() {
                // A pull reruns loadData with the same type, and both callbacks stop the spinner.
                loadData();
            }
        });

        courses = new ArrayList<>();
        recyclerView = view.findViewById(R.id.recyclerView);
        recyclerView.addItemDecoration(new ListDividerDecoration(context, 0, 1, ContextCompat.getColor(context, R.color.gray)));
        layoutManager = new LinearLayoutManager(context);
        recyclerView.setLayoutManager(layoutManager);
        courseAdapter = new CourseAdapter(context, courses);
        recyclerView.setAdapter(courseAdapter);
    }


}
