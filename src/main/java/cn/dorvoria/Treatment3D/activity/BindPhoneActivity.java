/*
 * Changes the bound phone number in two steps. Tapping the code button checks both number fields,
 * starts the TimerButton countdown and posts a send-code request signed with a timestamp and
 * SHA-256 checktoken. Tapping the change button checks that a code was entered and posts the
 * number and code. On success it returns result 1 with the new number under "change" and closes.
 */
package cn.dorvoria.Treatment3D.activity;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;

import cn.dorvoria.Treatment3D.R;
import cn.dorvoria.Treatment3D.base.BaseActivity;
import cn.dorvoria.Treatment3D.custorm.TimerButton;
import cn.dorvoria.Treatment3D.util.ApiUrls;
import cn.dorvoria.Treatment3D.util.AppUtils;
import cn.dorvoria.Treatment3D.util.HttpHelper;
import cn.dorvoria.Treatment3D.util.ToastUtil;

import java.util.HashMap;
import java.util.Map;

/**
 * BindPhoneActivity
 * 修改手机号
 */
public class BindPhoneActivity extends BaseActivity implements View.OnClickListener {

    private EditText phoneEditText;
    private EditText codeEditText;
    /**
     * The second entry of the new number, compared against phoneEditText before a code is sent.
     */
    private EditText confirmPhoneEditText;

    private Button changeButton;

    private TimerButton sendCodeButton;

    private ImageView backView;


    @Override
    protected int getLayoutId() {
        return R.layout.activity_changephone;
    }

    @Override
    protected String getUmengName() {
        return "绑定手机号码";
    }

    @Override
    protected void initViews() {
        backView = findTypedView(R.id.img_back);
        backView.setOnClickListener(this);

        phoneEditText = findTypedView(R.id.editText_register_num);
        codeEditText = findTypedView(R.id.editText_passworld);

        sendCodeButton = findTypedView(R.id.but_yzm);

        confirmPhoneEditText = findTypedView(R.id.editText_register_num1);

        sendCodeButton.setOnClickListener(this);

        changeButton = findTypedView(R.id.but_changeNum);
        changeButton.setOnClickListener(this);
    }

    @Override
    protected void loadData() {

    }

    @Override
    public void onClick(View v) {
        switch (v.getId()){
            case R.id.img_back:
                finish();
                break;
            case R.id.but_changeNum:
                //提交绑定的手机号,验证码
                submitPhoneChange();
                break;
            case R.id.but_yzm:
                String phone1 = phoneEditText.getText().toString().trim();
                String phone2 = confirmPhoneEditText.getText().toString().trim();
                // The checks run in order: both fields filled, then equal, then exactly 11
                // characters. For example, a ten-digit number typed the same in both fields passes
                // the first two checks and stops at the length check.
                if (phone1.isEmpty() || phone2.isEmpty()){
                    ToastUtil.showToast("请输入手机号");
                    break;
                }
                if(!phone1.equals(phone2)){
                    ToastUtil.showToast("请输入相同的手机号");
                    break;
                }
                if (phone1.length() != 11 || phone2.length() != 11) {
                    ToastUtil.showToast("请输入正确的手机号");
                    break;
                }
                // The countdown starts before the request is sent; if the request fails, onError2
                // re-enables the button.
                sendCodeButton.startCountDown();
                sendVerifyCode(phone1);
                break;
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
    }

    /**
     * 发送短信
     */
    private void sendVerifyCode(String phone) {
        Map<String, String> param = new HashMap<>();
        param.put("phone", phone);
        // Uses seconds, not milliseconds, and one value feeds both the timestamp and the
        // checktoken, so the two always match.
        long time = System.currentTimeMillis() / 1000;
        param.put("timestamp", time + "");
        // The checktoken is the SHA-256 of the timestamp string with a fixed suffix appended.
        param.put("checktoken", AppUtils.sha256(time + "YOUR_CHECKTOKEN_SALT"));
        HttpHelper.getInstance().postJsonMaybeDecrypt(ApiUrls.registerCodeResendUrl, param, false, new HttpHelper.ResultListener() {
            @Override
            public void onSuccess2(String json) {
                ToastUtil.showToast("发送成功,请注意查收");
            }

            @Override
            public void onError2(String error) {
                ToastUtil.showToast(error);
                // Re-enables the button so the user can ask for another code after a failure.
                sendCodeButton.setEnabled(true);
            }
        });
    }

    //绑定手机号
    private void submitPhoneChange() {
        // Only the code is checked here, without trimming; the new number is read as typed from
        // the first phone field.
        if (codeEditText.getText().toString().equals("")) {
            ToastUtil.showToast("请输入验证码");
        } else {
            Map<String,String> param = new HashMap<>();
            param.put("new_mobile",phoneEditText.getText().toString());
            param.put("verify_code",codeEditText.getText().toString());
            HttpHelper.getInstance().postJsonMaybeDecrypt(ApiUrls.bindMobileUrl,param,false, new HttpHelper.ResultListener() {
                @Override
                public void onSuccess2(String json) {
                    ToastUtil.showToast("绑定成功!");
                    Intent intent = new Intent();
                    Bundle bundle = new Bundle();
                    bundle.putString("change",phoneEditText.getText().toString());
                    intent.putExtras(bundle);
                    // Result code 1 plus the "change" extra give the caller the new number it
                    // should show.
                    setResult(1,intent);
                    finish();
                }


                @Override
                public void onError2(String error) {
                    ToastUtil.showToast(error);
                }
            });

        }
    }
}
