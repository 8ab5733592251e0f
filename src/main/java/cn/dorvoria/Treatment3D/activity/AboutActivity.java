package cn.dorvoria.Treatment3D.activity;

import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.view.View;
import android.widget.TextView;

import cn.dorvoria.Treatment3D.R;
import cn.dorvoria.Treatment3D.base.BaseActivity;

import com.alibaba.android.arouter.launcher.ARouter;

import java.util.Calendar;

public class AboutActivity extends BaseActivity implements View.OnClickListener {

    private TextView tvCopyRight;



    private int getCurrentYear() {// 动态获取当前年份
        final Calendar c = Calendar.getInstance();
        return c.get(Calendar.YEAR);
    }

    /* 获取当前应用版本名 */
    private String getVersionName() {
        // Holds this app's own versionName from its PackageInfo; flag 0 asks for no extra package
        // details.
        String version;
        try {
            PackageManager pm = this.getPackageManager();
            PackageInfo packinfo = pm.getPackageInfo(this.getPackageName(), 0);
            version = packinfo.versionName;
        } catch (Exception e) {
            e.printStackTrace();// 获取版本异常，请查看Log
            version = null;
        }
        return version;
    }


    @Override
    protected int getLayoutId() {
        return R.layout.activity_about;
    }

    @Override
    protected String getUmengName() {
        return "关于";
    }

    @Override
    protected void initViews() {
        findTypedView(R.id.img_back).setOnClickListener(this);
        findTypedView(R.id.tv_yinsi).setOnClickListener(this);
        findTypedView(R.id.tv_mianze).setOnClickListener(this);
        ((TextView)findTypedView(R.id.tv_now)).setText("当前版本"+getVersionName());
        tvCopyRight = findTypedView(R.id.tv_dorvoria);
        tvCopyRight.setText("Copyright " + getCurrentYear()+ "Portal.example 版权所有");// 加载后直接显示当前年份

    }

    @Override
    protected void loadData() {

    }


    @Override
    public void onClick(View v) {
        // Only the three views registered in initViews call this listener, so the switch has no
        // default branch.
        switch (v.getId()) {
            case R.id.img_back:
                finish();
                break;
            case R.id.tv_yinsi:
                // Both link cases build the same route and extras and differ only in title and
                // address; the browser page reads the values by these key names.
                ARouter.getInstance().build("/app/browseractivity")
                        .withString("title", "隐私保护")
                        .withString("url", "http://www.portal.example/about/index.do?id=18")
                        .withBoolean("is_share",false)
                        .navigation();
                break;
            case R.id.tv_mianze:
                ARouter.getInstance().build("/app/browseractivity")
                        .withString("title", "免责条款")
                        .withString("url", "http://www.portal.example/about/index.do?id=14")
                        .withBoolean("is_share",false)
                        .navigation();
                break;
        }
    }
}
