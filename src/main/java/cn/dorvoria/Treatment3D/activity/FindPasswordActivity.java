/*
 * Runs two independent requests. The code button posts the phone number with a timestamp and a
 * checktoken, then starts the button's countdown once the server accepts. Submit posts the phone,
 * code and new password, and closes the screen on success. The phone field is read once per click,
 * before the switch, so both branches see the same trimmed value. The code button stays disabled
 * while its request is pending and is re-enabled, with its label restored, only on failure.
 */
package cn.dorvoria.Treatment3D.activity;

import android.view.View;
import android.widget.EditText;

import cn.dorvoria.Treatment3D.R;
import cn.dorvoria.Treatment3D.base.BaseActivity;
import cn.dorvoria.Treatment3D.custorm.TimerButton;
import cn.dorvoria.Treatment3D.util.ApiUrls;
import cn.dorvoria.Treatment3D.util.AppUtils;
import cn.dorvoria.Treatment3D.util.HttpHelper;
import cn.dorvoria.Treatment3D.util.JsonParser;
import cn.dorvoria.Treatment3D.util.ToastUtil;

import com.alibaba.android.arouter.facade.annotation.Route;

import java.util.HashMap;
import java.util.Map;

/**
 * Find password: an SMS code to the account's phone, then a new password, as RegisterActivity
 * does for a new account.
 */
@Route(path = "/app/findmima")
public class FindPasswordActivity extends BaseActivity implements View.OnClickListener {
    private TimerButton codeButton;
    private EditText phoneInput, codeInput, passwordInput;

    @Override
    protected int getLayoutId() {
        return R.layout.activity_find_password;
    }

    @Override
    protected void initViews() {
        phoneInput = findTypedView(R.id.et_phone);
        codeInput = findTypedView(R.id.et_code);
        passwordInput = findTypedView(R.id.et_password);
        codeButton = findTypedView(R.id.but_code);
        codeButton.setOnClickListener(this);
        findTypedView(R.id.iv_back).setOnClickListener(this);
        findTypedView(R.id.but_submit).setOnClickListener(this);
    }

    @Override
    protected void loadData() {
    }

    @Override
    protected String getUmengName() {
        return "找回密码";
    }

    @Override
    public void onClick(View v) {
        // Read for every click, including back, where it goes unused.
        String phone = phoneInput.getText().toString().trim();
        switch (v.getId()) {
            case R.id.iv_back:
                finish();
                break;
            case R.id.but_code:
                // Only the length is checked: any 11-character input is sent, and anything else,
                // including empty input, only shows a toast.
                if (phone.length() == 11) {
                    // The button is disabled before the request so a second tap cannot send
                    // another code while the first is pending.
                    codeButton.setEnabled(false);
                    codeButton.setText("正在发送");
                    sendSmsCode(phone);
                } else {
                    ToastUtil.showToast("手机号错误");
                }
                break;
            case R.id.but_submit:
                String code = codeInput.getText().toString().trim();
                String password = passwordInput.getText().toString().trim();
                // Submit only requires all three fields to be non-empty. The phone length is not
                // checked here.
                if (!phone.isEmpty() && !code.isEmpty() && !password.isEmpty()) {
                    progressDialog.setMessage("正在提交...");
                    progressDialog.show();
                    resetPassword(phone, code, password);
                } else {
                    ToastUtil.showToast("信息填写不完整");
                }
                break;
        }
    }

    private void sendSmsCode(String phone) {
        Map<String, String> params = new HashMap<>();
        // Unix time in whole seconds as a string; for example, 12345678 ms becomes "12345".
        String timestamp = System.currentTimeMillis() / 1000 + "";
        params.put("phone", phone);
        params.put("timestamp", timestamp);
        // The checktoken is the SHA-256 of the same timestamp followed by a fixed string, so both
        // values must come from this single timestamp.
        params.put("checktoken", AppUtils.sha256(timestamp + "YOUR_CHECKTOKEN_SALT"));
        cancelables.add(HttpHelper.getInstance().postJson(ApiUrls.sendBackCodeUrl, params, new HttpHelper.ResultListener() {
            @Override
            public void onSuccess2(String result) {
                // The countdown starts only after the server accepts. Until then the button stays
                // disabled and shows "正在发送".
                codeButton.startCountDown();
                ToastUtil.showToast(JsonParser.parseErrorMessage(result));
            }

            @Override
            public void onError2(String error) {
                // On failure the button is re-enabled and its original label restored, so the user
                // can ask again.
                codeButton.setEnabled(true);
                codeButton.setText("获取验证码");
                ToastUtil.showToast(error);
            }
        }));
    }

    private void resetPassword(String phone, String code, String password) {
        Map<String, String> params = new HashMap<>();
        // The phone number is sent under the key username.
        params.put("username", phone);
        params.put("code", code);
        params.put("password", password);
        cancelables.add(HttpHelper.getInstance().postJson(ApiUrls.findPasswordUrl, params, new HttpHelper.ResultListener() {
            @Override
            public void onSuccess2(String result) {
                // The dialog shown in onClick is dismissed in both callbacks.
                progressDialog.dismiss();
                ToastUtil.showToast("密码已重置,请重新登录");
                finish();
            }

            @Override
            public void onError2(String error) {
                progressDialog.dismiss();
                ToastUtil.showToast(error);
            }
        }));
    }
}
