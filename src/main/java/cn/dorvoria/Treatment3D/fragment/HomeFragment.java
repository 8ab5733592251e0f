/*
 * Builds a home screen with a banner carousel, a set of shortcut entries and a meeting entry whose
 * visibility the server decides. loadData sends two requests registered in cancelables: one
 * toggles the meeting entry, the other fills bannerItems, the list backing ImageRollAdapter, and
 * ends the pull-to-refresh. Every click logs an analytics event, and most then navigate by an
 * ARouter path, several of them only after a login check. Two entries depend on runtime
 * permissions: the meeting entry checks location permissions and otherwise points to app settings,
 * while the entry behind ll_bingli requests five permissions through EasyPermissions and resumes
 * via @AfterPermissionGranted(100).
 */
package cn.dorvoria.Treatment3D.fragment;

import android.Manifest;
import android.content.Intent;
import android.graphics.Color;
import android.support.v4.widget.SwipeRefreshLayout;
import android.view.View;
import android.widget.TextView;

import cn.dorvoria.Treatment3D.R;
import cn.dorvoria.Treatment3D.UnActivity;
import cn.dorvoria.Treatment3D.adapter.ImageRollAdapter;
import cn.dorvoria.Treatment3D.base.BaseFragment;
import cn.dorvoria.Treatment3D.bean.ImagesInfo;
import cn.dorvoria.Treatment3D.util.ApiUrls;
import cn.dorvoria.Treatment3D.util.AppUtils;
import cn.dorvoria.Treatment3D.util.HttpHelper;
import cn.dorvoria.Treatment3D.util.JsonUtil;
import cn.dorvoria.Treatment3D.util.LoginPrefs;
import cn.dorvoria.Treatment3D.util.ToastUtil;

import com.alibaba.android.arouter.launcher.ARouter;
import com.jude.rollviewpager.OnItemClickListener;
import com.jude.rollviewpager.RollPagerView;
import com.jude.rollviewpager.hintview.ColorPointHintView;
import com.umeng.analytics.MobclickAgent;

import java.util.ArrayList;
import java.util.List;

import pub.devrel.easypermissions.AfterPermissionGranted;
import pub.devrel.easypermissions.AppSettingsDialog;
import pub.devrel.easypermissions.EasyPermissions;

public class HomeFragment extends BaseFragment implements View.OnClickListener, EasyPermissions.PermissionCallbacks {

    private SwipeRefreshLayout refreshLayout;
    private RollPagerView bannerView;
    /**
     * List handed to the adapter in initViews; loadData replaces its contents in place and then
     * notifies the adapter.
     */
    private ArrayList<ImagesInfo> bannerItems;
    private ImageRollAdapter bannerAdapter;
    private View progressView;
    private TextView meetingText;

    @Override
    protected int getLayoutId() {
        return R.layout.fragment_first;
    }

    @Override
    protected void initViews(View view) {
        findTypedView(R.id.ll_search).setOnClickListener(this);
        findTypedView(R.id.ll_jibing).setOnClickListener(this);
        findTypedView(R.id.ll_bingli).setOnClickListener(this);
        findTypedView(R.id.ll_jiancha).setOnClickListener(this);
        findTypedView(R.id.ll_yingxiang).setOnClickListener(this);
        findTypedView(R.id.ll_xindiantu).setOnClickListener(this);
        findTypedView(R.id.ll_linchuang).setOnClickListener(this);
        findTypedView(R.id.ll_medicine).setOnClickListener(this);
        findTypedView(R.id.ll_search).setOnClickListener(this);
        findTypedView(R.id.tv_subscibe).setOnClickListener(this);
        progressView = findTypedView(R.id.progress);
        bannerView = findTypedView(R.id.rollPagerView);
        // Indicator dots use opaque white and white at alpha 0x55 from the ARGB strings.
        bannerView.setHintView(new ColorPointHintView(getContext(), Color.parseColor("#ffffff"), Color.parseColor("#55ffffff")));
        bannerItems = new ArrayList<>();
        bannerAdapter = new ImageRollAdapter(context, bannerView, bannerItems);
        bannerView.setAdapter(bannerAdapter);
        bannerView.setOnItemClickListener(new OnItemClickListener() {
            @Override
            public void onItemClick(int position) {
                // Banner taps open a detail page only when logged in; otherwise a login
                // confirmation is shown.
                if(LoginPrefs.isLoggedIn()){
                    openDetail(position);
                }else{
                    AppUtils.showConfirmDialog(context, "登录后可查看详细数据,是否去登录?");
                }
            }
        });
        meetingText = findTypedView(R.id.tv_meeting);
        meetingText.setOnClickListener(this);

        refreshLayout = findTypedView(R.id.swipe_refresh_layout);
        refreshLayout.setColorSchemeResources(R.color.app_color);
        refreshLayout.setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {
            @Override
            public void onRefresh() {
                // Pull-to-refresh reruns both requests, including the meeting-visibility check.
                loadData();
            }
        });
    }

    @Override
    protected void loadData() {
        // Added to cancelables so the request can be cancelled with the others BaseFragment
        // tracks.
        cancelables.add(HttpHelper.getInstance().getJson(ApiUrls.showUrl, null, new HttpHelper.ResultListener() {
            @Override
            public void onSuccess2(String result) {
                // The response is not parsed: any occurrence of the text "true" in it shows the
                // meeting entry.
                if(result.contains("true")){
                    meetingText.setVisibility(View.VISIBLE);
                }else{
                    meetingText.setVisibility(View.GONE);
                }
            }

            @Override
            public void onError2(String error) {

            }
        }));

        // The banner source is chosen on each load, so a refresh after logging in switches to
        // pushDepartmentUrl.
        String urlPath = LoginPrefs.isLoggedIn()?ApiUrls.pushDepartmentUrl:ApiUrls.pushUrl;
        cancelables.add(HttpHelper.getInstance().postJson(urlPath, null, new HttpHelper.ResultListener() {
            @Override
            public void onSuccess2(String result) {
                List<ImagesInfo> datas = JsonUtil.fromJsonResultList(result,ImagesInfo.class);
                // An empty or unparseable result keeps banners already shown: with 3 items on
                // screen and an empty response, the 3 stay and only the toast appears; the
                // carousel is hidden only if nothing was ever loaded.
                if(datas!=null&&datas.size()!=0){
                    bannerView.setVisibility(View.VISIBLE);
                    bannerItems.clear();
                    bannerItems.addAll(datas);
                    bannerAdapter.notifyDataSetChanged();
                }else{
                    if(bannerItems.size()==0){
                        bannerView.setVisibility(View.GONE);
                    }
                    ToastUtil.showToast("刷新失败,请稍候重试!");
                }
                // Every outcome, success or error, ends the initial overlay and the refresh
                // spinner.
                progressView.setVisibility(View.GONE);
                refreshLayout.setRefreshing(false);
            }

            @Override
            public void onError2(String error) {
                // Same rule as an empty result: hide the carousel only when it has nothing to
                // show.
                if(bannerItems.size()==0){
                    bannerView.setVisibility(View.GONE);
                }
                ToastUtil.showToast(error);
                progressView.setVisibility(View.GONE);
                refreshLayout.setRefreshing(false);
            }
        }));

    }

    /**
     * Maps the tapped banner's type to a route, each route taking different extra keys (title/id,
     * name/drug_id, guider_id, name/id); a type outside 1 to 7 does nothing.
     */
    private void openDetail(int position){
        switch (bannerItems.get(position).type){
            case 1:
                ARouter.getInstance().build("/app/yxdetail").withString("title", bannerItems.get(position).name).withString("id", bannerItems.get(position).id ).navigation();
                break;
            case 2:
                ARouter.getInstance().build("/app/sicknessdetail").withString("title", bannerItems.get(position).name).withString("id", bannerItems.get(position).id ).navigation();
                break;
            case 3:
                ARouter.getInstance().build("/app/medicinedetails").withString("name", bannerItems.get(position).name).withString("drug_id", bannerItems.get(position).id).navigation();
                break;
            case 4:
                ARouter.getInstance().build("/app/zhinandetail").withString("guider_id", bannerItems.get(position).id).navigation();
                break;
            case 5:
                ARouter.getInstance().build("/app/xdtdetail").withString("title", bannerItems.get(position).name).withString("id",bannerItems.get(position).id).navigation();
                break;
            case 6:

                // Type 6 passes the item's sevenfilepath as docPath instead of its id.
                ARouter.getInstance().build("/app/readingpdf").withString("title", bannerItems.get(position).name).withString("docPath", bannerItems.get(position).sevenfilepath).navigation();
                break;
            case 7:
                ARouter.getInstance().build("/app/fzjcdetial").withString("name", bannerItems.get(position).name).withString("id", bannerItems.get(position).id).navigation();
                break;
        }
    }

    @Override
    public void onClick(View view) {
        switch (view.getId()){
            case R.id.tv_meeting:
                MobclickAgent.onEvent(context,"home_meeting");
                checkMeetingAccess();
                break;
            case R.id.ll_bingli:
                MobclickAgent.onEvent(context,"index_xunizhiliao");
                // When logged in, requsetStore checks and if needed requests permissions before
                // starting UnActivity.
                if(LoginPrefs.isLoggedIn()){
                    requsetStore();
                }else{
                    AppUtils.showConfirmDialog(context, "此功能需要登录,是否去登录?");
                }
                break;
            case R.id.ll_jiancha:
                MobclickAgent.onEvent(context,"repository_check");
                ARouter.getInstance().build("/app/fzjcsearch").navigation();
                break;
            case R.id.ll_jibing:
                MobclickAgent.onEvent(context,"repository_sickness");
                ARouter.getInstance().build("/app/jsearch").navigation();
                break;
            case R.id.ll_linchuang:
                MobclickAgent.onEvent(context,"home_linchuang");
                ARouter.getInstance().build("/app/clinic").navigation();
                break;
            case R.id.ll_medicine:
                MobclickAgent.onEvent(context,"home_medicine");
                if(LoginPrefs.isLoggedIn()){
                    ARouter.getInstance().build("/app/medicinehelper").navigation();
                }else{
                    // For these entries the target route is passed to showNewDialog together with
                    // the message.
                    AppUtils.showNewDialog(context, "此功能需要登录,是否去登录?", "/app/medicinehelper");
                }
                break;
            case R.id.ll_search:
                MobclickAgent.onEvent(context,"home_search");
                ARouter.getInstance().build("/app/allsearch").navigation();
                break;
            case R.id.ll_xindiantu:
                MobclickAgent.onEvent(context,"home_xindiantu");
                if(LoginPrefs.isLoggedIn()){
                    ARouter.getInstance().build("/app/xdtsearch").navigation();
                }else{
                    AppUtils.showNewDialog(context, "此功能需要登录,是否去登录?", "/app/xdtsearch");
                }
                break;
            case R.id.ll_yingxiang:
                MobclickAgent.onEvent(context,"home_yingxiang");
                if(LoginPrefs.isLoggedIn()){
                    ARouter.getInstance().build("/app/yxsearch").navigation();
                }else{
                    AppUtils.showNewDialog(context, "此功能需要登录,是否去登录?", "/app/yxsearch");
                }
                break;
            case R.id.tv_subscibe:
                MobclickAgent.onEvent(context,"home_channel");
                if(LoginPrefs.isLoggedIn()){
                    ARouter.getInstance().build("/app/channel").navigation();
                }else{
                    AppUtils.showNewDialog(context, "订阅功能需要登录,是否去登录?", "/app/channel");
                }
                break;
        }
    }

    /**
     * Only checks location permissions and never requests them; if either is missing the user is
     * sent to the app settings dialog, and the login check happens only once both are held.
     */
    private void checkMeetingAccess(){
        String[] perms = {Manifest.permission.ACCESS_COARSE_LOCATION,Manifest.permission.ACCESS_FINE_LOCATION};
        if (EasyPermissions.hasPermissions(context, perms)) {
            if(LoginPrefs.isLoggedIn()){
                ARouter.getInstance().build("/app/meeting").navigation();
            }else{
                AppUtils.showNewDialog(context, "此功能需要登录,是否去登录?", "/app/meeting");
            }
        }else {
            new AppSettingsDialog.Builder(this).setNegativeButton("取消").setPositiveButton("确定").setTitle("权限申请").setRationale("若没有定位权限可能导致此功能无法正常工作，请在设置页面中允许该权限!").build().show();
        }
    }


    /**
     * The 100 here must equal the request code used in requestPermissions below, so that
     * EasyPermissions calls this method again once all five permissions are granted.
     */
    @AfterPermissionGranted(100)
    private void requsetStore() {
        String[] perms = {Manifest.permission.ACCESS_COARSE_LOCATION,Manifest.permission.ACCESS_FINE_LOCATION,Manifest.permission.READ_PHONE_STATE,Manifest.permission.READ_CONTACTS,Manifest.permission.WRITE_CONTACTS};
        if (EasyPermissions.hasPermissions(context, perms)) {
            Intent intent = new Intent();
            intent.setClass(context, UnActivity.class);
            // UnActivity is started with an empty "id" extra.
            intent.putExtra("id", "");
            startActivity(intent);
        } else {
            EasyPermissions.requestPermissions(this, "请求允许定位和电话的相关权限!", 100, perms);
        }
    }

    @Override
    public void onPermissionsGranted(int requestCode, List<String> perms) {
        // Nothing to do here: once every permission is granted, EasyPermissions runs requsetStore
        // again through @AfterPermissionGranted(100).
    }

    @Override
    public void onPermissionsDenied(int requestCode, List<String> perms) {
        // Only a permission marked as permanently denied leads to the settings dialog; a plain
        // denial does nothing, and tapping the entry again asks again.
        if (EasyPermissions.somePermissionPermanentlyDenied(this, perms)) {
            if (EasyPermissions.somePermissionPermanentlyDenied(this, perms)) {
                new AppSettingsDialog.Builder(this).setNegativeButton("取消").setPositiveButton("确定").setTitle("权限申请").setRationale("若没有定位或电话的相关权限可能导致此功能无法正常工作，请在设置页面中允许权限").build().show();
            }
        }
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        // Forwarding the result lets EasyPermissions call onPermissionsGranted or
        // onPermissionsDenied and rerun the @AfterPermissionGranted(100) method; without it
        // request 100 would never resume.
        EasyPermissions.onRequestPermissionsResult(requestCode, permissions, grantResults, this);
    }

    @Override
    protected String getUmengName() {
        return "首页";
    }
}
