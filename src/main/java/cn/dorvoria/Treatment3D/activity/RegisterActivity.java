/*
 * Phone-number sign-up screen. The code button sends an SMS verification request for the typed
 * number and starts its countdown once the server accepts. The register button reads phone, code
 * and password into fields and posts them, closing the screen on success. The login link closes
 * this screen, and the forgot-password link routes to /app/findmima.
 */
package cn.dorvoria.Treatment3D.activity;

import android.view.View;
import android.widget.EditText;

import com.alibaba.android.arouter.facade.annotation.Route;
import com.alibaba.android.arouter.launcher.ARouter;

import cn.dorvoria.Treatment3D.R;
import cn.dorvoria.Treatment3D.base.BaseActivity;
import cn.dorvoria.Treatment3D.custorm.TimerButton;
import cn.dorvoria.Treatment3D.util.ApiUrls;
import cn.dorvoria.Treatment3D.util.AppUtils;
import cn.dorvoria.Treatment3D.util.HttpHelper;
import cn.dorvoria.Treatment3D.util.JsonParser;
import cn.dorvoria.Treatment3D.util.ToastUtil;

import java.util.HashMap;
import java.util.Map;

@Route(path = "/app/register")
public class RegisterActivity extends BaseActivity implements View.OnClickListener {
    private TimerButton codeButton;
    private EditText phoneInput, codeInput, passwordInput;
    /**
     * Filled from the inputs just before submitRegistration reads them; the phone number serves as
     * the username.
     */
    private String username, password, code;

    @Override
    protected int getLayoutId() {
        return R.layout.activity_register;
    }


    @Override
    protected void initViews() {
        codeButton = findTypedView(R.id.imageView_register_yzm);
        codeButton.setOnClickListener(this);
        findTypedView(R.id.imageView_register_back).setOnClickListener(this);
        phoneInput = findTypedView(R.id.editText_register_num);
        codeInput = findTypedView(R.id.editText_passworld);
        passwordInput = findTypedView(R.id.editText_register_passworld);
        findTypedView(R.id.textView_register_register).setOnClickListener(this);
        findTypedView(R.id.tv_login).setOnClickListener(this);
        findTypedView(R.id.tv_mima).setOnClickListener(this);
    }

    @Override
    protected void loadData() {

    }


    @Override
    protected String getUmengName() {
        return "RegisterActivity";
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.imageView_register_back:
                finish();
                break;
            case R.id.imageView_register_yzm: {
                String phone = phoneInput.getText().toString().trim();
                // Only a trimmed number of exactly 11 characters is sent; for example, "138 0000
                // 0000" with inner spaces is 13 characters and is rejected.
                if (!phone.equals("") && phone.length() == 11) {
                    // The button is disabled before the request so repeated taps cannot send
                    // several codes while one is in flight.
                    codeButton.setEnabled(false);
                    codeButton.setText("正在发送");
                    sendSmsCode(phone);
                } else {
                    ToastUtil.showToast("手机号错误");
                }
                break;
            }
            case R.id.textView_register_register:
                this.code = codeInput.getText().toString().trim();
                password = passwordInput.getText().toString().trim();
                username = phoneInput.getText().toString().trim();

                // Each trimmed value only has to be non-empty; no length or format check is done
                // here.
                if (!code.equals("") && !password.equals("") && !username.equals("")) {
                    // The dialog shown here is dismissed in both callbacks of submitRegistration.
                    progressDialog.setMessage("正在注册...");
                    progressDialog.show();
                    submitRegistration();
                } else ToastUtil.showToast("信息填写不完整");

                break;
            case R.id.tv_login:
                finish();
                break;
            case R.id.tv_mima:
                ARouter.getInstance().build("/app/findmima").navigation();
                break;
        }
    }

    /**
     * 发送注册验证码
     */
    private void sendSmsCode(String phone) {
        Map<String, String> maps = new HashMap<>();
        maps.put("phone", phone);
        // Seconds since the epoch, as text, sent alongside the token below.
        String timestamp = System.currentTimeMillis() / 1000 + "";
        maps.put("timestamp", timestamp);//时间戳
        // checktoken is the SHA-256 of the timestamp string followed by a fixed suffix, which ties
        // the token to the timestamp sent in the same request.
        maps.put("checktoken", AppUtils.sha256(timestamp + "YOUR_CHECKTOKEN_SALT"));

        HttpHelper.getInstance().postJsonMaybeDecrypt(ApiUrls.sendRegisterCodeUrl, maps, false, new HttpHelper.ResultListener() {
            @Override
            public void onSuccess2(String result) {
                // The countdown starts only after the server accepts, and the toast shows the
                // message parsed from the response.
                codeButton.startCountDown();
                ToastUtil.showToast(JsonParser.parseErrorMessage(result));
            }

            @Override
            public void onError2(String error) {
                // On failure the button is re-enabled and its label restored so the user can ask
                // for a code again at once.
                codeButton.setEnabled(true);
                codeButton.setText("获取验证码");
                ToastUtil.showToast(error);
            }
        });
    }

    /**
     * 提交注册请求
     */
    private void submitRegistration() {

        Map<String, String> maps = new HashMap<>();
        maps.put("code", code);
        maps.put("password", password);
        maps.put("username", username);

        HttpHelper.getInstance().postJsonMaybeDecrypt(ApiUrls.registerUrl, maps, false, new HttpHelper.ResultListener() {
            @Override
            public void onSuccess2(String result) {
                progressDialog.dismiss();
                ToastUtil.showToast("注册成功");
                // Finishing returns to the screen beneath this one.
                finish();
            }

            @Override
            public void onError2(String error) {
                progressDialog.dismiss();
                ToastUtil.showToast(error);
            }
        });
    }
}
