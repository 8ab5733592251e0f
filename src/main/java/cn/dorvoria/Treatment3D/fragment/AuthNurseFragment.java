/*
 * Runs the nurse certification form: each row opens an editing or picker activity under its own
 * request code, and onActivityResult writes the returned "change" text into the matching TextView.
 * Alongside the visible text it keeps the major, title and location codes that the pickers return.
 * loadData prefills both the views and those codes from the saved record. The next button posts
 * everything through submitAuth, whose success moves the hosting AuthActivity to step 8. The
 * TextViews and the code fields are therefore shared state: they are written by showUserInfo or by
 * picker results, and read back only at submit time.
 */
package cn.dorvoria.Treatment3D.fragment;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import cn.dorvoria.Treatment3D.R;
import cn.dorvoria.Treatment3D.activity.AuthActivity;
import cn.dorvoria.Treatment3D.activity.BindPhoneActivity;
import cn.dorvoria.Treatment3D.activity.ChangeInfoActivity;
import cn.dorvoria.Treatment3D.activity.CityIdSelectActivity;
import cn.dorvoria.Treatment3D.activity.HospitalChooseActivity;
import cn.dorvoria.Treatment3D.activity.ProfessionSelectActivity;
import cn.dorvoria.Treatment3D.activity.ZhiChengSelectActivity;
import cn.dorvoria.Treatment3D.base.BaseFragment;
import cn.dorvoria.Treatment3D.bean.UserAuthInfo;
import cn.dorvoria.Treatment3D.util.ApiUrls;
import cn.dorvoria.Treatment3D.util.HttpHelper;
import cn.dorvoria.Treatment3D.util.JsonParser;
import cn.dorvoria.Treatment3D.util.JsonUtil;
import cn.dorvoria.Treatment3D.util.ToastUtil;

import java.util.HashMap;
import java.util.Map;

/**
 * 护师认证
 */
public class AuthNurseFragment extends BaseFragment implements View.OnClickListener {


    /**
     * Besides display, these views are the source of the name, phone, email, certificate number
     * and unit text that submitAuth sends, after trimming.
     */
    private TextView nameView, numberView, cityView, unitsView, professionView, zhichengView, emailView, phoneView;
    private LinearLayout progressView;

    /**
     * These codes are never shown, only submitted. They start as "" so the form can still be
     * posted when neither the loaded record nor a picker has set them.
     */
    private String majorFirst = "";
    private String majorSecond = "";
    private String titleSecond = "";
    private String locationProvince = "";
    private String locationCity = "";
    /**
     * Set once by loadData; showUserInfo treats a null value as a parse failure.
     */
    private UserAuthInfo userAuthInfo;

    @Override
    protected int getLayoutId() {
        return R.layout.fragment_auth_nurse;
    }

    @Override
    protected void initViews(View view) {
        progressView = view.findViewById(R.id.progress);
        // The spinner stays up until either loadData callback hides it.
        progressView.setVisibility(View.VISIBLE);

        view.findViewById(R.id.but_next).setOnClickListener(this);
        view.findViewById(R.id.ll_layout_name).setOnClickListener(this);
        view.findViewById(R.id.ll_layout_number).setOnClickListener(this);
        view.findViewById(R.id.ll_layout_city).setOnClickListener(this);
        view.findViewById(R.id.ll_layout_units).setOnClickListener(this);
        view.findViewById(R.id.ll_layout_profession).setOnClickListener(this);
        view.findViewById(R.id.ll_layout_zhicheng).setOnClickListener(this);
        view.findViewById(R.id.ll_layout_email).setOnClickListener(this);
        view.findViewById(R.id.ll_layout_phone).setOnClickListener(this);

        nameView = view.findViewById(R.id.tv_name);
        numberView = view.findViewById(R.id.tv_doctor_number);
        cityView = view.findViewById(R.id.tv_city);
        unitsView = view.findViewById(R.id.tv_units);
        professionView = view.findViewById(R.id.tv_profession);
        zhichengView = view.findViewById(R.id.tv_zhicheng);
        emailView = view.findViewById(R.id.tv_email);
        phoneView = view.findViewById(R.id.tv_phone);
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);

        // Only result code 1 counts as a saved value. Any other result, such as a cancelled
        // activity, leaves the form as it was. For result code 1, data is expected to carry extras
        // with a "change" string.
        if (resultCode == 1) {
            Bundle bundle = data.getExtras();
            String text = bundle.getString("change");
            switch (requestCode) {
                case 101:
                    nameView.setText(text);
                    break;
                case 102:
                    numberView.setText(text);
                    break;
                case 103:
                    unitsView.setText(text);
                    break;
                case 104:
                    professionView.setText(text);
                    majorFirst = bundle.getString("major_first", "");
                    majorSecond = bundle.getString("major_second", "");
                    break;
                case 105:
                    emailView.setText(text);
                    break;
                // The bind flow (106, empty phone) and the change flow (107, existing phone)
                // report back the same way, so one branch handles both.
                case 106:
                case 107:
                    phoneView.setText(text);
                    break;
                case 108:
                    // The unit is picked inside a city, so changing city invalidates it. Switching
                    // from city A to city B clears the unit, while reselecting A keeps it.
                    if (!cityView.getText().toString().equals(text)) {
                        unitsView.setText("");
                    }
                    cityView.setText(text);
                    // The codes are read from the same result; they default to "" when the picker
                    // omits them.
                    locationProvince = bundle.getString("location_province", "");
                    locationCity = bundle.getString("location_city", "");
                    break;
                case 110:
                    zhichengView.setText(text);
                    titleSecond = bundle.getString("title_second", "");
                    break;
            }
        }
    }

    @Override
    public void onClick(View v) {
        Intent intent = new Intent();
        Bundle bundle = new Bundle();
        switch (v.getId()) {
            case R.id.ll_layout_name:
                intent.setClass(context, ChangeInfoActivity.class);
                bundle.putString("name", "姓名");
                bundle.putString("hint", "填写姓名");
                bundle.putString("text", nameView.getText().toString());
                intent.putExtras(bundle);
                startActivityForResult(intent, 101);
                break;

            case R.id.ll_layout_number:
                intent.setClass(context, ChangeInfoActivity.class);
                bundle.putString("name", "护师证编号");
                bundle.putString("hint", "请填写护师证编号");
                // Only this ChangeInfoActivity row sends is_must, set to false; the name and email
                // rows omit it.
                bundle.putBoolean("is_must", false);
                bundle.putString("text", numberView.getText().toString());
                intent.putExtras(bundle);
                startActivityForResult(intent, 102);
                break;

            case R.id.ll_layout_city:
                intent.setClass(context, CityIdSelectActivity.class);
                startActivityForResult(intent, 108);
                break;
            case R.id.ll_layout_units:
                // A unit can only be chosen after a city, because the chooser is handed
                // locationCity, which is set only by the city result or the loaded record.
                if (cityView.getText().toString().isEmpty()) {
                    ToastUtil.showToast("请选择单位所在城市");
                } else {
                    intent.setClass(context, HospitalChooseActivity.class);
                    intent.putExtra("location_city", locationCity);
                    startActivityForResult(intent, 103);
                }
                break;
            case R.id.ll_layout_profession:
                intent.setClass(context, ProfessionSelectActivity.class);
                startActivityForResult(intent, 104);
                break;
            case R.id.ll_layout_zhicheng:
                intent.setClass(context, ZhiChengSelectActivity.class);
                // Uses the same type id 2 that loadData formats into its URL and submitAuth posts.
                intent.putExtra("type_id", 2);
                startActivityForResult(intent, 110);
                break;
            case R.id.ll_layout_email:
                intent.setClass(context, ChangeInfoActivity.class);
                bundle.putString("name", "常用邮箱");
                bundle.putString("hint", "请填写常用邮箱");
                bundle.putString("text", emailView.getText().toString().trim());
                intent.putExtras(bundle);
                startActivityForResult(intent, 105);
                break;
            case R.id.ll_layout_phone:
                // An empty phone opens binding with no number under 106. Otherwise the current
                // number goes along as "number" under 107.
                if (phoneView.getText().toString().isEmpty()) {
                    intent.setClass(context, BindPhoneActivity.class);
                    startActivityForResult(intent, 106);
                } else {
                    Bundle bundle1 = new Bundle();
                    bundle1.putString("number", phoneView.getText().toString());
                    intent.putExtras(bundle1);
                    intent.setClass(context, BindPhoneActivity.class);
                    startActivityForResult(intent, 107);
                }
                break;
            case R.id.but_next:
                // The shared progressDialog from BaseFragment is dismissed only in submitAuth's
                // callbacks.
                progressDialog.show();
                submitAuth();
                break;
        }
    }

    @Override
    protected void loadData() {
        String url = String.format(ApiUrls.certificateDetailUrl, 2);
        HttpHelper.getInstance().getJsonMaybeDecrypt(url, null, false, new HttpHelper.ResultListener() {
            @Override
            public void onSuccess2(String result) {
                progressView.setVisibility(View.GONE);
                // fromJsonResult's output is handed to showUserInfo, which shows a toast when it
                // is null.
                userAuthInfo = JsonUtil.fromJsonResult(result, UserAuthInfo.class);
                showUserInfo();
            }

            @Override
            public void onError2(String error) {
                progressView.setVisibility(View.GONE);
                ToastUtil.showToast(error);
            }
        });
    }


    //显示用户数据
    private void showUserInfo() {
        if (userAuthInfo != null) {
            nameView.setText(userAuthInfo.name);
            numberView.setText(userAuthInfo.certificate_number);
            cityView.setText(userAuthInfo.city);
            unitsView.setText(userAuthInfo.location_detail);
            // The profession view displays major_second, which is also what a picker result would
            // show.
            professionView.setText(userAuthInfo.major_second);
            zhichengView.setText(userAuthInfo.title_second);
            emailView.setText(userAuthInfo.email);
            phoneView.setText(userAuthInfo.mobile);
            // The hidden codes are copied from the record so that a resubmit without reopening the
            // pickers still sends them.
            majorFirst = userAuthInfo.major_first;
            majorSecond = userAuthInfo.major_second;
            titleSecond = userAuthInfo.title_second;
            locationCity = userAuthInfo.location_city;
            locationProvince = userAuthInfo.location_province;
        } else {
            ToastUtil.showToast("数据解析异常,请稍后再试!");
        }
    }

    //提交认证信息
    public void submitAuth() {
        // Visible fields are taken from the views at click time and trimmed; the codes are sent
        // exactly as stored.
        Map<String, String> params = new HashMap<>();
        params.put("name", nameView.getText().toString().trim());
        params.put("mobile", phoneView.getText().toString().trim());
        params.put("email", emailView.getText().toString().trim());
        params.put("type_id", "2");
        params.put("certificate_number", numberView.getText().toString().trim());
        params.put("location_province", locationProvince);
        params.put("location_city", locationCity);
        params.put("location_detail", unitsView.getText().toString().trim());
        params.put("major_first", majorFirst);
        params.put("major_second", majorSecond);
        params.put("title_second", titleSecond);

        HttpHelper.getInstance().postJsonMaybeDecrypt(ApiUrls.submitCertificateUrl, params, false, new HttpHelper.ResultListener() {
            @Override
            public void onSuccess2(String result) {
                // On success the toast shows whatever message JsonParser pulls out of the
                // response, then the host advances.
                ToastUtil.showToast(JsonParser.parseErrorMessage(result));
                ((AuthActivity) getActivity()).showStep(8);
                progressDialog.dismiss();
            }

            @Override
            public void onError2(String error) {
                ToastUtil.showToast(error);
                // Both paths dismiss the dialog opened in onClick.
                progressDialog.dismiss();
            }
        });
    }

    @Override
    protected String getUmengName() {
        return "护师信息填写页面";
    }
}
