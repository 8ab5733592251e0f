/*
 * Shows the "certification in progress" screen, whose only action is the back button that closes
 * it.
 */
package cn.dorvoria.Treatment3D.activity;

import android.view.View;

import cn.dorvoria.Treatment3D.R;
import cn.dorvoria.Treatment3D.base.BaseActivity;

/**
 * 认证中
 */
public class AuthenticatingActivity extends BaseActivity implements View.OnClickListener {

    @Override
    protected int getLayoutId() {
        return R.layout.activity_auth_ing;
    }

    @Override
    protected String getUmengName() {
        return "认证中页面";
    }

    @Override
    protected void initViews() {
        findViewById(R.id.img_back).setOnClickListener(this);
    }

    /**
     * Nothing to fetch; the screen is static.
     */
    @Override
    protected void loadData() {

    }

    @Override
    public void onClick(View v) {
        switch (v.getId()){
            case R.id.img_back:
                finish();
                break;
        }
    }
}
