/*
 * Settings screen whose rows all dispatch through one onClick switch: sharing the app, opening the
 * about page, checking for a newer version, clearing caches, rating in an app market, opening the
 * website in the in-app browser, and exiting. initViews reads the login flag, resolves the two
 * directories to clear and then wires the listeners. Exiting is confirmed in a dialog and then
 * finishes with result code 200, leaving the caller to act on it. Cache clearing runs on a worker
 * thread and reports back through runOnUiThread.
 */
package cn.dorvoria.Treatment3D.activity;

import android.app.Dialog;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.util.TypedValue;
import android.view.LayoutInflater;
import android.view.View;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;

import cn.dorvoria.Treatment3D.R;
import cn.dorvoria.Treatment3D.base.BaseActivity;
import cn.dorvoria.Treatment3D.bean.UpdateInfo;
import cn.dorvoria.Treatment3D.util.ApiUrls;
import cn.dorvoria.Treatment3D.util.AppUtils;
import cn.dorvoria.Treatment3D.util.FileUtils;
import cn.dorvoria.Treatment3D.util.HttpHelper;
import cn.dorvoria.Treatment3D.util.JsonUtil;
import cn.dorvoria.Treatment3D.util.ToastUtil;

import com.alibaba.android.arouter.launcher.ARouter;
import com.xiaoluo.updatelib.UpdateManager;

import java.io.File;

/**
 * 更多设置页面
 */

public class SettingActivity extends BaseActivity implements View.OnClickListener {
    /**
     * These two paths are handed to FileUtils.clearCache: the external cache directory (or the
     * internal cache as a fallback) and the internal files directory.
     */
    private String[] cacheDirs;
    private PackageInfo packageInfo;
    private LinearLayout aboutLayout;
    private LinearLayout scoreLayout;
    private LinearLayout updateLayout;
    private LinearLayout shareLayout;
    private LinearLayout clearLayout;
    private LinearLayout websiteLayout;
    /**
     * Read from the "isLogin" extra and false when that extra is absent. It decides whether the
     * exit row is shown.
     */
    private boolean isLoggedIn;

    /**
     * Called at the end of initViews, after every row field has been looked up. Calling it earlier
     * would dereference fields that are still null.
     */
    private void bindClickListeners() {
        aboutLayout.setOnClickListener(this);
        scoreLayout.setOnClickListener(this);
        updateLayout.setOnClickListener(this);
        shareLayout.setOnClickListener(this);
        clearLayout.setOnClickListener(this);
        websiteLayout.setOnClickListener(this);
    }

    private void checkUpdate() {
        try {
            // versionCode is needed twice: to build the request URL and to compare against the
            // server's answer.
            packageInfo = getPackageManager().getPackageInfo(getPackageName(), 0);
        } catch (PackageManager.NameNotFoundException e) {
            e.printStackTrace();
        }
        // The URL is formatted from the installed versionCode and a fixed second argument. The
        // reply arrives in onSuccess2 or onError2.
        HttpHelper.getInstance().getJsonMaybeDecrypt(String.format(ApiUrls.applicationInfoUrl, packageInfo.versionCode, 8), null, false, new HttpHelper.ResultListener() {

            @Override
            public void onSuccess2(String result) {
                UpdateInfo updateInfo = JsonUtil.fromJsonResult(result, UpdateInfo.class);
                if (updateInfo != null) {
                    // Only a strictly higher server version starts the update prompt. For example,
                    // an installed 12 against a server 13 prompts, while a server 12 shows the
                    // already-latest toast. A null parse result shows nothing at all.
                    if (updateInfo.version > packageInfo.versionCode) {
                        // 版本有更新
                        UpdateManager.getInstance()
                                .with(activity)
                                .setDownloadUrl(updateInfo.download_url)
                                .setTitle("新版示例应用")
                                .setVersionCode(updateInfo.version)
                                .start();
                    } else {
                        ToastUtil.showToast("已是最新版本");
                    }
                }
            }

            @Override
            public void onError2(String errorString) {
            }

        });
    }

    private void showExitDialog() {
        final Dialog dialog = new Dialog(this, R.style.customstyle);

        View view = LayoutInflater.from(this).inflate(R.layout.customdialog, null);
        dialog.setContentView(view);
        dialog.show();
        // The window attributes are changed after show() to set the dialog width to 300 dp
        // converted to pixels, which is 900 px on a density of 3.
        WindowManager.LayoutParams lp = dialog.getWindow().getAttributes();
        lp.width = (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 300, getResources().getDisplayMetrics());
        dialog.getWindow().setAttributes(lp);
        Button confirmBtn = view.findViewById(R.id.confirm_btn);
        Button cancelBtn = view.findViewById(R.id.cancel_btn);
        TextView tv_shanchu = view.findViewById(R.id.tv_shanchu);
        tv_shanchu.setText("温馨提示");
        TextView tv_panduan = view.findViewById(R.id.tv_panduan);
        tv_panduan.setText("是否确定退出?");
        confirmBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dialog.dismiss();
                // Result code 200 with no data tells the caller that the user confirmed exiting.
                setResult(200);
                finish();
            }

        });
        cancelBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dialog.dismiss();
            }
        });
    }

    @Override
    protected int getLayoutId() {
        return R.layout.activity_setting;
    }

    @Override
    protected String getUmengName() {
        return "设置页面";
    }

    @Override
    protected void initViews() {
        isLoggedIn = getIntent().getBooleanExtra("isLogin", false);
        cacheDirs = new String[2];
        // Without external storage there is no external cache, and the internal cache is cleared
        // in its place.
        File externalCache = getApplicationContext().getExternalCacheDir();
        cacheDirs[0] = externalCache != null ? externalCache.getAbsolutePath() : getApplicationContext().getCacheDir().getPath();
        // The internal files directory is passed to clearCache as well, not only the cache
        // directory.
        cacheDirs[1] = getApplicationContext().getFilesDir().getPath();
        aboutLayout = findTypedView(R.id.textView_about);
        scoreLayout = findTypedView(R.id.tv_score);
        updateLayout = findTypedView(R.id.textView_update);
        shareLayout = findTypedView(R.id.ll_share);
        clearLayout = findTypedView(R.id.tv_clear);
        websiteLayout = findTypedView(R.id.tv_guanwang);
        findTypedView(R.id.iv_shezhi_back).setOnClickListener(this);
        TextView exitBtn = findTypedView(R.id.tvExit);
        exitBtn.setOnClickListener(this);
        // Without a login the exit row is hidden, so showExitDialog can only be reached when
        // logged in.
        if (!isLoggedIn) {
            exitBtn.setVisibility(View.GONE);
        }
        bindClickListeners();

    }

    @Override
    protected void loadData() {
    }

    @Override
    public void onClick(View view) {
        Uri uri;
        Intent intent;
        switch (view.getId()) {
            case R.id.iv_shezhi_back:
                finish();
                break;
            case R.id.ll_share:
                AppUtils.shareContent("示例应用",
                        "我在这里邀您使用\"示例应用APP\",快来一起玩耍吧！！！", ApiUrls.shareAppUrl, "");
                break;
            case R.id.textView_about:
                intent = new Intent();
                intent.setClass(this, AboutActivity.class);
                startActivity(intent);
                break;
            case R.id.textView_update:
                checkUpdate();
                break;
            case R.id.tvExit:
                showExitDialog();
                break;
            case R.id.tv_clear:
                // The progress dialog is shown before the thread starts and is dismissed only on
                // the UI thread, after clearCache has returned.
                progressDialog.setMessage("正在清理,请稍候...");
                progressDialog.show();
                new Thread() {
                    public void run() {
                        // This runs on the new worker thread. The dialog and toast go through
                        // runOnUiThread because views must not be touched from here.
                        FileUtils.clearCache(activity, cacheDirs);
                        runOnUiThread(new Runnable() {
                            @Override
                            public void run() {
                                progressDialog.dismiss();
                                ToastUtil.showToast("清理完成");
                            }
                        });

                    }
                }.start();
                break;
            case R.id.tv_score:
                try {
                    // The market: scheme needs an installed store app. If none can handle it,
                    // startActivity throws, and the catch shows a toast asking the user to rate in
                    // their own store.
                    uri = Uri.parse("market://details?id=" + getPackageName());
                    intent = new Intent(Intent.ACTION_VIEW, uri);
                    intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                    startActivity(intent);
                } catch (Exception e) {
                    ToastUtil.showToast("请到您手机的应用市场进行评分");
                    e.printStackTrace();
                }
                break;
            case R.id.tv_guanwang:
                // Opens the in-app browser route with the website URL and sharing turned off.
                ARouter.getInstance().build("/app/browseractivity").withString("title", "官方网站").withString("url", "http://www.site.example/").withBoolean("is_share", false).navigation();
                break;


        }
    }

    @Override
    protected void onResume() {
        super.onResume();
    }

}
