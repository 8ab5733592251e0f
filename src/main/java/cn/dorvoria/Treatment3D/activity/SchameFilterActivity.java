/*
 * Deep-link entry point with no screen of its own. onCreate hands the incoming URI to ARouter,
 * copies every query parameter onto the postcard and navigates. It then finishes whether the route
 * is reached, not found or interrupted.
 */
package cn.dorvoria.Treatment3D.activity;

import android.net.Uri;
import android.os.Bundle;

import com.alibaba.android.arouter.facade.Postcard;
import com.alibaba.android.arouter.facade.callback.NavCallback;
import com.alibaba.android.arouter.launcher.ARouter;

import cn.dorvoria.Treatment3D.base.BaseActivity;

public class SchameFilterActivity extends BaseActivity {
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        Uri uri = getIntent().getData(); // 获取URI
        // The link's query parameters go on as string extras, e.g. id for /app/newscontent.
        Postcard postcard = ARouter.getInstance().build(uri);
        // getQueryParameterNames gives each name once and getQueryParameter returns its first
        // value, so a repeated parameter passes on only its first value.
        for (String name : uri.getQueryParameterNames()) {
            postcard.withString(name, uri.getQueryParameter(name));
        }
        // All three callbacks finish this activity, so it does not remain once navigation ends.
        postcard.navigation(this, new NavCallback() {
            @Override
            public void onArrival(Postcard postcard) {
                finish();
            }

            @Override
            public void onLost(Postcard postcard) {
                finish();
            }

            @Override
            public void onInterrupt(Postcard postcard) {
                finish();
            }
        });
    }

    @Override
    protected int getLayoutId() {
        return 0;
    }

    @Override
    protected void initViews() {
    }

    @Override
    protected String getUmengName() {
        return "SchameFilterActivity";
    }

    @Override
    protected void loadData() {

    }
}
