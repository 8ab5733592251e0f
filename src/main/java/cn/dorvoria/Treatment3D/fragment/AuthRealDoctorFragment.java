/*
 * Offers two ways to finish real-name verification. The first row posts a header-only verify
 * request through x.http(). Depending on the returned state, that opens a success or failure
 * screen and then finishes the host activity with result 200. The second row opens
 * AuthFilesActivity, passing the host's current step as type_id. A 424 error from the verify
 * request opens AuthNumberActivity. Whenever either child activity returns 200, onActivityResult
 * also finishes the host with 200.
 */
package cn.dorvoria.Treatment3D.fragment;

import android.app.ProgressDialog;
import android.content.Intent;
import android.view.View;

import cn.dorvoria.Treatment3D.R;
import cn.dorvoria.Treatment3D.activity.AuthActivity;
import cn.dorvoria.Treatment3D.activity.AuthFilesActivity;
import cn.dorvoria.Treatment3D.activity.AuthFilesFailActivity;
import cn.dorvoria.Treatment3D.activity.AuthNumberActivity;
import cn.dorvoria.Treatment3D.activity.AuthSucceedActivity;
import cn.dorvoria.Treatment3D.base.BaseFragment;
import cn.dorvoria.Treatment3D.bean.AuthState;
import cn.dorvoria.Treatment3D.util.ApiUrls;
import cn.dorvoria.Treatment3D.util.AppUtils;
import cn.dorvoria.Treatment3D.util.JsonParser;
import cn.dorvoria.Treatment3D.util.JsonUtil;
import cn.dorvoria.Treatment3D.util.LoginPrefs;
import cn.dorvoria.Treatment3D.util.ToastUtil;

import org.xutils.common.Callback;
import org.xutils.ex.HttpException;
import org.xutils.http.RequestParams;
import org.xutils.x;

public class AuthRealDoctorFragment extends BaseFragment implements View.OnClickListener {

    /**
     * Shown on the first row's click and dismissed in onFinished, which runs after either success
     * or error.
     */
    private ProgressDialog submitDialog;

    @Override
    protected void loadData() {
    }

    @Override
    protected int getLayoutId() {
        return R.layout.fragment_auth_real_doctor;
    }

    @Override
    protected void initViews(View view) {
        submitDialog = new ProgressDialog(context);
        submitDialog.setMessage("正在提交认证...");
        submitDialog.setCanceledOnTouchOutside(false);

        view.findViewById(R.id.ll_layout_1).setOnClickListener(this);
        view.findViewById(R.id.ll_layout_2).setOnClickListener(this);
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        // Request 100 is the files screen and 101 is the number screen opened on a 424 error. A
        // 200 from either closes the host with the same 200 that submitAuth uses.
        if ((requestCode == 100 || requestCode == 101) && resultCode == 200) {
            getActivity().setResult(200);
            getActivity().finish();
        }
        super.onActivityResult(requestCode, resultCode, data);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.ll_layout_1:
                submitDialog.show();
                submitAuth();
                break;
            case R.id.ll_layout_2:
                Intent intent = new Intent(context, AuthFilesActivity.class);
                // The step number read from AuthActivity is what the files screen receives as
                // type_id.
                intent.putExtra("type_id", ((AuthActivity) getActivity()).getCurrentStep());
                startActivityForResult(intent, 100);
                break;
        }
    }

    /**
     * 提交医师认证
     */
    private void submitAuth() {
        // The request has no body parameters; identity travels only in the Authorization, appfrom
        // and version headers.
        RequestParams params = new RequestParams(ApiUrls.verifyDoctorUrl);
        params.addHeader("Authorization", LoginPrefs.getAuthorization());
        params.addHeader("appfrom", "dorvoria_app");
        params.addHeader("version", AppUtils.getAppVersionTag());
        //noinspection unchecked
        x.http().post(params, new Callback.CommonCallback<String>() {
            @Override
            public void onSuccess(String result) {
                AuthState authState = JsonUtil.fromJsonResult(result, AuthState.class);
                Intent intent = new Intent();
                // Any state other than exactly "success" opens the failure screen.
                if (authState.state.equals("success")) {
                    intent.setClass(context, AuthSucceedActivity.class);
                } else {
                    intent.setClass(context, AuthFilesFailActivity.class);
                }
                startActivity(intent);
                getActivity().setResult(200);
                getActivity().finish();
            }

            @Override
            public void onError(Throwable e, boolean isOnCallback) {
                if (e instanceof HttpException) {
                    HttpException ex = (HttpException) e;
                    ToastUtil.showToast(JsonParser.parseErrorMessage(ex.getResult()));
                    // A 424 status opens AuthNumberActivity under request 101, after the parsed
                    // error message has been shown; its 200 result is caught by onActivityResult.
                    if (ex.getCode()==424){
                        Intent intent = new Intent();
                        intent.setClass(context, AuthNumberActivity.class);
                        startActivityForResult(intent,101);
                    }
                } else {
                    // Errors that are not an HttpException only get a generic retry toast.
                    ToastUtil.showToast("网络访问失败，请稍后重试！");
                }
                e.printStackTrace();
            }

            @Override
            public void onCancelled(CancelledException cex) {

            }

            @Override
            public void onFinished() {
                // Runs after onSuccess or onError, so the dialog is closed on every outcome.
                submitDialog.dismiss();
            }
        });
    }

    @Override
    protected String getUmengName() {
        return "实名认证页面";
    }
}
