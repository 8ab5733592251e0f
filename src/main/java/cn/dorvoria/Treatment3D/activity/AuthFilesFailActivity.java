/*
 * Shows why certificate verification failed and offers a way to retry. loadData fetches the reason
 * from failReasonUrl while a progress dialog is up. On an error, the error text is shown in the
 * reason field instead. The retry button opens AuthActivity and finishes with result 200 so the
 * calling page can react.
 */
package cn.dorvoria.Treatment3D.activity;

import android.app.ProgressDialog;
import android.content.Intent;
import android.view.View;
import android.widget.TextView;

import cn.dorvoria.Treatment3D.R;
import cn.dorvoria.Treatment3D.base.BaseActivity;
import cn.dorvoria.Treatment3D.bean.AuthFailInfo;
import cn.dorvoria.Treatment3D.util.ApiUrls;
import cn.dorvoria.Treatment3D.util.HttpHelper;
import cn.dorvoria.Treatment3D.util.JsonUtil;

/**
 * 资料审核失败
 */
public class AuthFilesFailActivity extends BaseActivity implements View.OnClickListener {

    private ProgressDialog queryDialog;
    private TextView failMessage;

    @Override
    protected int getLayoutId() {
        return R.layout.activity_auth_files_fail;
    }

    @Override
    protected String getUmengName() {
        return "证件认证失败页面";
    }

    @Override
    protected void initViews() {
        queryDialog=new ProgressDialog(this);
        queryDialog.setMessage("正在查询...");
        queryDialog.setCanceledOnTouchOutside(false);
        findViewById(R.id.img_back).setOnClickListener(this);
        findViewById(R.id.but_again_auth).setOnClickListener(this);
        failMessage= findViewById(R.id.tv_message);
    }

    @Override
    protected void loadData() {
        queryDialog.show();
        HttpHelper.getInstance().getJsonMaybeDecrypt(ApiUrls.failReasonUrl, null, false, new HttpHelper.ResultListener() {
            @Override
            public void onSuccess2(String result) {
                // The server reply is parsed into AuthFailInfo, and only its reason field is
                // displayed.
                AuthFailInfo failInfo = JsonUtil.fromJsonResult(result, AuthFailInfo.class);
                failMessage.setText(failInfo.reason);
                queryDialog.dismiss();
            }

            @Override
            public void onError2(String result) {
                queryDialog.dismiss();
                // The same field shows either the failure reason or the request error, so the page
                // is never left blank.
                failMessage.setText(result);
            }
        });
    }

    @Override
    public void onClick(View view) {
        switch (view.getId()){
            case R.id.img_back: // 返回
                finish();
                break;
            case R.id.but_again_auth:   // 重新认证
                Intent intent=new Intent();
                intent.setClass(activity,AuthActivity.class);
                startActivity(intent);
                // 设置结果码通知上一页面
                setResult(200);
                finish();
                break;
        }
    }
}
