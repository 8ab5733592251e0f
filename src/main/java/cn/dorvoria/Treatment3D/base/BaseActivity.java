/*
 * Base for screens that share one startup order and teardown. onCreate injects routed fields,
 * builds a modal loading dialog, sets the layout when getLayoutId is nonzero, then calls initViews
 * and loadData in that order, so views are bound before any load starts. Requests held in
 * cancelable or cancelables are cancelled in onDestroy. onResume and onPause pair page-start and
 * page-end analytics events under getUmengName.
 */
package cn.dorvoria.Treatment3D.base;

import android.app.ProgressDialog;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.view.View;

import com.alibaba.android.arouter.launcher.ARouter;
import com.umeng.analytics.MobclickAgent;

import java.util.ArrayList;
import java.util.List;

public abstract class BaseActivity extends AppCompatActivity {
    protected org.xutils.common.Callback.Cancelable cancelable = null;
    protected List<org.xutils.common.Callback.Cancelable> cancelables = new ArrayList<>();
    protected ProgressDialog progressDialog;
    protected BaseActivity activity;

    protected abstract int getLayoutId();

    protected abstract void initViews();

    protected abstract void loadData();

    protected abstract String getUmengName();

    /**
     * Generic wrapper so the caller's variable type fixes the view type, with no cast at the call
     * site.
     */
    protected <T extends View> T findTypedView(int id) {
        return super.findViewById(id);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Injection runs before initViews, so routed fields are already filled when subclasses
        // read them there.
        ARouter.getInstance().inject(this);
        activity = this;
        progressDialog = new ProgressDialog(BaseActivity.this);
        progressDialog.setMessage("正在加载,请稍候...");
        progressDialog.setCanceledOnTouchOutside(false);
        // A zero layout id skips setContentView; initViews and loadData still run.
        if (getLayoutId() != 0)
            setContentView(getLayoutId());
        initViews();
        loadData();
    }

    @Override
    protected void onDestroy() {
        if (cancelable != null) {
            if (!cancelable.isCancelled()) {
                cancelable.cancel();
            }
        }
        // Null entries and requests already cancelled are skipped; the list itself is not cleared.
        for (org.xutils.common.Callback.Cancelable c : cancelables) {
            if (c != null) {
                if (!c.isCancelled()) {
                    c.cancel();
                }
            }
        }
        super.onDestroy();
    }

    @Override
    protected void onPause() {
        super.onPause();
        // A null or empty name skips page tracking, but the session-level pause is still reported.
        if (getUmengName() != null && !getUmengName().isEmpty()) {
            MobclickAgent.onPageEnd(getUmengName());
        }
        MobclickAgent.onPause(this);
    }

    @Override
    protected void onResume() {
        super.onResume();
        if (getUmengName() != null && !getUmengName().isEmpty()) {
            MobclickAgent.onPageStart(getUmengName());
        }
        MobclickAgent.onResume(this);
    }
}
