/*
 * Fills in and submits the medical-student certification form as one step inside AuthActivity.
 * loadData fetches saved details for type 5, and fillData copies them into the text views and into
 * the hidden major and location codes. Each row opens an editor or picker with a request code, and
 * onActivityResult writes the returned text and codes back. The Next button shows progressDialog
 * and calls submitInfo, which posts trimmed texts plus codes and, on success, moves AuthActivity
 * to step 8.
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
import cn.dorvoria.Treatment3D.activity.ProfessionSelectActivity;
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
 * @Description: 医学生信息填写页面
 */
public class AuthStudentFragment extends BaseFragment implements View.OnClickListener {

    private TextView nameView;
    private TextView cityView;
    private TextView unitsView;
    private TextView professionView;
    private TextView emailView;
    private TextView phoneView;
    /**
     * Codes sent by submitInfo in place of the displayed labels. They start empty, so an unfilled
     * form posts empty strings rather than null.
     */
    private String majorFirst = "";
    private String majorSecond = "";
    private String locationProvince = "";
    private String locationCity = "";
    /**
     * Shown in initViews and hidden by either loadData callback.
     */
    private LinearLayout progressView;
    /**
     * Parsed detail response; fillData treats null as a parse failure.
     */
    private UserAuthInfo userInfo;

    /**
     * 填写用户身份基本信息
     */
    private void fillData() {
        // A null userInfo only raises a toast and leaves the fields unchanged.
        if (userInfo != null) {
            nameView.setText(userInfo.name);
            cityView.setText(userInfo.city);
            unitsView.setText(userInfo.location_detail);
            professionView.setText(userInfo.major_second);
            emailView.setText(userInfo.email);
            phoneView.setText(userInfo.mobile);

            // The codes are kept with the labels, so submitting without re-picking still sends
            // matching values.
            majorFirst = userInfo.major_first;
            majorSecond = userInfo.major_second;
            locationCity = userInfo.location_city;
            locationProvince = userInfo.location_province;
        } else {
            ToastUtil.showToast("数据解析异常,请稍后再试!");
        }
    }

    @Override
    protected void loadData() {
        // Type id 5 is formatted into the URL and must match the type_id sent by submitInfo.
        HttpHelper.getInstance().getJsonMaybeDecrypt(String.format(ApiUrls.certificateDetailUrl, 5), null, false,
                new HttpHelper.ResultListener() {
                    @Override
                    public void onSuccess2(String jsonStr) {
                        // Hiding the indicator in both callbacks keeps it from staying visible
                        // after a failure.
                        progressView.setVisibility(View.GONE);
                        userInfo = JsonUtil.fromJsonResult(jsonStr, UserAuthInfo.class);
                        fillData();
                    }

                    @Override
                    public void onError2(String errorMsg) {
                        progressView.setVisibility(View.GONE);
                        ToastUtil.showToast(errorMsg);
                    }
                });
    }

    /**
     * 提交认证信息
     */
    public void submitInfo() {
        // Text fields are trimmed, and the code fields are sent as stored.
        Map<String, String> map = new HashMap<>();
        map.put("name", nameView.getText().toString().trim());
        map.put("mobile", phoneView.getText().toString().trim());
        map.put("email", emailView.getText().toString().trim());
        // Type 5 identifies the student form; this form sends no title field.
        map.put("type_id", "5");
        map.put("location_province", locationProvince);
        map.put("location_city", locationCity);
        map.put("location_detail", unitsView.getText().toString().trim());
        map.put("major_first", majorFirst);
        map.put("major_second", majorSecond);
        HttpHelper.getInstance().postJsonMaybeDecrypt(ApiUrls.submitCertificateUrl, map, false, new HttpHelper.ResultListener() {
            @Override
            public void onSuccess2(String jsonStr) {
                // Shows the response message and moves to step 8. The progress dialog from onClick
                // is dismissed on success and on error alike.
                ToastUtil.showToast(JsonParser.parseErrorMessage(jsonStr));
                ((AuthActivity) getActivity()).showStep(8);
                progressDialog.dismiss();
            }

            @Override
            public void onError2(String errorMsg) {
                ToastUtil.showToast(errorMsg);
                progressDialog.dismiss();
            }

        });
    }

    @Override
    protected int getLayoutId() {
        return R.layout.fragment_auth_student;
    }

    @Override
    protected void initViews(View rootView) {

        progressView = rootView.findViewById(R.id.progress);
        // Stays visible until the detail request returns.
        progressView.setVisibility(View.VISIBLE);

        // The Next button and every row route to this fragment's onClick.
        rootView.findViewById(R.id.but_next).setOnClickListener(this);
        rootView.findViewById(R.id.ll_layout_name).setOnClickListener(this);
        rootView.findViewById(R.id.ll_layout_city).setOnClickListener(this);
        rootView.findViewById(R.id.ll_layout_units).setOnClickListener(this);
        rootView.findViewById(R.id.ll_layout_profession).setOnClickListener(this);
        rootView.findViewById(R.id.ll_layout_email).setOnClickListener(this);
        rootView.findViewById(R.id.ll_layout_phone).setOnClickListener(this);

        nameView = rootView.findViewById(R.id.tv_name);
        cityView = rootView.findViewById(R.id.tv_city);
        unitsView = rootView.findViewById(R.id.tv_units);
        professionView = rootView.findViewById(R.id.tv_profession);
        emailView = rootView.findViewById(R.id.tv_email);
        phoneView = rootView.findViewById(R.id.tv_phone);
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Only result code 1 is handled. The display text always arrives under "change", and the
        // request codes match those set in onClick.
        if (resultCode == 1) {
            Bundle bundle = data.getExtras();
            String change = bundle.getString("change");
            switch (requestCode) {
                case 101:
                    nameView.setText(change);
                    break;
                case 103:
                    unitsView.setText(change);
                    break;
                // The profession picker returns both major codes with the label, with missing
                // extras read as empty strings.
                case 104:
                    professionView.setText(change);
                    majorFirst = bundle.getString("major_first", "");
                    majorSecond = bundle.getString("major_second", "");
                    break;
                case 105:
                    emailView.setText(change);
                    break;
                // 106 binds a new number and 107 changes an existing one; both just show the
                // result.
                case 106:
                case 107:
                    phoneView.setText(change);
                    break;
                // This form uses 108 for the city picker. A different city clears the school name
                // because the school was entered for the old city, while choosing the same city
                // keeps it.
                case 108:
                    if (!cityView.getText().toString().equals(change))
                        unitsView.setText("");
                    cityView.setText(change);
                    locationProvince = bundle.getString("location_province", "");
                    locationCity = bundle.getString("location_city", "");
                    break;
                default:
                    break;
            }
        }
    }

    @Override
    public void onClick(View v) {
        // Request codes: 101 name, 108 city, 103 school, 104 profession, 105 email, and 106 or 107
        // phone.
        Intent intent = new Intent();
        Bundle bundle = new Bundle();
        switch (v.getId()) {
            case R.id.ll_layout_name:
                intent.setClass(context, ChangeInfoActivity.class);
                // ChangeInfoActivity receives the label, a hint and the current text to edit.
                bundle.putString("name", "姓名");
                bundle.putString("hint", "填写姓名");
                bundle.putString("text", nameView.getText().toString());
                intent.putExtras(bundle);
                startActivityForResult(intent, 101);
                break;
            case R.id.ll_layout_city:
                intent.setClass(context, CityIdSelectActivity.class);
                startActivityForResult(intent, 108);
                break;
            case R.id.ll_layout_units:
                // The school row needs a city first, which matches the rule that changing the city
                // clears the school.
                if (cityView.getText().toString().isEmpty()) {
                    ToastUtil.showToast("请选择学校所在城市");
                    return;
                }
                intent.setClass(context, ChangeInfoActivity.class);
                bundle.putString("name", "学校名称");
                bundle.putString("hint", "请填写学校名称");
                bundle.putString("text", unitsView.getText().toString());
                intent.putExtras(bundle);
                startActivityForResult(intent, 103);
                break;
            case R.id.ll_layout_profession:
                intent.setClass(context, ProfessionSelectActivity.class);
                startActivityForResult(intent, 104);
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
                // An empty phone opens binding with 106. Otherwise the number goes under "number"
                // and the request uses 107.
                if (phoneView.getText().toString().isEmpty()) {
                    intent.setClass(context, BindPhoneActivity.class);
                    startActivityForResult(intent, 106);
                } else {
                    Bundle bd = new Bundle();
                    bd.putString("number", phoneView.getText().toString());
                    intent.putExtras(bd);
                    intent.setClass(context, BindPhoneActivity.class);
                    startActivityForResult(intent, 107);
                }
                break;
            case R.id.but_next:
                // submitInfo's callbacks dismiss the dialog shown here.
                progressDialog.show();
                submitInfo();
                break;
        }

    }

    @Override
    protected String getUmengName() {
        return "医学生信息填写页面";
    }
}
