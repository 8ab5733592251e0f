/*
 * Lists upcoming meetings for a logged-in user, filtered by province, city and an optional search
 * keyword. On the first visible lazy load it checks location permission, gets a fix,
 * reverse-geocodes it into province and city, and shows the city on the picker before posting the
 * list request. The region can also be set from outside through setRegion, and the keyword is
 * entered with the keyboard's search action. EventBus "refresh" events run location again and
 * "exit" events clear the list. The inherited mHasLoadedOnce flag, set only after a parsed
 * response, stops lazy loading from fetching again, and isVisible follows onResume and onPause.
 */
package cn.dorvoria.Treatment3D.fragment;

import android.app.Activity;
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

import cn.dorvoria.Treatment3D.R;
import cn.dorvoria.Treatment3D.adapter.MeetingAdapter;
import cn.dorvoria.Treatment3D.base.BaseLazyFragment;
import cn.dorvoria.Treatment3D.bean.EventInfo;
import cn.dorvoria.Treatment3D.bean.LocationInfo;
import cn.dorvoria.Treatment3D.bean.MeetingBean;
import cn.dorvoria.Treatment3D.callback.CitySelector;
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

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

import pub.devrel.easypermissions.AppSettingsDialog;
import pub.devrel.easypermissions.EasyPermissions;

/**
 * 即将召开
 */
public class WillMeetingFragment extends BaseLazyFragment implements View.OnClickListener, TextView.OnEditorActionListener {

    /**
     * Empty until located or set through setRegion, so an early request sends empty region
     * filters.
     */
    private String province = "";
    private String city = "";
    private CitySelector cityPicker;
    private View emptyLayout;
    private TextView messageView;
    private Button backButton;
    private SwipeRefreshLayout refreshLayout;
    private RecyclerView recyclerView;
    private MeetingAdapter adapter;
    private List<MeetingBean> meetings;
    private EditText et_search;

    private LocationCallback locationCallback = new LocationCallback() {
        @Override
        protected void onLocationResult(Location location) {
            // Only changes the dialog text. Whether the dialog is shown depends on the caller.
            mDialog.setMessage("加载数据中,请稍候...");
            // A null fix keeps the previous province and city, and the list is still loaded.
            if (location != null){
                double latitude = location.getLatitude();
                double longitude = location.getLongitude();

                // info must be non-null. An empty city name makes the picker show a placeholder.
                LocationInfo info = LocationHelper.reverseGeocode(mContext, latitude, longitude);
                if (cityPicker != null) {
                    if (info.city_name.isEmpty()) {
                        cityPicker.setCityName("请选择");
                    } else {
                        cityPicker.setCityName(info.city_name);
                    }
                }
                province = info.province_name;
                city = info.city_name;
            } else {
                ToastUtil.showToast("没有定位到当前位置");
            }
            // Passes false because any dialog is already up, and both response handlers dismiss
            // it.
            loadMeetings(false);
        }
    };

    @Override
    protected void findView(View view) {
        // Registered here and unregistered in onDestroy, as a pair.
        EventBus.getDefault().register(this);
        refreshLayout = $(R.id.swipe_refresh_layout);
        refreshLayout.setColorSchemeResources(R.color.app_color);
        refreshLayout.setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {

            @Override
            public void onRefresh() {
                // A logged-out pull clears the list, prompts for login and stops the spinner
                // itself, since no request will do it.
                if (LoginPrefs.isLoggedIn()) {
                    loadMeetings(false);
                } else {
                    meetings.clear();
                    adapter.notifyDataSetChanged();
                    AppUtils.showConfirmDialog(mContext, "登录可查看会议列表,是否去登录?");
                    refreshLayout.setRefreshing(false);
                }
            }
        });
        $(R.id.img_close).setOnClickListener(this);

        emptyLayout = $(R.id.rl_undata_layout);
        messageView = $(R.id.tv_message);
        backButton = $(R.id.btn_back);
        backButton.setOnClickListener(this);
        // The empty-state button is relabelled as a refresh, and onClick reloads with the dialog.
        backButton.setText("点击刷新");

        recyclerView = $(R.id.recyclerView);
        et_search = $(R.id.editText_search);
        et_search.setOnEditorActionListener(this);

        meetings = new ArrayList<>();
        recyclerView.setLayoutManager(new LinearLayoutManager(mContext));
        recyclerView.addItemDecoration(new ListDividerDecoration(mContext, 0, 10, ContextCompat.getColor(mContext, R.color.f2)));
        // mContext must be an Activity for this cast.
        adapter = new MeetingAdapter((Activity) mContext, meetings, "credit");
        recyclerView.setAdapter(adapter);
        // Set before lazyLoadData so its isPrepared check can pass on this call.
        isPrepared = true;
        lazyLoadData();
    }

    private void search() {
        // A blank keyword is refused. loadMeetings reads the field again itself.
        if (TextUtils.isEmpty(et_search.getText().toString().trim())) {
            ToastUtil.showToast("关键字不能为空");
            return;
        }
        loadMeetings(true);
        AppUtils.hideKeyboard(mContext, et_search.getWindowToken());
    }

    private void requestLocation(boolean showDialog) {
        // Both coarse and fine location must be granted before locating.
        String[] perms = {"android.permission.ACCESS_COARSE_LOCATION", "android.permission.ACCESS_FINE_LOCATION"};
        if (EasyPermissions.hasPermissions(mContext, perms)) {
            if (showDialog) {
                mDialog.setMessage("正在定位,请稍候...");
                mDialog.show();
            }
            // The fix or null arrives in locationCallback, which then loads the list.
            LocationHelper.requestLocation((Activity) mContext, locationCallback);
        } else {
            // Without the permission, send the user to the app settings page; coming back is request 101
            new AppSettingsDialog.Builder(this).setRequestCode(101).setNegativeButton("取消").setPositiveButton("确定").setTitle("权限申请")
                    .setRationale("若没有定位权限可能导致此功能无法正常工作，请在设置页面中允许该权限!")
                    .build().show();
        }
    }

    /**
     * With showDialog false, only the refresh spinner or a dialog already shown marks the load.
     */
    private void loadMeetings(boolean showDialog) {
        if (showDialog)
            this.mDialog.show();
        Map<String, String> data = new HashMap<>();
        // replace removes every occurrence of the character, for example "浙江省" becomes "浙江" and
        // "杭州市" becomes "杭州".
        data.put("province", this.province.replace("省", ""));
        data.put("city", this.city.replace("市", ""));
        data.put("key", et_search.getText().toString().trim());
        data.put("uid", LoginPrefs.getUid());
        // The request type is fixed at "2" for this list.
        data.put("type", "2");
        HttpHelper.getInstance().postJson(ApiUrls.meetingListUrl, data, new HttpHelper.ResultListener() {

            @Override
            public void onSuccess2(String jsonStr) {
                emptyLayout.setVisibility(View.GONE);
                List<MeetingBean> actives = JsonUtil.fromJsonDataList(jsonStr, MeetingBean.class);
                // A non-null list, even an empty one, replaces the items and marks the data
                // loaded. A null parse shows the error view instead.
                if (actives != null) {
                    mHasLoadedOnce = true;
                    meetings.clear();
                    meetings.addAll(actives);
                    adapter.notifyDataSetChanged();
                } else {
                    emptyLayout.setVisibility(View.VISIBLE);
                    messageView.setText("数据解析异常,请重试!");
                }
                // Dismissed and stopped on both branches, as in onError2.
                mDialog.dismiss();
                refreshLayout.setRefreshing(false);
            }

            @Override
            public void onError2(String error) {
                // Resetting the flag lets the next visible lazy load run location and the request
                // again.
                mHasLoadedOnce = false;
                emptyLayout.setVisibility(View.VISIBLE);
                messageView.setText(error);
                mDialog.dismiss();
                refreshLayout.setRefreshing(false);
            }
        });
    }

    public void setCityPicker(CitySelector picker) {
        this.cityPicker = picker;
    }

    /**
     * Logged-out callers get only the login prompt, and the region fields stay unchanged.
     */
    public void setRegion(String province, String city) {
        if (LoginPrefs.isLoggedIn()) {
            this.province = province;
            this.city = city;
            // Clears the keyword so the new region is not filtered by an old search.
            et_search.setText("");
            this.loadMeetings(true);
        } else {
            AppUtils.showConfirmDialog(mContext, "登录可查看会议列表,是否去登录?");
        }
    }

    @Override
    protected int getLayoutId() {
        return R.layout.fragment_will_meeting;
    }

    @Override
    protected String getUmengName() {
        return "即将召开";
    }

    @Override
    protected void lazyLoadData() {
        if (LoginPrefs.isLoggedIn()) {
            // Locates and loads only once per loaded state, and only after the views exist and the
            // fragment is visible.
            if (isPrepared && isVisible && !mHasLoadedOnce) {
                requestLocation(true);
            }
        } else {
            if (isPrepared && isVisible) {
                meetings.clear();
                adapter.notifyDataSetChanged();
                AppUtils.showConfirmDialog(mContext, "登录可查看会议列表,是否去登录?");
            }
        }
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Returning from the settings screen requests a location whatever the result code, without
        // checking the permission again.
        if (requestCode == 101)
            LocationHelper.requestLocation((Activity)mContext, locationCallback);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.btn_back:
                loadMeetings(true);
                break;
            case R.id.img_close:
                // Clears and reloads only when a keyword is present, so tapping close on an empty
                // box does nothing.
                if (!et_search.getText().toString().trim().isEmpty()) {
                    et_search.setText("");
                    loadMeetings(true);
                    AppUtils.hideKeyboard(mContext, et_search.getWindowToken());
                }
                break;
            default:
                break;
        }
    }

    @Override
    public void onDestroy() {
        EventBus.getDefault().unregister(this);
        super.onDestroy();
    }

    @Override
    public boolean onEditorAction(TextView textView, int actionId, KeyEvent keyEvent) {
        // Only the search action is consumed. Other actions return false and get default handling.
        switch (actionId) {
            case EditorInfo.IME_ACTION_SEARCH:
                search();
                return true;
        }
        return false;
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEventMainThread(EventInfo eventInfo) {
        // action must be non-null. "refresh" locates without a dialog, and "exit" clears the list
        // and resets the loaded flag.
        if (eventInfo.action.equals("refresh")) {
            requestLocation(false);
        } else if (eventInfo.action.equals("exit")) {
            mHasLoadedOnce = false;
            meetings.clear();
            adapter.notifyDataSetChanged();
        }
    }

    @Override
    public void onPause() {
        super.onPause();
        // lazyLoadData reads isVisible, which onResume sets back to true.
        isVisible = false;
    }

    @Override
    public void onResume() {
        super.onResume();
        isVisible = true;
    }
}
