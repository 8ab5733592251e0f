/*
 * Logs a user in with a phone number and an SMS code. Tapping the code button checks that the
 * phone is 11 characters and asks the server to send an SMS code. The server either sends it at
 * once, which starts the button countdown, or returns an image-captcha URL; in that case a dialog
 * collects the captcha, and a second request verifies it and triggers the SMS. Tapping login posts
 * the phone and code, saves the parsed LoginInfo to the "LOGIN" preferences, opens the optional
 * "action" route, posts a "refresh" EventInfo and finishes the hosting LoginActivity.
 */
package cn.dorvoria.Treatment3D.fragment;

import android.app.Dialog;
import android.content.Context;
import android.content.SharedPreferences;
import android.util.TypedValue;
import android.view.LayoutInflater;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.EditText;
import android.widget.ImageView;

import cn.dorvoria.Treatment3D.R;
import cn.dorvoria.Treatment3D.activity.LoginActivity;
import cn.dorvoria.Treatment3D.base.BaseFragment;
import cn.dorvoria.Treatment3D.bean.EventInfo;
import cn.dorvoria.Treatment3D.bean.LoginInfo;
import cn.dorvoria.Treatment3D.bean.SendCodeInfo;
import cn.dorvoria.Treatment3D.custorm.TimerButton;
import cn.dorvoria.Treatment3D.util.ApiUrls;
import cn.dorvoria.Treatment3D.util.AppUtils;
import cn.dorvoria.Treatment3D.util.HttpHelper;
import cn.dorvoria.Treatment3D.util.JsonParser;
import cn.dorvoria.Treatment3D.util.JsonUtil;
import cn.dorvoria.Treatment3D.util.ToastUtil;

import com.alibaba.android.arouter.launcher.ARouter;

import java.util.HashMap;
import java.util.Map;

import org.greenrobot.eventbus.EventBus;
import org.xutils.image.ImageOptions;
import org.xutils.x;

/**
 * 验证码登录Fragment
 */
public class CodeLoginFragment extends BaseFragment implements View.OnClickListener {
    private EditText phoneInput;
    private EditText smsCodeInput;
    private TimerButton codeButton;
    /**
     * Route path taken from the "action" argument and opened after a successful login; it is an
     * empty string when the key is absent.
     */
    private String action;
    /**
     * Built once in initViews and reused by every captcha image bind, so each captcha image is
     * stretched to fill its view (FIT_XY).
     */
    private ImageOptions imageOptions;

    @Override
    protected int getLayoutId() {
        return R.layout.fragment_code_login;
    }

    /**
     * Nothing is fetched up front; every request on this screen starts from a click.
     */
    @Override
    protected void loadData() {

    }

    @Override
    protected void initViews(View view) {
        // getArguments() returns null when the fragment was created without a Bundle, so this line
        // needs arguments to be set before the fragment is shown.
        action = getArguments().getString("action", "");
        phoneInput = findTypedView(R.id.et_phone_num);
        smsCodeInput = findTypedView(R.id.et_passworld);
        codeButton = findTypedView(R.id.time_btn);
        codeButton.setOnClickListener(this);
        findTypedView(R.id.btn_login).setOnClickListener(this);
        imageOptions = new ImageOptions.Builder().setImageScaleType(ImageView.ScaleType.FIT_XY).build();
    }

    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.time_btn:
                String phone = phoneInput.getText().toString().trim();
                // Only the trimmed length is checked: "13800138000" passes and a 10-character
                // entry is rejected, while the characters themselves are not validated.
                if (phone.equals("") || phone.length() != 11) {
                    ToastUtil.showToast("请输入正确手机号!");
                    return;
                }
                // The button is disabled before the request so repeated taps cannot send several
                // codes; it is re-enabled on a send error or on captcha cancel, and the success
                // paths hand it to codeButton.startCountDown().
                codeButton.setEnabled(false);
                codeButton.setText("正在发送");
                sendSmsCode(phone);
                break;
            case R.id.btn_login:
                String phoneNumber = phoneInput.getText().toString().trim();
                // Login only rejects empty fields; it does not repeat the 11-character rule used
                // when sending a code.
                if (phoneNumber.isEmpty()) {
                    ToastUtil.showToast("手机号不能为空!");
                    return;
                }
                String smsCode = smsCodeInput.getText().toString().trim();
                if (smsCode.isEmpty()) {
                    ToastUtil.showToast("验证码不能为空!");
                    return;
                }
                login(phoneNumber, smsCode);
                break;
            default:
                break;
        }
    }

    @Override
    protected String getUmengName() {
        return "LoginCodeFragment";
    }

    /**
     * 验证短信验证码是否正确
     */
    private void login(String phoneNumber, String smsCode) {
        progressDialog.setMessage("正在登录,请稍候...");
        progressDialog.show();
        Map<String, String> params = new HashMap<>();
        params.put("username", phoneNumber);
        params.put("code", smsCode);
        // The request handle is added to cancelables, the list inherited from BaseFragment,
        // alongside the other requests this fragment starts.
        cancelables.add(HttpHelper.getInstance()
                .postJsonMaybeDecrypt(ApiUrls.loginByCodeUrl, params, false, new HttpHelper.ResultListener() {
                    @Override
                    public void onSuccess2(String result) {
                        progressDialog.dismiss();
                        // A null result means the response could not be parsed; the progress
                        // dialog is already dismissed, so the user can simply tap login again.
                        LoginInfo loginInfo = JsonParser.parseEncodedLoginInfo(result);
                        if (loginInfo != null) {
                            saveLoginAndFinish(loginInfo);
                        } else {
                            ToastUtil.showToast("数据解析异常,请重试!");
                        }
                    }

                    @Override
                    public void onError2(String error) {
                        progressDialog.dismiss();
                        ToastUtil.showToast(error);
                    }
                }));
    }

    /**
     * 保存登录信息到sp,并跳转至下一界面
     */
    private void saveLoginAndFinish(LoginInfo loginInfo) {
        // commit() writes synchronously, so the stored "token" and "Authorization" values are
        // already saved before the route below is opened and the activity finishes.
        SharedPreferences.Editor editor = context.getSharedPreferences("LOGIN", Context.MODE_PRIVATE).edit();
        editor.putString("userName", loginInfo.getUsername());
        editor.putString("uid", loginInfo.getUid());
        editor.putString("token", loginInfo.getToken());
        editor.putBoolean("flag", true);
        editor.putString("img", loginInfo.getAvatar());
        editor.putString("Authorization",loginInfo.getAuthorization());
        editor.commit();
        // 页面跳转
        if (action != null && !action.isEmpty()) {
            ARouter.getInstance()
                    .build(action)
                    .navigation();
        }
        // 发送刷新事件
        EventInfo event = new EventInfo();
        // Screens subscribed to EventInfo can react to the "refresh" action once the login data is
        // stored.
        event.action = "refresh";
        EventBus.getDefault().post(event);
        ((LoginActivity) context).finish();
    }

    /**
     * 发送短信验证码
     */
    private void sendSmsCode(final String phone) {
        Map<String, String> params = new HashMap<>();
        params.put("phone", phone);
        // Seconds since the epoch as a decimal string, for example 1700000000123 ms gives
        // "1700000000"; the same string goes into both timestamp and checktoken.
        String currentTime = System.currentTimeMillis() / 1000 + "";
        params.put("timestamp", currentTime);
        // checktoken is the SHA-256 of that seconds value followed by a fixed suffix.
        String tag = currentTime + "YOUR_CHECKTOKEN_SECRET";
        params.put("checktoken", AppUtils.sha256(tag));
        cancelables.add(HttpHelper.getInstance()
                .postJsonMaybeDecrypt(ApiUrls.sendLoginCodeUrl, params, false, new HttpHelper.ResultListener() {
                    @Override
                    public void onSuccess2(String result) {
                        SendCodeInfo sendCodeInfo = JsonUtil.fromJsonResult(result, SendCodeInfo.class);
                        // When is_first is false, no SMS was sent yet and img holds the captcha
                        // URL; the button stays disabled with the "正在发送" label while the dialog is
                        // open.
                        if (sendCodeInfo.is_first) {
                            codeButton.startCountDown();
                            ToastUtil.showToast("发送成功,请注意查收!");
                        } else {
                            showPicCodeDialog(sendCodeInfo.img, phone);
                        }
                    }

                    @Override
                    public void onError2(String error) {
                        // On failure the button is restored so the user can request a code again.
                        codeButton.setEnabled(true);
                        codeButton.setText("获取验证码");
                        ToastUtil.showToast(error);
                    }
                }));
    }

    /**
     * 显示图形验证码对话框
     */
    private void showPicCodeDialog(final String url, final String phone) {
        // The dialog is not cancelable, so the back key and outside touches cannot close it; only
        // cancel or a successful verification closes it, and each of these also settles the button
        // state.
        final Dialog dialog = new Dialog(context, R.style.customstyle);
        dialog.setCancelable(false);
        LayoutInflater inflater = LayoutInflater.from(context);
        View dialogView = inflater.inflate(R.layout.dialog_pic_code, null);
        dialog.setContentView(dialogView);

        Window dialogWindow = dialog.getWindow();
        WindowManager.LayoutParams lp = dialogWindow.getAttributes();
        // Converts 300dp to pixels for the current screen, for example 900px on a density of 3.0.
        lp.width = (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 300, context.getResources().getDisplayMetrics());
        dialogWindow.setAttributes(lp);

        View tvEnsure = dialogView.findViewById(R.id.tv_ensure);
        View tvCancel = dialogView.findViewById(R.id.tv_cancel);
        final ImageView imageView = dialogView.findViewById(R.id.iv_code);
        // Appending the current milliseconds gives each load a distinct URL, so a new captcha
        // image is fetched instead of a cached one.
        x.image().bind(imageView, url + "?time=" + System.currentTimeMillis(), imageOptions);
        final EditText codeInput = dialogView.findViewById(R.id.et_code);
        // Tapping the image fetches a fresh captcha in the same way.
        imageView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                x.image().bind(imageView, url + "?time=" + System.currentTimeMillis(), imageOptions);
            }
        });

        tvEnsure.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                String verifyCode = codeInput.getText().toString().trim();
                if (verifyCode.isEmpty()) {
                    ToastUtil.showToast("请输入图形验证码");
                } else {
                    // The dialog stays open while verification runs; onSuccess2 in
                    // verifyPicCodeAndSend dismisses it.
                    verifyPicCodeAndSend(dialog, imageView, url, codeInput, phone);
                }
            }
        });
        tvCancel.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dialog.dismiss();
                codeButton.setEnabled(true);
                codeButton.setText("发送验证码");
            }
        });
        dialog.show();
    }

    /**
     * 验证图形验证码是否正确,若正确,发送短信验证码
     */
    private void verifyPicCodeAndSend(final Dialog dialog, final ImageView imageView, final String url, final EditText codeInput, String phone) {
        // Sends the phone, the typed captcha and a fresh timestamp/checktoken pair, built the same
        // way as in sendSmsCode.
        progressDialog.setMessage("正在验证,请稍候...");
        progressDialog.show();
        Map<String, String> params = new HashMap<>();
        params.put("phone", phone);
        params.put("code", codeInput.getText().toString().trim());
        String currentTime = System.currentTimeMillis() / 1000 + "";
        params.put("timestamp", currentTime);
        String tag = currentTime + "YOUR_CHECKTOKEN_SECRET";
        params.put("checktoken", AppUtils.sha256(tag));
        cancelables.add(HttpHelper.getInstance()
                .postJsonMaybeDecrypt(ApiUrls.checkImgCodeUrl, params, false, new HttpHelper.ResultListener() {
                    @Override
                    public void onSuccess2(String result) {
                        // Success closes both dialogs and starts the countdown, since a passed
                        // captcha check counts as the SMS having been sent.
                        dialog.dismiss();
                        progressDialog.dismiss();
                        codeButton.startCountDown();
                        ToastUtil.showToast("发送成功,请注意查收!");
                    }

                    @Override
                    public void onError2(String error) {
                        progressDialog.dismiss();
                        ToastUtil.showToast(error);
                        // On failure a new captcha is loaded and the input cleared, so the user
                        // retries inside the same dialog.
                        x.image().bind(imageView, url + "?time=" + System.currentTimeMillis(), imageOptions);
                        codeInput.setText("");
                    }
                }));
    }
}
