/*
 * Loads the doctor's certification details from the server, shows them as tappable rows, lets each
 * row be edited in a separate input or selection screen, and posts the whole form back. loadData
 * fetches the record, and fillUserInfo copies it into the text views and into the code fields for
 * province, city, major and title, which the rows do not show. onClick starts each editor with its
 * own request code, and onActivityResult uses that code to write the returned value into the
 * matching row and, where given, into the code fields. submitInfo sends the row texts plus the
 * code fields with type_id 1. On success it asks the hosting AuthActivity to show step 9.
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

public class DoctorAuthFragment extends BaseFragment implements View.OnClickListener {
    private UserAuthInfo authInfo;
    private LinearLayout progressLayout;
    private TextView nameView;
    private TextView doctorNumberView;
    private TextView cityView;
    private TextView unitsView;
    private TextView professionView;
    private TextView titleView;
    private TextView emailView;
    private TextView phoneView;
    /**
     * These codes are sent on submit in place of the displayed text. They start empty, so a form
     * never loaded or edited submits empty strings for them.
     */
    private String locationProvince = "";
    private String locationCity = "";
    private String majorFirst = "";
    private String majorSecond = "";
    private String titleSecond = "";

    /**
     * 填充个人信息
     */
    private void fillUserInfo() {
        // A null authInfo leaves every row and code field as it was and only shows a toast.
        if (authInfo != null) {
            nameView.setText(authInfo.name);
            doctorNumberView.setText(authInfo.certificate_number);
            cityView.setText(authInfo.city);
            unitsView.setText(authInfo.location_detail);
            // The profession and title rows show the second-level values, which are also kept in
            // majorSecond and titleSecond for submit.
            professionView.setText(authInfo.major_second);
            titleView.setText(authInfo.title_second);
            emailView.setText(authInfo.email);
            phoneView.setText(authInfo.mobile);
            // The code fields are overwritten here, so a load that finishes after the user has
            // picked a city, profession or title replaces those picks.
            majorFirst=authInfo.major_first;
            majorSecond=authInfo.major_second;
            titleSecond=authInfo.title_second;
            locationCity=authInfo.location_city;
            locationProvince=authInfo.location_province;

        } else {
            ToastUtil.showToast("数据解析异常,请稍后再试!");
        }
    }

    @Override
    protected String getUmengName() {
        return "医生信息填写页面";
    }

    @Override
    protected void loadData() {
        // 1 fills the placeholder in certificateDetailUrl, matching the type_id 1 sent on submit.
        HttpHelper.getInstance().getJsonMaybeDecrypt(String.format(ApiUrls.certificateDetailUrl, 1), null, false, new HttpHelper.ResultListener() {
            @Override
            public void onSuccess2(String result) {
                // The spinner made visible in initViews is hidden on both success and error, so it
                // never stays up after the first response.
                progressLayout.setVisibility(View.GONE);
                authInfo = JsonUtil.fromJsonResult(result, UserAuthInfo.class);
                fillUserInfo();
            }

            @Override
            public void onError2(String error) {
                progressLayout.setVisibility(View.GONE);
                ToastUtil.showToast(error);
            }
        });
    }

    /**
     * Name, phone, email, certificate number and unit come from the trimmed text of the views.
     * Province, city, major and title come from the code fields, so they hold only what the last
     * load or selection set. The caller shows progressDialog first, and both callbacks dismiss it.
     */
    public void submitInfo() {
        Map<String, String> params = new HashMap();
        params.put("name", nameView.getText().toString().trim());
        params.put("mobile", phoneView.getText().toString().trim());
        params.put("email", emailView.getText().toString().trim());
        params.put("type_id", "1");
        params.put("certificate_number", doctorNumberView.getText().toString().trim());
        params.put("location_detail", unitsView.getText().toString().trim());
        params.put("location_province", locationProvince);
        params.put("location_city", locationCity);
        params.put("major_first", majorFirst);
        params.put("major_second", majorSecond);
        params.put("title_second", titleSecond);
        HttpHelper.getInstance().postJsonMaybeDecrypt(ApiUrls.submitCertificateUrl, params, false, new HttpHelper.ResultListener() {
            @Override
            public void onSuccess2(String result) {
                // The message parsed from the response is shown even on success.
                ToastUtil.showToast(JsonParser.parseErrorMessage(result));
                ((AuthActivity) getActivity()).showStep(9);
                progressDialog.dismiss();
            }

            @Override
            public void onError2(String error) {
                ToastUtil.showToast(error);
                progressDialog.dismiss();
            }
        });
    }

    @Override
    protected int getLayoutId() {
        return R.layout.fragment_auth_doctor;
    }

    @Override
    protected void initViews(View rootView) {
        progressLayout = rootView.findViewById(R.id.progress);
        // Stays visible until the first loadData callback hides it.
        progressLayout.setVisibility(View.VISIBLE);
        rootView.findViewById(R.id.but_next).setOnClickListener(this);
        rootView.findViewById(R.id.ll_layout_name).setOnClickListener(this);
        rootView.findViewById(R.id.ll_layout_number).setOnClickListener(this);
        rootView.findViewById(R.id.ll_layout_city).setOnClickListener(this);
        rootView.findViewById(R.id.ll_layout_units).setOnClickListener(this);
        rootView.findViewById(R.id.ll_layout_profession).setOnClickListener(this);
        rootView.findViewById(R.id.ll_layout_zhicheng).setOnClickListener(this);
        rootView.findViewById(R.id.ll_layout_email).setOnClickListener(this);
        rootView.findViewById(R.id.ll_layout_phone).setOnClickListener(this);

        nameView = rootView.findViewById(R.id.tv_name);
        doctorNumberView = rootView.findViewById(R.id.tv_doctor_number);
        cityView = rootView.findViewById(R.id.tv_city);
        unitsView = rootView.findViewById(R.id.tv_units);
        professionView = rootView.findViewById(R.id.tv_profession);
        titleView = rootView.findViewById(R.id.tv_zhicheng);
        emailView = rootView.findViewById(R.id.tv_email);
        phoneView = rootView.findViewById(R.id.tv_phone);
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Only result code 1 is applied. Any other result, such as backing out with the standard
        // cancel code 0, leaves the form unchanged.
        if (resultCode == 1) {
            Bundle bundle = data.getExtras();
            String changeStr = bundle.getString("change");
            // These request codes are the ones onClick passes: 101 name, 102 certificate number,
            // 103 unit, 104 profession, 105 email, 106 and 107 phone, 108 city, 110 title.
            switch (requestCode) {
                case 101:
                    nameView.setText(changeStr);
                    break;
                case 102:
                    doctorNumberView.setText(changeStr);
                    break;
                case 103:
                    unitsView.setText(changeStr);
                    break;
                case 104:
                    professionView.setText(changeStr);
                    // Missing extras default to "", which is then submitted as an empty code.
                    majorFirst=bundle.getString("major_first","");
                    majorSecond=bundle.getString("major_second","");
                    break;
                case 105:
                    emailView.setText(changeStr);
                    break;
                case 106:
                case 107:
                    phoneView.setText(changeStr);
                    break;
                case 108:
                    // The unit is picked for a given city, so choosing a different city clears it.
                    // Picking the same city text again keeps it.
                    if (!cityView.getText().toString().equals(changeStr)){//更换了单位之城市
                        unitsView.setText("");
                    }
                    cityView.setText(changeStr);
                    // The shown city text and the submitted province and city codes are updated
                    // together from the same result.
                    locationProvince=bundle.getString("location_province","");
                    locationCity=bundle.getString("location_city","");
                    break;
                case 110:
                    titleView.setText(changeStr);
                    titleSecond=bundle.getString("title_second","");
                    break;
            }
        }
    }

    @Override
    public void onClick(View v) {
        // Free-text rows all go to ChangeInfoActivity with "name" as the screen title, "hint" as
        // the placeholder, and "text" as the current value. The picker rows go to their own
        // selection screens.
        Intent intent = new Intent();
        Bundle bundle = new Bundle();
        switch (v.getId()) {
            case R.id.ll_layout_name://姓名
                intent.setClass(context, ChangeInfoActivity.class);
                bundle.putString("name", "姓名");
                bundle.putString("hint", "填写姓名");
                bundle.putString("text", nameView.getText().toString());
                intent.putExtras(bundle);
                startActivityForResult(intent, 101);
                break;
            case R.id.ll_layout_number://执业医生编号
                intent.setClass(context, ChangeInfoActivity.class);
                bundle.putString("name", "执业医生编号");
                bundle.putString("hint", "请填写执业编号");
                bundle.putBoolean("is_must", false);
                bundle.putString("text", doctorNumberView.getText().toString());
                bundle.putString("text", doctorNumberView.getText().toString());
                intent.putExtras(bundle);
                startActivityForResult(intent, 102);
                break;
            case R.id.ll_layout_city:
                intent.setClass(context, CityIdSelectActivity.class);
                startActivityForResult(intent, 108);
                break;
            case R.id.ll_layout_units:
                // The unit picker needs a city first and is passed the city code. While the city
                // row is empty, only a toast is shown.
                if (!cityView.getText().toString().isEmpty()) {
                    intent.setClass(context, HospitalChooseActivity.class);
                    intent.putExtra("location_city",locationCity);
                    startActivityForResult(intent, 103);
                } else {
                    ToastUtil.showToast("请选择单位所在城市");
                }
                break;
            case R.id.ll_layout_profession:
                intent.setClass(context, ProfessionSelectActivity.class);
                startActivityForResult(intent, 104);
                break;
            case R.id.ll_layout_zhicheng:
                intent.setClass(context, ZhiChengSelectActivity.class);
                // type_id 1 matches the value used for loading and for submitting.
                intent.putExtra("type_id", 1);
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
                // An empty phone row opens BindPhoneActivity with code 106 and no number.
                // Otherwise the current number is passed with code 107. Both results are written
                // to the phone row.
                if (phoneView.getText().toString().isEmpty()) {
                    intent.setClass(context, BindPhoneActivity.class);
                    startActivityForResult(intent, 106);
                } else {
                    bundle = new Bundle();
                    bundle.putString("number", phoneView.getText().toString());
                    intent.putExtras(bundle);
                    intent.setClass(context, BindPhoneActivity.class);
                    startActivityForResult(intent, 107);
                }
                break;
            case R.id.but_next:
                // The dialog shown here is dismissed by whichever submitInfo callback runs.
                progressDialog.show();
                submitInfo();
                break;
            default:
                break;
        }
    }
}
