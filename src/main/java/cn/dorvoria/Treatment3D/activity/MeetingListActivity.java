/*
 * Lists meetings filtered by province, city and an optional search keyword. The location comes
 * first from the device and later from a city picker. loadData shows the progress dialog and
 * requests a location. locationCallback turns that location into province and city names by
 * reverse geocoding and calls loadMeetings, which posts the filter and replaces the whole list on
 * success. Pull-to-refresh, the retry button, the clear-search icon, the search key and a return
 * from the city picker all reload through loadMeetings with the current provinceName, cityName and
 * search text. There is no paging: each response replaces all rows.
 */
package cn.dorvoria.Treatment3D.activity;

import android.content.Intent;
import android.location.Location;
import android.support.v4.content.ContextCompat;
import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.View;
import android.view.inputmethod.EditorInfo;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;

import com.alibaba.android.arouter.facade.annotation.Route;

import cn.dorvoria.Treatment3D.R;
import cn.dorvoria.Treatment3D.adapter.MeetingAdapter;
import cn.dorvoria.Treatment3D.base.BaseActivity;
import cn.dorvoria.Treatment3D.bean.LocationInfo;
import cn.dorvoria.Treatment3D.bean.MeetingBean;
import cn.dorvoria.Treatment3D.callback.LocationCallback;
import cn.dorvoria.Treatment3D.custorm.ListDividerDecoration;
import cn.dorvoria.Treatment3D.util.ApiUrls;
import cn.dorvoria.Treatment3D.util.AppUtils;
import cn.dorvoria.Treatment3D.util.HttpHelper;
import cn.dorvoria.Treatment3D.util.JsonUtil;
import cn.dorvoria.Treatment3D.util.LocationHelper;
import cn.dorvoria.Treatment3D.util.LoginPrefs;
import cn.dorvoria.Treatment3D.util.ToastUtil;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/***
 * <p>
 * 类名称: MeetingListActivity
 * </p>
 * <p>
 * 类描述: 会议列表页面
 * </p>
 */
@Route(path = "/app/meeting")
public class MeetingListActivity extends BaseActivity implements View.OnClickListener, TextView.OnEditorActionListener {
    private MeetingAdapter meetingAdapter;  //会议适配器
    private List<MeetingBean> meetings;    // 会议数据源
    /**
     * Shown over the list for both parse failures and request errors, with messageText holding the
     * reason, and hidden again by the next successful response.
     */
    private View emptyLayout;
    private Button retryButton;
    private TextView messageText;
    private RecyclerView recyclerView;
    private EditText searchEdit;
    private SwipeRefreshLayout refreshLayout;
    private TextView cityText;  //城市
    /**
     * These start as empty strings so that loadMeetings can call replace on them before any
     * location or city has been chosen.
     */
    private String provinceName = "";   //省份
    private String cityName = "";   //城市

    /**
     * showProgress is false when the dialog is already up during the location flow, or when the
     * refresh spinner is the indicator; both callbacks dismiss the dialog and stop the spinner
     * either way.
     */
    private void loadMeetings(final boolean showProgress) {
        if (showProgress) {
            progressDialog.show();
        }
        Map<String, String> params = new HashMap<>();
        // replace removes every occurrence of the suffix character, not only a trailing one, so
        // province and city are sent without it.
        params.put("province", provinceName.replace("省", ""));
        params.put("city", cityName.replace("市", ""));
        // The keyword is trimmed and sent even when empty; the clear-search and city-picker paths
        // empty the box before they reload.
        params.put("key", searchEdit.getText().toString().trim());
        params.put("uid", LoginPrefs.getUid());
        HttpHelper.getInstance().postJson(ApiUrls.meetingListUrl, params, new HttpHelper.ResultListener() {
            @Override
            public void onSuccess2(String response) {
                emptyLayout.setVisibility(View.GONE);
                List<MeetingBean> list = JsonUtil.fromJsonDataList(response, MeetingBean.class);
                if (list != null) {
                    // Clearing before addAll makes each response replace the list rather than
                    // extend it.
                    meetings.clear();
                    meetings.addAll(list);
                    meetingAdapter.notifyDataSetChanged();
                } else {
                    emptyLayout.setVisibility(View.VISIBLE);
                    messageText.setText("数据解析异常,请重试!");
                }
                progressDialog.dismiss();
                refreshLayout.setRefreshing(false);
            }

            @Override
            public void onError2(String errorInfo) {
                emptyLayout.setVisibility(View.VISIBLE);
                messageText.setText(errorInfo);
                progressDialog.dismiss();
                refreshLayout.setRefreshing(false);
            }
        });
    }

    private LocationCallback locationCallback = new LocationCallback() {
        @Override
        protected void onLocationResult(Location location) {
            // loadData already showed the dialog with the locating message, so only its text
            // changes here, and loadMeetings(false) avoids showing it a second time.
            progressDialog.setMessage("加载数据中,请稍候...");
            if (null != location) {
                double latitude = location.getLatitude();
                double longitude = location.getLongitude();
                LocationInfo result = LocationHelper.reverseGeocode(activity, latitude, longitude);
                // An empty city shows the choose prompt, but the empty names are still stored
                // below, so the request is sent with an empty city.
                if (result.city_name.isEmpty()) {
                    cityText.setText("请选择");
                } else {
                    cityText.setText(result.city_name);
                }
                provinceName = result.province_name;
                cityName = result.city_name;
                loadMeetings(false);
            } else {
                // Without a location the previous province and city stay as they were (empty on
                // the first load), and meetings are still loaded.
                ToastUtil.showToast("没有定位到当前位置");
                loadMeetings(false);
            }
        }
    };

    @Override
    protected int getLayoutId() {
        return R.layout.activity_metting_list;
    }

    @Override
    protected String getUmengName() {
        return "会议列表";
    }

    /**
     * 初始化视图
     */
    @Override
    protected void initViews() {
        refreshLayout = findTypedView(R.id.swipe_refresh_layout);
        refreshLayout.setColorSchemeResources(R.color.app_color);
        refreshLayout.setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {
            @Override
            public void onRefresh() {
                loadMeetings(false);
            }
        });

        findTypedView(R.id.img_back).setOnClickListener(this);
        findTypedView(R.id.img_close).setOnClickListener(this);

        emptyLayout = findTypedView(R.id.rl_undata_layout);
        messageText = findTypedView(R.id.tv_message);
        // The retry button reuses the btn_back id, so the btn_back case in onClick reloads instead
        // of closing; back navigation uses img_back.
        retryButton = findTypedView(R.id.btn_back);
        retryButton.setOnClickListener(this);
        retryButton.setText("点击刷新");

        cityText = findTypedView(R.id.tv_city_name);
        cityText.setOnClickListener(this);

        recyclerView = findTypedView(R.id.recyclerView);
        searchEdit = findTypedView(R.id.editText_search);
        searchEdit.setOnEditorActionListener(this);
        meetings = new ArrayList<>();
        LinearLayoutManager manager = new LinearLayoutManager(this);
        recyclerView.setLayoutManager(manager);
        ListDividerDecoration decoration = new ListDividerDecoration(this, 0, 10, ContextCompat.getColor(this, R.color.f2));
        recyclerView.addItemDecoration(decoration);
        meetingAdapter = new MeetingAdapter(activity, meetings, "home");
        recyclerView.setAdapter(meetingAdapter);
    }

    @Override
    protected void loadData() {
        progressDialog.setMessage("正在定位,请稍候...");
        progressDialog.show();
        LocationHelper.requestLocation(this, locationCallback);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Request 100 is the city picker started from onClick; on result 200 the keyword is
        // cleared, the picker's extras supply the names that are sent, and location_city is the
        // label that is shown.
        if (requestCode == 100 && resultCode == 200) {
            // 选择城市返回
            searchEdit.setText("");
            provinceName = data.getStringExtra("province_name");
            cityName = data.getStringExtra("city_name");
            String city = data.getStringExtra("location_city");
            cityText.setText(city);
            loadMeetings(true);
        }

        if (requestCode == 103 && resultCode == 200) {
            loadMeetings(true);
        }
        // Request 101 repeats the location request whatever the result code.
        if (requestCode == 101) {
            LocationHelper.requestLocation(this, locationCallback);
        }
    }

    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.img_back:
                finish();
                break;
            case R.id.btn_back:
                loadMeetings(true);
                break;
            case R.id.tv_city_name:
                //选择城市
                Intent intent = new Intent();
                // Started with request code 100, which onActivityResult matches to apply the
                // chosen city.
                intent.setClass(activity, CitySelectActivity.class);
                startActivityForResult(intent, 100);
                break;
            case R.id.img_close:
                // 清空搜索关键字
                String key = searchEdit.getText().toString().trim();
                // Reloads only when there was a keyword to clear, so an already empty box causes
                // no request.
                if (!key.isEmpty()) {
                    searchEdit.setText("");
                    loadMeetings(true);  //加载全部会议
                    AppUtils.hideKeyboard(activity, searchEdit.getWindowToken());
                }
                break;
            default:
                break;
        }
    }

    private void searchMeetings() {
        // 搜索会议
        if (TextUtils.isEmpty(searchEdit.getText().toString().trim())) {
            // An empty or whitespace-only keyword makes no request.
            ToastUtil.showToast("关键字不能为空");
        } else {
            loadMeetings(true);
            AppUtils.hideKeyboard(activity, searchEdit.getWindowToken());
        }
    }

    @Override
    public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
        // Returning true consumes the search action, and other actions return false so the
        // editor's default handling runs.
        switch (actionId) {
            case EditorInfo.IME_ACTION_SEARCH:
                searchMeetings();
                return true;
            default:
                return false;
        }
    }
}
