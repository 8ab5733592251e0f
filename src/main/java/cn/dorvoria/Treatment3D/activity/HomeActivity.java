/*
 * Runs the main screen, a five-page pager whose pages are switched by a radio group and by the
 * back key, with a first-launch guide, an update check and a notification-settings prompt. Every
 * launch intent goes through onNewIntent. With no "action" extra it asks for general runtime
 * permissions. With an "action" extra it starts a meeting sign-in: location permission, then a
 * LocationHelper lookup, then locationCallback, then showClockDialog, then clockIn posting to the
 * server. The signedIn flag is shared by these steps and decides whether the dialog's confirm
 * button sends a clock-in or just closes the dialog.
 */
package cn.dorvoria.Treatment3D.activity;

import android.Manifest;
import android.app.Activity;
import android.app.Dialog;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.location.Location;
import android.os.Build;
import android.os.Bundle;
import android.support.v4.app.ActivityCompat;
import android.support.v4.app.NotificationManagerCompat;
import android.support.v7.app.AppCompatActivity;
import android.util.TypedValue;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.RadioGroup;
import android.widget.TextView;

import cn.dorvoria.Treatment3D.R;
import cn.dorvoria.Treatment3D.adapter.PagerFragmentAdapter;
import cn.dorvoria.Treatment3D.bean.UpdateInfo;
import cn.dorvoria.Treatment3D.callback.LocationCallback;
import cn.dorvoria.Treatment3D.custorm.NoScrollViewPager;
import cn.dorvoria.Treatment3D.fragment.CreditMeetFragment;
import cn.dorvoria.Treatment3D.fragment.HomeFragment;
import cn.dorvoria.Treatment3D.fragment.MineFragment;
import cn.dorvoria.Treatment3D.fragment.SearchFragment;
import cn.dorvoria.Treatment3D.fragment.ToolsFragment;
import cn.dorvoria.Treatment3D.util.ApiUrls;
import cn.dorvoria.Treatment3D.util.HttpHelper;
import cn.dorvoria.Treatment3D.util.JsonParser;
import cn.dorvoria.Treatment3D.util.JsonUtil;
import cn.dorvoria.Treatment3D.util.LocationHelper;
import cn.dorvoria.Treatment3D.util.ToastUtil;

import com.alibaba.android.arouter.facade.annotation.Route;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import pub.devrel.easypermissions.AfterPermissionGranted;
import pub.devrel.easypermissions.AppSettingsDialog;
import pub.devrel.easypermissions.EasyPermissions;

@Route(path = "/app/home")
public class HomeActivity extends AppCompatActivity implements View.OnClickListener, RadioGroup.OnCheckedChangeListener, EasyPermissions.PermissionCallbacks {


    //线上签到
    private String action;
    /**
     * Filled from the intent extras "time", "meeting_id" and "sign_up_id" in onNewIntent. clockIn
     * sends them unchanged as timing, meeting_id and sign_up_id.
     */
    private String signTime;
    private String meetingId;
    private String signUpId;

    /**
     * Shared by the location lookup and the clock-in request. It must exist before onNewIntent can
     * call requsetGetLocation, which shows it.
     */
    private ProgressDialog progressDialog;
    /**
     * When true, the confirm button closes the clock dialog; when false, it sends or resends the
     * clock-in. Each new location result resets it to false, and only a network failure in clockIn
     * leaves it false after a request.
     */
    private boolean signedIn;
    /**
     * The clock dialog now on screen, if any. A new location result dismisses it before building a
     * replacement.
     */
    private Dialog meetingDialog;

    /**
     * Time of the last back press on the first page, used for the press-twice-to-exit rule in
     * onKeyUp.
     */
    private long lastBackPressed;
    /**
     * Set by checkUpdate; its versionCode goes into the update URL and is compared with the
     * server's version.
     */
    private PackageInfo packageInfo;

    /**
     * Built in onCreate and checked as a whole by EasyPermissions. Every entry, INTERNET included,
     * must be granted before the location lookup runs.
     */
    private String[] locationPermissions;

    private NoScrollViewPager viewPager;
    private RadioGroup radioGroup;

    //引导页
    private ImageView leadImage1, leadImage2, leadImage3;
    /**
     * Preferences file "LEADIMG". The key "is_vis_lead" defaults to true, so the guide shows until
     * the last guide image is tapped.
     */
    private SharedPreferences leadPrefs;
    private SharedPreferences.Editor leadEditor;

    /**
     * Receives the result of every LocationHelper.requestLocation call in this class: the first
     * lookup, the retry from the message dialog and the retry after returning from settings.
     */
    private LocationCallback locationCallback = new LocationCallback() {

        @Override
        protected void onLocationResult(Location location) {
            if (location != null) {
                progressDialog.dismiss();
                double latitude = location.getLatitude();
                double longitude = location.getLongitude();
                // Clear the flag so the new dialog's first confirm press sends a clock-in instead
                // of closing.
                signedIn = false;
                // Close a dialog left from an earlier result so only one clock dialog is shown.
                if (meetingDialog != null && meetingDialog.isShowing()) {
                    meetingDialog.dismiss();
                }
                // Coordinates become strings by concatenation, e.g. 31.2 + "" gives "31.2",
                // because the request parameters are a Map of strings.
                showClockDialog(latitude + "", longitude + "");
            } else {
                showMessageDialog(HomeActivity.this, "打卡需要您的定位信息,请重新定位");
            }
        }

    };

    /**
     * Single-button dialog whose confirm starts another location lookup with the same callback. A
     * lookup that keeps returning null therefore keeps bringing this dialog back until a location
     * arrives.
     */
    private void showMessageDialog(final Activity activity, String message) {
        final Dialog messageDialog = new Dialog(activity, R.style.customstyle);
        View messageView = LayoutInflater.from(activity)
                .inflate(R.layout.customdialog, null);
        messageDialog.setContentView(messageView);
        WindowManager.LayoutParams layoutParams = messageDialog.getWindow()
                .getAttributes();
        // 300dp converted to pixels for the current screen, e.g. 600 at density 2.0; the cast
        // drops any fraction.
        layoutParams.width = (int) TypedValue.applyDimension(
                TypedValue.COMPLEX_UNIT_DIP, 300, activity.getResources()
                        .getDisplayMetrics());
        messageDialog.getWindow().setAttributes(
                layoutParams);
        Button sureButton = messageView.findViewById(R.id.confirm_btn);
        View lineView = messageView.findViewById(R.id.view);
        Button cancelButton = messageView.findViewById(R.id.cancel_btn);
        // Hiding the divider and the cancel button leaves confirm as the only way out.
        lineView.setVisibility(View.GONE);
        cancelButton.setVisibility(View.GONE);
        TextView messageText = messageView.findViewById(R.id.tv_panduan);
        messageText.setText(message);
        sureButton.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                LocationHelper.requestLocation(activity, locationCallback);
                messageDialog.dismiss();
            }
        });
        messageDialog.show();
    }

    /**
     * The dialog cannot be cancelled, so the user must press confirm. The title and content views
     * are passed to clockIn, which writes the server's answer into this same dialog.
     */
    private void showClockDialog(final String latitude, final String longitude) {
        meetingDialog = new Dialog(this, R.style.customstyle);
        meetingDialog.setCancelable(false);
        View view = LayoutInflater.from(this).inflate(R.layout.customdialog, null);

        meetingDialog.setContentView(view);

        WindowManager.LayoutParams layoutParams = meetingDialog.getWindow()
                .getAttributes();
        layoutParams.width = (int) TypedValue.applyDimension(
                TypedValue.COMPLEX_UNIT_DIP, 300, getResources()
                        .getDisplayMetrics());
        meetingDialog.getWindow()
                .setAttributes(layoutParams);

        final TextView titleText = view.findViewById(R.id.tv_shanchu);
        titleText.setText("会议打卡通知");

        Button sureBtn = view.findViewById(R.id.confirm_btn);
        View lineView = view.findViewById(R.id.view);
        Button cancelBtn = view.findViewById(R.id.cancel_btn);
        lineView.setVisibility(View.GONE);
        cancelBtn.setVisibility(View.GONE);
        final TextView contentText = view
                .findViewById(R.id.tv_panduan);
        contentText.setText("您参加的会议打卡时间到了,点击确定进行打卡签到");

        sureBtn.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                // 点击确定后开始进行打卡操作
                if (signedIn) {
                    meetingDialog.dismiss();
                } else {
                    // The first press sends the clock-in. After a reply, signedIn is usually true
                    // and the next press closes the dialog; after a network failure it stays false
                    // and the next press retries with the same coordinates.
                    clockIn(latitude, longitude, titleText, contentText);
                }
            }
        });

        meetingDialog.show();

    }

    /**
     * 进行打卡操作
     *
     * @param latitude    纬度信息
     * @param longitude   经度信息
     * @param titleText   标题
     * @param contentText 返回内容
     */
    private void clockIn(final String latitude, final String longitude,
                         final TextView titleText, final TextView contentText) {
        // Replaces the message set in onCreate for the duration of the request.
        progressDialog.setMessage("正在打卡,请稍候...");
        progressDialog.show();
        Map<String, String> params = new HashMap<>();
        params.put("meeting_id", meetingId);
        params.put("sign_up_id", signUpId);
        params.put("timing", signTime);
        params.put("longitude", longitude);
        params.put("latitude", latitude);
        HttpHelper.getInstance().postJsonMaybeDecrypt(ApiUrls.meetingClockUrl, params, false, new HttpHelper.ResultListener() {
            @Override
            public void onSuccess2(String json) {
                progressDialog.dismiss();
                // Success is a substring test: any response text containing "200" takes this
                // branch.
                if (json.contains("200")) {
                    // The local time of the reply is shown in the pattern HH点mm分ss秒, e.g. 14:05:09
                    // is shown as 14点05分09秒.
                    String currentTime = new SimpleDateFormat(
                            "HH点mm分ss秒").format(System
                            .currentTimeMillis());
                    titleText.setText("会议打卡成功");
                    contentText.setText("恭喜您，打卡成功！\n打卡时间：" + currentTime);
                    signedIn = true;
                } else {
                    titleText.setText("会议打卡失败");
                    contentText.setText(JsonParser
                            .parseErrorMessage(json));
                    // A rejection from the server also marks the dialog as done, so the next press
                    // closes it instead of resending.
                    signedIn = true;
                }
            }

            @Override
            public void onError2(String json) {
                progressDialog.dismiss();
                titleText.setText("会议打卡失败");
                // Only this exact network-failure text leaves signedIn false and allows a retry.
                // Any other error text is parsed for a message and ends the sign-in.
                if ("网络访问失败，请稍后重试！".equals(json)) {
                    contentText.setText("对不起，您打卡失败！\n请检查网络是否正常,点击确定按钮重新打卡.");
                    signedIn = false;
                } else {
                    contentText.setText(JsonParser
                            .parseErrorMessage(json));
                    signedIn = true;
                }
            }
        });
    }

    //引导页相关的内容
    private void showLeadIfNeeded() {
        //获取sharepreference中的数据
        boolean isVisible = leadPrefs.getBoolean("is_vis_lead", true);
        // Only the first image is shown here; onClick walks the user to the second and third.
        if (isVisible) {
            leadImage1.setVisibility(View.VISIBLE);
        }
    }

    //请求权限（读写手机）
    private void requestPermissions() {
        // Runtime checks apply only from API 23; below that, permissions are granted at install.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            int checkStorageWritePermission = checkSelfPermission(Manifest.permission.WRITE_EXTERNAL_STORAGE);
            int checkStorageReadPermission = checkSelfPermission(Manifest.permission.READ_EXTERNAL_STORAGE);
            int checkReadPhoneStatePermission = checkSelfPermission(Manifest.permission.READ_PHONE_STATE);
            int checkCameraPermission = checkSelfPermission(Manifest.permission.CAMERA);
            int checkAccessFinLocationPermission = checkSelfPermission(Manifest.permission.ACCESS_FINE_LOCATION);
            int checkAccessCorLocationPermission = checkSelfPermission(Manifest.permission.ACCESS_COARSE_LOCATION);
            // Only permissions not yet granted are collected, so an already-granted set leads to
            // no request.
            List<String> permissions = new ArrayList<>();
            if (checkStorageWritePermission != PackageManager.PERMISSION_GRANTED) {
                permissions.add(Manifest.permission.WRITE_EXTERNAL_STORAGE);
            }
            if (checkStorageReadPermission != PackageManager.PERMISSION_GRANTED) {
                permissions.add(Manifest.permission.READ_EXTERNAL_STORAGE);
            }
            if (checkReadPhoneStatePermission != PackageManager.PERMISSION_GRANTED) {
                permissions.add(Manifest.permission.READ_PHONE_STATE);
            }
            if (checkCameraPermission != PackageManager.PERMISSION_GRANTED) {
                permissions.add(Manifest.permission.CAMERA);
            }
            if (checkAccessFinLocationPermission != PackageManager.PERMISSION_GRANTED) {
                permissions.add(Manifest.permission.ACCESS_FINE_LOCATION);
            }
            if (checkAccessCorLocationPermission != PackageManager.PERMISSION_GRANTED) {
                permissions.add(Manifest.permission.ACCESS_COARSE_LOCATION);
            }
            String[] pms = new String[permissions.size()];
            for (int i = 0; i < permissions.size(); i++) {
                pms[i] = permissions.get(i);
            }
            // Request code 0 is not 102, so onPermissionsDenied ignores the outcome of this
            // general request.
            if (permissions.size() != 0) {
                ActivityCompat.requestPermissions(this, pms, 0);
            }

        }
    }

    /**
     * List order sets the page index: home 0, tools 1, search 2, meetings 3, mine 4, matching
     * radio_button_1 to radio_button_5 in onCheckedChanged.
     */
    private void setupFragments() {
        List<android.support.v4.app.Fragment> fragmentList = new ArrayList<>();
        HomeFragment homeFragment = new HomeFragment();
        ToolsFragment toolsFragment = new ToolsFragment();
        SearchFragment searchFragment = new SearchFragment();
        CreditMeetFragment meetFragment = new CreditMeetFragment();
        MineFragment mineFragment = new MineFragment();
        fragmentList.add(homeFragment);
        fragmentList.add(toolsFragment);
        fragmentList.add(searchFragment);
        fragmentList.add(meetFragment);
        fragmentList.add(mineFragment);
        PagerFragmentAdapter fragmentAdapter = new PagerFragmentAdapter(getSupportFragmentManager(), fragmentList);
        viewPager.setAdapter(fragmentAdapter);
    }

    private void checkUpdate() {
        try {
            packageInfo = getPackageManager().getPackageInfo(this.getPackageName(), 0);
        } catch (PackageManager.NameNotFoundException e) {
            e.printStackTrace();
        }
        // The installed version code and the constant 8 are formatted into the update URL.
        HttpHelper.getInstance()
                .getJsonMaybeDecrypt(String.format(ApiUrls.applicationInfoUrl,
                        packageInfo.versionCode, 8), null, false, new HttpHelper.ResultListener() {

                    @Override
                    public void onSuccess2(String str) {
                        UpdateInfo updateInfo = JsonUtil
                                .fromJsonResult(
                                        str,
                                        UpdateInfo.class);
                        // A null parse result or a server version not above the installed one
                        // gives no prompt. For example, server 12 against installed 10 starts the
                        // download dialog.
                        if (updateInfo != null
                                && updateInfo.version > packageInfo.versionCode) {
                            com.xiaoluo.updatelib.UpdateManager.getInstance().with(HomeActivity.this).setDownloadUrl(updateInfo.download_url).setTitle("新版示例助手").setVersionCode(updateInfo.version).start();
                        }
                    }

                    // A failed update check is ignored without any message.
                    @Override
                    public void onError2(String str) {

                    }
                });
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_home);

        // Preferences and guide views must be ready before showLeadIfNeeded runs below.
        leadPrefs = getSharedPreferences("LEADIMG", Context.MODE_PRIVATE);
        leadEditor = leadPrefs.edit();
        leadImage1 = findViewById(R.id.img_lead_1);
        leadImage2 = findViewById(R.id.img_lead_2);
        leadImage3 = findViewById(R.id.img_lead_3);
        leadImage1.setOnClickListener(this);
        leadImage2.setOnClickListener(this);
        leadImage3.setOnClickListener(this);

        viewPager = findViewById(R.id.noscroll_viewpager);
        // A limit of 4 keeps all five pages alive: the current page plus four.
        viewPager.setOffscreenPageLimit(4);
        radioGroup = findViewById(R.id.radioGroup);
        radioGroup.setOnCheckedChangeListener(this);
        setupFragments();
        checkUpdate();
        showLeadIfNeeded();
        progressDialog = new ProgressDialog(this);
        progressDialog.setMessage("正在获取位置信息,请稍候...");
        progressDialog.setCanceledOnTouchOutside(false);
        locationPermissions = new String[]{
                Manifest.permission.ACCESS_COARSE_LOCATION,
                Manifest.permission.ACCESS_FINE_LOCATION,
                Manifest.permission.INTERNET
        };

        // When app notifications are off, the user is offered the system settings page, where they
        // can be switched on.
        if (!NotificationManagerCompat.from(this).areNotificationsEnabled()) {
            new AppSettingsDialog.Builder(this)
                    .setNegativeButton("取消")
                    .setPositiveButton("确定")
                    .setTitle("重要提示")
                    .setRationale("检测到您的通知权限没有打开,以防错过重要通知,请在设置页面中允许该权限!")
                    .build()
                    .show();
        }
        // The launch intent takes the same path as intents delivered later, so a sign-in can start
        // either on a cold start or on a running screen.
        onNewIntent(getIntent());
    }

    @Override
    public boolean onKeyUp(int keyCode, KeyEvent event) {
        // Back on any page but the first returns to the first page and syncs the radio group. On
        // the first page, two presses within 1000 ms exit. For example, presses at 5000 and 5800
        // finish, while presses at 5000 and 6200 show the toast again and reset the timer.
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            if (viewPager.getCurrentItem() != 0) {
                viewPager.setCurrentItem(0);
                radioGroup.check(R.id.radio_button_1);
            } else {
                long pressedTime = System.currentTimeMillis();
                if (pressedTime - lastBackPressed > 1000) {
                    ToastUtil.showToast("再按一次将退出程序");
                    lastBackPressed = pressedTime;
                } else {
                    finish();
                }
            }
        } else {
            // Other keys go to the default handling; back is always consumed by returning true.
            return super.onKeyUp(keyCode, event);
        }
        return true;
    }

    @Override
    public void onCheckedChanged(RadioGroup group, int checkedId) {
        switch (checkedId) {
            case R.id.radio_button_1:
                viewPager.setCurrentItem(0);
                break;
            case R.id.radio_button_2:
                viewPager.setCurrentItem(1);
                break;
            case R.id.radio_button_3:
                viewPager.setCurrentItem(2);
                break;
            case R.id.radio_button_4:
                viewPager.setCurrentItem(3);
                break;
            case R.id.radio_button_5:
                viewPager.setCurrentItem(4);
                break;
        }
    }

    @Override
    public void onClick(View view) {
        // Guide images advance 1 to 2 to 3. Tapping the third hides it and saves the flag with a
        // synchronous commit, so later launches skip the guide.
        switch (view.getId()) {
            case R.id.img_lead_1:
                leadImage1.setVisibility(View.GONE);
                leadImage2.setVisibility(View.VISIBLE);
                break;
            case R.id.img_lead_2:
                leadImage2.setVisibility(View.GONE);
                leadImage3.setVisibility(View.VISIBLE);
                break;
            case R.id.img_lead_3:
                leadImage3.setVisibility(View.GONE);
                leadEditor.putBoolean("is_vis_lead", false);
                leadEditor.commit();
                break;
        }
    }

    @AfterPermissionGranted(102)
    private void requsetGetLocation() {
        // With all location permissions granted it shows the progress dialog and looks up the
        // location. Otherwise it asks with request code 102, and EasyPermissions calls this method
        // again once they are granted.
        if (EasyPermissions.hasPermissions(this, locationPermissions)) {
            progressDialog.show();
            LocationHelper.requestLocation(this, locationCallback);
        } else {
            EasyPermissions.requestPermissions(this,
                    "打卡功能需要您的定位权限,请打开此权限!", 102, locationPermissions);
        }
    }

    @Override
    public void onPermissionsGranted(int requestCode, List<String> perms) {
        // Nothing to do here: once every location permission is granted, EasyPermissions runs
        // requsetGetLocation again through @AfterPermissionGranted(102).
    }

    @Override
    public void onPermissionsDenied(int requestCode, List<String> perms) {
        // Only the location request is handled. The settings dialog uses code 101, so returning
        // from settings lands in onActivityResult.
        if (requestCode == 102) {
            if (!EasyPermissions.hasPermissions(this,
                    locationPermissions)) {
                // 没有定位权限，将不能进行打卡操作
                new AppSettingsDialog.Builder(this).setRequestCode(101).setNegativeButton("取消")
                        .setPositiveButton("确定").setTitle("权限申请")
                        .setRationale("若没有定位权限将无法进行打卡操作，请在设置页面中允许该权限!")
                        .build().show();
            }
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Returning from the settings screen retries the lookup whatever the result code. The
        // lookup runs even if the permission is still missing.
        if (requestCode == 101) {
            LocationHelper.requestLocation(this, locationCallback);
        }
    }

    @Override
    protected void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
        // An absent or empty "action" means an ordinary launch. Otherwise the sign-in fields are
        // overwritten from the extras and the location flow starts.
        action = intent.getStringExtra("action");
        if (action == null || action.isEmpty()) {
            requestPermissions();
        } else {
            signTime = intent.getStringExtra("time");
            meetingId = intent.getStringExtra("meeting_id");
            signUpId = intent.getStringExtra("sign_up_id");
            requsetGetLocation();
        }
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        // Hands the result to EasyPermissions, which calls onPermissionsGranted or
        // onPermissionsDenied and reruns the @AfterPermissionGranted method.
        EasyPermissions.onRequestPermissionsResult(requestCode, permissions, grantResults, this);
    }

}
