/*
 * Edits a certification record of type id 3: the saved record is fetched, copied into eight text
 * rows and into code fields, changed row by row through editor and picker activities, and posted
 * back. Each row click starts an activity with a request code (101 to 108, or 110), and
 * onActivityResult uses that code to decide which row and which code field the returned extras
 * update. The city, profession and title rows show text that is not itself posted; the matching
 * code fields are posted instead. The next button shows the inherited progress dialog and calls
 * submit, whose success moves the hosting AuthActivity to step 8.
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
 * 药师信息
 */
public class MedicineAuthFragment extends BaseFragment implements View.OnClickListener {

    /**
     * The name, number, units, email and phone rows are trimmed and posted directly. The city,
     * profession and title rows are display-only, and their posted values live in the fields
     * below.
     */
    private TextView nameView, doctorNumberView, cityView, unitsView, professionView, titleView, emailView, phoneView;

    /**
     * Covers the form until the detail request ends in either success or error.
     */
    private LinearLayout progressView;

    /**
     * submit posts these as they are; the "" defaults mean an untouched form sends empty strings
     * for location, major and title.
     */
    private String majorFirst = "", majorSecond = "", titleSecond = "", province = "", city = "";

    private UserAuthInfo userInfo;


    @Override
    protected int getLayoutId() {
        return R.layout.fragment_auth_medicine;
    }

    @Override
    protected void initViews(View rootView) {
        progressView = rootView.findViewById(R.id.progress);
        // Shown here and hidden by either loadData callback, so it stays up until the saved record
        // has been fetched or the fetch has failed.
        progressView.setVisibility(View.VISIBLE);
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
    protected void loadData() {
		// The 3 here is the same value submit posts as type_id and the title picker receives as an
		// extra.
		HttpHelper.getInstance().getJsonMaybeDecrypt(String.format(ApiUrls.certificateDetailUrl, 3), null, false, new HttpHelper.ResultListener() {
			@Override
			public void onSuccess2(String response) {
				progressView.setVisibility(View.GONE);
				// The parsed bean is used only to fill the form. Later edits go into the views and
				// code fields, not back into userInfo.
				userInfo = JsonUtil.fromJsonResult(response, UserAuthInfo.class);
				fillForm();
			}
			
			@Override
			public void onError2(String errorMessage) {
                progressView.setVisibility(View.GONE);
				ToastUtil.showToast(errorMessage);
			}
		});
	}

    private void fillForm() {
        if (userInfo != null) {
            nameView.setText(userInfo.name);
            // certificate_number is shown in the number row and read back from that row by submit,
            // so it needs no separate field.
            doctorNumberView.setText(userInfo.certificate_number);
            cityView.setText(userInfo.city);
            unitsView.setText(userInfo.location_detail);
            professionView.setText(userInfo.major_second);
            // title_second both labels the title row and seeds titleSecond, so an unchanged title
            // is resubmitted exactly as it was loaded.
            titleView.setText(userInfo.title_second);
            emailView.setText(userInfo.email);
            phoneView.setText(userInfo.mobile);
            majorFirst = userInfo.major_first;
            majorSecond = userInfo.major_second;
            titleSecond = userInfo.title_second;
            city = userInfo.location_city;
            province = userInfo.location_province;
        } else {
            // After a null parse, every row stays empty and every code field stays at "".
            ToastUtil.showToast("数据解析异常,请稍后再试!");
        }
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        Bundle bundle;
        // Result code 1 marks a returned edit, and the inner switch on the request code then picks
        // the row. Unknown request codes and all other result codes are ignored.
        switch (resultCode) {
            case 1:
                bundle = data.getExtras();
                // Every handled request reads its display text from the "change" extra; the
                // pickers add their codes as separate extras.
                String change = bundle.getString("change");
                switch (requestCode) {
                    case 101: // 姓名
                        nameView.setText(change);
                        break;
                    case 102: // 药师证编号
                        doctorNumberView.setText(change);
                        break;
                    case 103: // 单位名称
                        unitsView.setText(change);
                        break;
                    case 104://专业类别
                        professionView.setText(change);
                        majorFirst = bundle.getString("major_first", "");
                        majorSecond = bundle.getString("major_second", "");
                        break;
                    case 105://邮箱
                        emailView.setText(change);
                        break;
                    case 106: // 绑定手机号
                    case 107://换绑手机
                        phoneView.setText(change);
                        break;
                    case 110://药师证职称
                        titleView.setText(change);
                        // The title picker returns title_second alongside the display text; if it
                        // is missing, the field becomes "".
                        titleSecond = bundle.getString("title_second", "");
                        break;
                    case 108://选择省份
                        // Example: with "A" shown, choosing "A" again keeps the unit name, while
                        // choosing "B" clears it. In both cases province and city are overwritten.
                        if (!cityView.getText().toString().equals(change)) {
                            unitsView.setText("");
                        }
                        cityView.setText(change);
                        province = bundle.getString("location_province", "");
                        city = bundle.getString("location_city", "");
                        break;
                    default:
                        break;
                }
                break;
            default:
                break;
        }
    }

    @Override
    public void onClick(View v) {
        Intent intent = new Intent();
        Bundle bundle = new Bundle();
        switch (v.getId()) {
            case R.id.ll_layout_name: // 姓名
                intent.setClass(context, ChangeInfoActivity.class);
                bundle.putString("name", "姓名");
                bundle.putString("hint", "填写姓名");
                bundle.putString("text", nameView.getText().toString());
                intent.putExtras(bundle);
                startActivityForResult(intent, 101);
                break;
            case R.id.ll_layout_city: // 单位所在省份
                intent.setClass(context, CityIdSelectActivity.class);
                startActivityForResult(intent, 108);
                break;
            case R.id.ll_layout_number: // 药师证编号
                intent.setClass(context, ChangeInfoActivity.class);
                bundle.putString("name", "药师证编号");
                bundle.putString("hint", "请填写药师证编号");
                // Among the ChangeInfoActivity editors here, only this row passes is_must as
                // false; the name, unit and email rows send no such flag.
                bundle.putBoolean("is_must", false);
                bundle.putString("text", doctorNumberView.getText().toString());
                intent.putExtras(bundle);
                startActivityForResult(intent, 102);
                break;
            case R.id.ll_layout_units: // 单位名称
                // A unit name can only be entered once a city is shown, which fits with case 108
                // clearing it when the city changes.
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
            case R.id.ll_layout_profession: // 专业类别
                intent.setClass(context, ProfessionSelectActivity.class);
                startActivityForResult(intent, 104);
                break;
            case R.id.ll_layout_zhicheng://药师证职称
                intent.setClass(context, ZhiChengSelectActivity.class);
                // Title choices are requested for type id 3 and come back under request 110
                // together with title_second.
                intent.putExtra("type_id", 3);
                startActivityForResult(intent, 110);
                break;
            case R.id.ll_layout_email: // 常用邮箱
                intent.setClass(context, ChangeInfoActivity.class);
                bundle.putString("name", "常用邮箱");
                bundle.putString("hint", "请填写常用邮箱");
                bundle.putString("text", emailView.getText().toString().trim());
                intent.putExtras(bundle);
                startActivityForResult(intent, 105);
                break;
            case R.id.ll_layout_phone: // 绑定手机号
                // An empty phone row means a first binding under 106 with no extras. Otherwise the
                // shown number is passed as "number" for rebinding under 107, and both results
                // just set the row text.
                if (phoneView.getText().toString().isEmpty()) {
                    intent.setClass(context, BindPhoneActivity.class);
                    startActivityForResult(intent, 106);
                } else {
                    Bundle param = new Bundle();
                    param.putString("number", phoneView.getText().toString());
                    intent.putExtras(param);
                    intent.setClass(context, BindPhoneActivity.class);
                    startActivityForResult(intent, 107);
                }
                break;
            case R.id.but_next:
                // The inherited dialog is shown here and dismissed by both submit callbacks.
                progressDialog.show();
                submit();
                break;
            default:
                break;
        }
    }

    public void submit() {
        // Text rows are trimmed before posting, while the code fields are sent untouched.
        Map<String, String> params = new HashMap<>();
        params.put("name", nameView.getText().toString().trim());
        params.put("mobile", phoneView.getText().toString().trim());
        params.put("email", emailView.getText().toString().trim());
        params.put("type_id", "3");
        params.put("certificate_number", doctorNumberView.getText().toString().trim());
        params.put("location_province", province);
        params.put("location_city", city);
        params.put("location_detail", unitsView.getText().toString().trim());
        params.put("major_first", majorFirst);
        params.put("major_second", majorSecond);
        params.put("title_second", titleSecond);
        // On success, the message JsonParser extracts from the response is toasted first. The
        // host, which must be an AuthActivity for the cast, is then switched to step 8 and the
        // dialog is closed. Errors only toast and close the dialog, leaving the form filled so it
        // can be submitted again.
        HttpHelper.getInstance().postJsonMaybeDecrypt(ApiUrls.submitCertificateUrl, params, false, new HttpHelper.ResultListener() {
					@Override
					public void onSuccess2(String response) {
						ToastUtil.showToast(JsonParser.parseErrorMessage(response));
						((AuthActivity) getActivity()).showStep(8);
						progressDialog.dismiss();
					}

					@Override
					public void onError2(String errorMessage) {
						ToastUtil.showToast(errorMessage);
						progressDialog.dismiss();
					}
				});
    }

    @Override
    protected String getUmengName() {
        return "药师信息填写页面";
    }
}
