/*
 * Logs in with the typed username and password, then saves the returned account data to the
 * private "LOGIN" preferences. After saving, it routes to a pending page if one was given, posts a
 * refresh event and closes the hosting activity. initViews reads the "action" argument into
 * pendingAction and wires the login button and the forgot-password link to onClick. onClick checks
 * that both trimmed fields are non-empty before login posts them. The inherited progressDialog
 * gets its message in loadData, and login shows it until either callback dismisses it.
 */
package cn.dorvoria.Treatment3D.fragment;

import android.content.Context;
import android.content.SharedPreferences;
import android.view.View;
import android.widget.EditText;

import com.alibaba.android.arouter.launcher.ARouter;

import org.greenrobot.eventbus.EventBus;
import org.xutils.common.Callback;

import cn.dorvoria.Treatment3D.R;
import cn.dorvoria.Treatment3D.activity.LoginActivity;
import cn.dorvoria.Treatment3D.base.BaseFragment;
import cn.dorvoria.Treatment3D.bean.EventInfo;
import cn.dorvoria.Treatment3D.bean.LoginInfo;
import cn.dorvoria.Treatment3D.util.ApiUrls;
import cn.dorvoria.Treatment3D.util.HttpHelper;
import cn.dorvoria.Treatment3D.util.JsonParser;
import cn.dorvoria.Treatment3D.util.ToastUtil;

import java.util.HashMap;
import java.util.Map;

public class LoginAccountFragment extends BaseFragment implements View.OnClickListener {
    private EditText usernameInput;
    private EditText passwordInput;
    /**
     * Route path from the "action" argument, empty by default; it is followed after a successful
     * login only when it is non-empty.
     */
    public String pendingAction;

    @Override
    protected String getUmengName() {
        return "LoginAccountFragment";
    }

    @Override
    protected void loadData() {
        // Sets only the progress message; this fragment loads nothing before the user submits.
        progressDialog.setMessage("正在登录,请稍候...");
    }

    @Override
    protected int getLayoutId() {
        return R.layout.fragment_account_login;
    }

    @Override
    protected void initViews(View view) {
        // getArguments() must be non-null here.
        pendingAction = getArguments().getString("action", "");
        usernameInput = findTypedView(R.id.editText_username_login);
        passwordInput = findTypedView(R.id.editText_passworld_login);
        findTypedView(R.id.button_login_login).setOnClickListener(this);
        findTypedView(R.id.tv_mima).setOnClickListener(this);
    }

    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.button_login_login:
                // Whitespace-only input counts as empty after trimming.
                String username = usernameInput.getText().toString().trim();// 去除首尾不可见字符
                if (username.isEmpty()) {
                    ToastUtil.showToast("用户名不能为空！");
                    return;
                }
                // The password is trimmed as well, so leading and trailing spaces are dropped
                // before it is sent.
                String password = passwordInput.getText().toString().trim();
                if (password.isEmpty()) {
                    ToastUtil.showToast("密码不能为空！");
                    return;
                }
                login(username, password);
                break;
            case R.id.tv_mima:
                // The forgot-password link routes away without checking the fields.
                ARouter.getInstance().build("/app/findmima").navigation();
                break;
        }

    }

    /**
     * 调用登录接口
     */
    private void login(String username, String password) {
        progressDialog.show();
        Map<String, String> params = new HashMap<>();
        params.put("username", username);
        params.put("password", password);
        // "from" is the same fixed value on every login request.
        params.put("from", "id");
        // The handle is added to the inherited cancelables collection instead of a single field.
        Callback.Cancelable cancelable = HttpHelper.getInstance().postJson(ApiUrls.loginUrl, params, new HttpHelper.ResultListener() {
            @Override
            public void onSuccess2(String result) {
                progressDialog.dismiss();
                // A null parse result keeps the user on this page with a toast, and nothing is
                // saved.
                LoginInfo loginInfo = JsonParser.parseLoginInfo(result);
                if (loginInfo != null) {
                    onLoginSuccess(loginInfo);
                } else {
                    ToastUtil.showToast("数据解析异常,请重试!");
                }
            }

            @Override
            public void onError2(String error) {
                progressDialog.dismiss();
                // Both callbacks dismiss the progress dialog first, so it never stays up after a
                // reply.
                ToastUtil.showToast( error);
            }
        });
        cancelables.add(cancelable);
    }

    /**
     * 登录成功调用
     * 本地sharepreferences保存登录信息
     * 启动登录成功后要执行的接口action
     * 发送通知更新页面数据
     * 关闭当前页面
     */
    private void onLoginSuccess(LoginInfo loginInfo) {
        // Each login overwrites the same keys in the private "LOGIN" file, so only one account is
        // stored at a time.
        SharedPreferences preferences = context.getSharedPreferences("LOGIN", Context.MODE_PRIVATE);
        SharedPreferences.Editor editor = preferences.edit();
        editor.putString("userName", loginInfo.getUsername());
        editor.putString("uid", loginInfo.getUid());
        editor.putString("token", loginInfo.getToken());
        editor.putBoolean("flag", true);
        editor.putString("img", loginInfo.getAvatar());
        editor.putString("Authorization",loginInfo.getAuthorization());
        // commit writes synchronously and finishes before the navigation and the event below.
        editor.commit();
        // A null or empty pendingAction skips routing, and the user returns to wherever the login
        // page was opened from.
        if (pendingAction != null && !pendingAction.isEmpty())
            ARouter.getInstance().build(pendingAction).navigation();
        EventInfo eventInfo = new EventInfo();
        eventInfo.action = "refresh";
        // The refresh event goes to the default bus. The context must be a LoginActivity, because
        // the next step casts it in order to finish it.
        EventBus.getDefault().post(eventInfo);
        ((LoginActivity) context).finish();
    }
}
