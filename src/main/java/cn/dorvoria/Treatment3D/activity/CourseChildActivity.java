/*
 * Lists the videos of one series in the base class's RecyclerView, with pull-to-refresh enabled.
 * The four public fields come from the intent extras copied in by
 * CourseChildActivity$$ARouter$$Autowired. setupList shows the title and hands interactUrl, banner
 * and title to CourseChildAdapter. loadData posts series_id and fills childList from the response.
 */
package cn.dorvoria.Treatment3D.activity;

import com.alibaba.android.arouter.facade.annotation.Route;

import cn.dorvoria.Treatment3D.adapter.CourseChildAdapter;
import cn.dorvoria.Treatment3D.base.BaseListActivity;
import cn.dorvoria.Treatment3D.bean.CourseChildInfo;
import cn.dorvoria.Treatment3D.util.ApiUrls;
import cn.dorvoria.Treatment3D.util.HttpHelper;
import cn.dorvoria.Treatment3D.util.JsonUtil;
import cn.dorvoria.Treatment3D.util.ToastUtil;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

@Route(path = "/app/coursechild")
public class CourseChildActivity extends BaseListActivity {

    /**
     * The intent extras set these four fields, and each is null when its extra is absent.
     */
    public String seriesId;
    public String title;
    public String interactUrl;
    public String banner;

    private ArrayList<CourseChildInfo> childList;
    private CourseChildAdapter adapter;

    @Override
    protected String getUmengName() {
        return "视频列表页面";
    }

    @Override
    protected void loadData() {
        Map<String, String> params = new HashMap<>();
        params.put("series_id", seriesId);
        cancelable = HttpHelper.getInstance().postJsonMaybeDecrypt(ApiUrls.eduVideoListUrl, params, false, new HttpHelper.ResultListener() {
            @Override
            public void onSuccess2(String json) {
                // A non-empty list replaces the rows. An empty list or a null parse result keeps
                // the current rows and only shows a toast.
                List<CourseChildInfo> list = JsonUtil.fromJsonResultList(json, CourseChildInfo.class);
                if (list != null) {
                    if (list.size() != 0) {
                        childList.clear();
                        childList.addAll(list);
                        adapter.notifyDataSetChanged();
                    } else ToastUtil.showToast("暂无相关视频数据");
                } else ToastUtil.showToast("数据解析异常,请稍候再试!");
                // Both callbacks stop the refresh spinner and dismiss the dialog, so neither stays
                // on screen after a failure.
                swipeRefreshLayout.setRefreshing(false);
                progressDialog.dismiss();
            }

            @Override
            public void onError2(String message) {
                ToastUtil.showToast(message);
                swipeRefreshLayout.setRefreshing(false);
                progressDialog.dismiss();
            }
        });
    }

    @Override
    protected void setupList() {
        titleText.setText(title);
        // childList must exist before loadData's callback runs, because onSuccess2 clears and
        // refills it.
        childList = new ArrayList<>();
        adapter = new CourseChildAdapter(this, childList, interactUrl, banner, title);
        recyclerView.setAdapter(adapter);
    }

    @Override
    protected boolean isRefreshEnabled() {
        return true;
    }
}
