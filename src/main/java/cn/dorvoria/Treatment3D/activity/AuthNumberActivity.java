/*
 * Collects a practice-certificate number and submits it to verifyDoctorUrl as
 * "certificate_number". Input is trimmed, and an empty value is rejected before any request. The
 * state in the reply picks the next page, and either way the activity finishes with result 200.
 * Errors only dismiss the dialog and show a toast, leaving the page open for another try.
 */
package cn.dorvoria.Treatment3D.activity;

import android.app.ProgressDialog;
import android.content.Intent;
import android.view.View;
import android.widget.EditText;

import cn.dorvoria.Treatment3D.R;
import cn.dorvoria.Treatment3D.base.BaseActivity;
import cn.dorvoria.Treatment3D.bean.AuthState;
import cn.dorvoria.Treatment3D.util.ApiUrls;
import cn.dorvoria.Treatment3D.util.HttpHelper;
import cn.dorvoria.Treatment3D.util.JsonUtil;
import cn.dorvoria.Treatment3D.util.ToastUtil;

import java.util.HashMap;
import java.util.Map;

/**
 * 填写证件编号
 */
public class AuthNumberActivity extends BaseActivity implements View.OnClickListener {

    private EditText numberInput;
    private ProgressDialog submitDialog;

    @Override
    protected int getLayoutId() {
        return R.layout.activity_auth_number;
    }

    @Override
    protected String getUmengName() {
        return "填写认证编号页面";
    }

    @Override
    protected void initViews() {

        submitDialog = new ProgressDialog(this);
        submitDialog.setMessage("正在提交认证...");
        submitDialog.setCanceledOnTouchOutside(false);

        findTypedView(R.id.img_back).setOnClickListener(this);
        findTypedView(R.id.but_again_auth).setOnClickListener(this);
        numberInput = findTypedView(R.id.et_number);
    }

    @Override
    protected void loadData() {
    }

    @Override
    public void onClick(View view) {

        switch (view.getId()) {
            case R.id.img_back: //  返回
                finish();
                break;
            case R.id.but_again_auth:
                // Trimming means input of only spaces, such as "   ", counts as empty and is
                // rejected.
                String number = numberInput.getText().toString().trim();
                if (number.isEmpty()) {
                    ToastUtil.showToast("请输入执业编号!");
                } else {
                    submitCertificateNumber(number);// 提交执业医生证书编号认证
                }
                break;
        }
    }


    // 提交医生证书编号认证
    private void submitCertificateNumber(String number) {
        // The dialog stays up until one of the two callbacks dismisses it.
        submitDialog.show();
        Map<String, String> params = new HashMap<>();
        params.put("certificate_number", number);
        HttpHelper.getInstance().postJsonMaybeDecrypt(ApiUrls.verifyDoctorUrl, params, false, new HttpHelper.ResultListener() {
            @Override
            public void onSuccess2(String result) {
                submitDialog.dismiss();
                AuthState authState = JsonUtil.fromJsonResult(result, AuthState.class);
                Intent intent = new Intent();
                //根据返回的状态来判断跳转的页面
                if (authState.state.equals("success")) {
                    intent.setClass(activity, AuthSucceedActivity.class);
                } else {
                    intent.setClass(activity, AuthFilesFailActivity.class);
                }
                startActivity(intent);
                // 设置结果码通知上一页面
                setResult(200);
                finish();
            }

            @Override
            public void onError2(String result) {
                submitDialog.dismiss();
                ToastUtil.showToast(result);
            }
        });
    }

}
