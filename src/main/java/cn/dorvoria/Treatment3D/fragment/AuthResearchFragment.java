/*
 * Fills in and submits the research-identity certification form as one step inside AuthActivity.
 * loadData fetches any saved details for type 7, and fillData copies them into the text views and
 * into the hidden code fields. Tapping a row opens an editor or picker activity with a request
 * code, and onActivityResult writes the returned text and codes back into the same fields. The
 * Next button shows progressDialog and calls submitInfo, which posts the visible texts plus the
 * hidden codes and, on success, moves AuthActivity to step 8.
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
 * @Description: 科研信息填写页面
 */
public class AuthResearchFragment extends BaseFragment implements View.OnClickListener {

    private TextView nameView;
    private TextView cityView;
    private TextView unitsView;
    private TextView professionView;
    private TextView titleView;
    private TextView emailView;
    private TextView mobileView;
    /**
     * Codes for the chosen major, title and location, kept apart from the displayed labels because
     * submitInfo posts these values. They start empty, so a form submitted before any load or pick
     * sends empty strings rather than null.
     */
    private String majorFirst = "";
    private String majorSecond = "";
    private String titleSecond = "";
    private String locationProvince = "";
    private String locationCity = "";
    /**
     * Loading indicator that initViews shows and that either detail-request callback hides.
     */
    private LinearLayout progressView;
    /**
     * Parsed detail response from loadData; fillData treats null as a parse failure.
     */
    private UserAuthInfo userInfo;

    /**
     * 填写用户身份基本信息
     */
    private void fillData() {
        // A null userInfo only raises a toast, so the fields keep whatever they already held.
        if (userInfo != null) {
            nameView.setText(userInfo.name);
            cityView.setText(userInfo.city);
            unitsView.setText(userInfo.location_detail);
            professionView.setText(userInfo.major_second);
            titleView.setText(userInfo.title_second);
            emailView.setText(userInfo.email);
            mobileView.setText(userInfo.mobile);

            // The codes are copied along with the labels, so submitting without re-picking sends
            // codes that match the shown text. The profession and title views show the same
            // major_second and title_second strings that are stored here as codes.
            majorFirst = userInfo.major_first;
            majorSecond = userInfo.major_second;
            titleSecond = userInfo.title_second;
            locationCity = userInfo.location_city;
            locationProvince = userInfo.location_province;
        } else {
            ToastUtil.showToast("数据解析异常,请稍后再试!");
        }
    }

    @Override
    protected void loadData() {
        // Formats type id 7 into certificateDetailUrl. It is the same id that submitInfo sends as
        // type_id and that onClick passes to the title picker.
        HttpHelper.getInstance().getJsonMaybeDecrypt(String.format(ApiUrls.certificateDetailUrl, 7), null, false,
                new HttpHelper.ResultListener() {
                    @Override
                    public void onSuccess2(String jsonStr) {
                        // The progress view is hidden in both callbacks, so a failed request does
                        // not leave it showing.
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
        // Text read from the views is trimmed before sending, while the code fields are sent
        // exactly as stored.
        Map<String, String> map = new HashMap<>();
        map.put("name", nameView.getText().toString().trim());
        map.put("mobile", mobileView.getText().toString().trim());
        map.put("email", emailView.getText().toString().trim());
        // Type 7 marks this as the research form and must stay in step with loadData and the title
        // picker.
        map.put("type_id", "7");
        map.put("location_province", locationProvince);
        map.put("location_city", locationCity);
        map.put("location_detail", unitsView.getText().toString().trim());
        map.put("major_first", majorFirst);
        map.put("major_second", majorSecond);
        map.put("title_second", titleSecond);
        HttpHelper.getInstance().postJsonMaybeDecrypt(ApiUrls.submitCertificateUrl, map, false, new HttpHelper.ResultListener() {
            @Override
            public void onSuccess2(String jsonStr) {
                // Shows the message parsed from the response and switches AuthActivity to step 8.
                // The progress dialog shown by onClick is dismissed on success and on error alike.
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
        return R.layout.fragment_auth_research;
    }

    @Override
    protected void initViews(View rootView) {

        // The indicator stays visible from view creation until loadData's callback hides it.
        progressView = rootView.findViewById(R.id.progress);
        progressView.setVisibility(View.VISIBLE);

        // The Next button and every form row route to this fragment's onClick.
        rootView.findViewById(R.id.but_next).setOnClickListener(this);
        rootView.findViewById(R.id.ll_layout_name).setOnClickListener(this);
        rootView.findViewById(R.id.ll_layout_city).setOnClickListener(this);
        rootView.findViewById(R.id.ll_layout_units).setOnClickListener(this);
        rootView.findViewById(R.id.ll_layout_profession).setOnClickListener(this);
        rootView.findViewById(R.id.ll_layout_zhicheng).setOnClickListener(this);
        rootView.findViewById(R.id.ll_layout_email).setOnClickListener(this);
        rootView.findViewById(R.id.ll_layout_phone).setOnClickListener(this);

        nameView = rootView.findViewById(R.id.tv_name);
        cityView = rootView.findViewById(R.id.tv_city);
        unitsView = rootView.findViewById(R.id.tv_units);
        professionView = rootView.findViewById(R.id.tv_profession);
        titleView = rootView.findViewById(R.id.tv_zhicheng);
        emailView = rootView.findViewById(R.id.tv_email);
        mobileView = rootView.findViewById(R.id.tv_phone);
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Only result code 1 is handled, so any other result leaves the form untouched. Each
        // handled result carries the new display text under "change", and the request codes match
        // those set in onClick.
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
                // The profession picker returns both major codes together with the label. A
                // missing extra becomes an empty string.
                case 104:
                    professionView.setText(change);
                    majorFirst = bundle.getString("major_first", "");
                    majorSecond = bundle.getString("major_second", "");
                    break;
                case 105:
                    emailView.setText(change);
                    break;
                // 106 is used when the phone was empty and 107 when it was being changed; both
                // simply show the returned number.
                case 106:
                case 107:
                    mobileView.setText(change);
                    break;
                case 109:
                    // Picking a different city clears the unit name, because the unit was entered
                    // for the old city. Picking the same city again keeps it.
                    if (!cityView.getText().toString().equals(change))
                        unitsView.setText("");
                    cityView.setText(change);
                    locationProvince = bundle.getString("location_province", "");
                    locationCity = bundle.getString("location_city", "");
                    break;
                // The title picker returns the title code together with its label.
                case 110:
                    titleView.setText(change);
                    titleSecond = bundle.getString("title_second", "");
                    break;
                default:
                    break;
            }
        }
    }

    @Override
    public void onClick(View v) {
        // Each row starts its screen with its own request code, which onActivityResult uses to
        // route the result: 101 name, 109 city, 103 unit, 104 profession, 110 title, 105 email,
        // and 106 or 107 phone.
        Intent intent = new Intent();
        Bundle bundle = new Bundle();
        switch (v.getId()) {
            case R.id.ll_layout_name:
                intent.setClass(context, ChangeInfoActivity.class);
                // ChangeInfoActivity receives the field label, an input hint and the current text
                // to edit.
                bundle.putString("name", "姓名");
                bundle.putString("hint", "填写姓名");
                bundle.putString("text", nameView.getText().toString());
                intent.putExtras(bundle);
                startActivityForResult(intent, 101);
                break;
            case R.id.ll_layout_city:
                intent.setClass(context, CityIdSelectActivity.class);
                startActivityForResult(intent, 109);
                break;
            case R.id.ll_layout_units:
                // The unit row stays blocked until a city is chosen, to match the rule that
                // changing the city clears the unit.
                if (cityView.getText().toString().isEmpty()) {
                    ToastUtil.showToast("请选择单位所在城市");
                    return;
                }
                intent.setClass(context, ChangeInfoActivity.class);
                bundle.putString("name", "单位名称");
                bundle.putString("hint", "请填写单位名称");
                bundle.putString("text", unitsView.getText().toString());
                intent.putExtras(bundle);
                startActivityForResult(intent, 103);
                break;
            case R.id.ll_layout_profession:
                intent.setClass(context, ProfessionSelectActivity.class);
                startActivityForResult(intent, 104);
                break;
            case R.id.ll_layout_zhicheng:
                intent.setClass(context, ZhiChengSelectActivity.class);
                // The title picker receives the same type id 7 that this form submits.
                intent.putExtra("type_id", 7);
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
                // An empty phone opens binding under 106. Otherwise the current number is passed
                // under "number" and the request uses 107.
                if (mobileView.getText().toString().isEmpty()) {
                    intent.setClass(context, BindPhoneActivity.class);
                    startActivityForResult(intent, 106);
                } else {
                    Bundle bd = new Bundle();
                    bd.putString("number", mobileView.getText().toString());
                    intent.putExtras(bd);
                    intent.setClass(context, BindPhoneActivity.class);
                    startActivityForResult(intent, 107);
                }
                break;
            case R.id.but_next:
                // The dialog shown here is dismissed by submitInfo's callbacks.
                progressDialog.show();
                submitInfo();
                break;
        }

    }

    @Override
    protected String getUmengName() {
        return "科研信息填写页面";
    }
}
