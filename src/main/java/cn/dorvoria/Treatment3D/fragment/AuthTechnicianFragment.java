/*
 * Loads this user's existing certification record for type 4 into a form of seven text rows, lets
 * the user edit each row in a separate editor or picker activity, and posts the form back to the
 * server. loadData fetches the record, and fillInfo copies it both into the TextViews and into
 * hidden fields (majorFirst, majorSecond, titleSecond, province, city) holding values the visible
 * text does not carry. Each row click starts an activity with its own request code, and
 * onActivityResult uses that code to pick which TextView and hidden fields to update. submitAuth
 * reads the TextViews and the hidden fields together, so any edit path must keep both in step.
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

public class AuthTechnicianFragment extends BaseFragment implements View.OnClickListener{

    /**
     * Overlay shown from initViews until either loadData callback hides it.
     */
    private LinearLayout progressView;

    private TextView nameText;
    private TextView cityText;
    private TextView unitText;
    private TextView professionText;
    private TextView titleText;
    private TextView emailText;
    private TextView phoneText;

    /**
     * Values sent on submit that are not read back from the screen; they start empty and are
     * overwritten by fillInfo and by the picker results in onActivityResult.
     */
    private String majorFirst = "";
    private String majorSecond = "";
    private String titleSecond = "";
    private String province = "";
    private String city = "";
    /**
     * Record parsed by the last successful load; stays null if the response could not be parsed.
     */
    private UserAuthInfo authInfo;


    @Override
    protected int getLayoutId() {
        return R.layout.fragment_auth_technician;
    }

    @Override
    protected void initViews(View view) {
        progressView = view.findViewById(R.id.progress);
        progressView.setVisibility(View.VISIBLE);

        // Every row and the submit button share this fragment as listener, so all clicks are
        // dispatched by the id switch in onClick.
        view.findViewById(R.id.but_next).setOnClickListener(this);
        view.findViewById(R.id.ll_layout_name).setOnClickListener(this);
        view.findViewById(R.id.ll_layout_city).setOnClickListener(this);
        view.findViewById(R.id.ll_layout_units).setOnClickListener(this);
        view.findViewById(R.id.ll_layout_profession).setOnClickListener(this);
        view.findViewById(R.id.ll_layout_zhicheng).setOnClickListener(this);
        view.findViewById(R.id.ll_layout_email).setOnClickListener(this);
        view.findViewById(R.id.ll_layout_phone).setOnClickListener(this);

        nameText = view.findViewById(R.id.tv_name);
        cityText = view.findViewById(R.id.tv_city);
        unitText = view.findViewById(R.id.tv_units);
        professionText = view.findViewById(R.id.tv_profession);
        titleText = view.findViewById(R.id.tv_zhicheng);
        emailText = view.findViewById(R.id.tv_email);
        phoneText = view.findViewById(R.id.tv_phone);
    }

    @Override
    protected void loadData() {
        // The type 4 formatted into the detail URL matches the type_id "4" sent by submitAuth and
        // the type_id extra given to the title picker.
        HttpHelper.getInstance().getJsonMaybeDecrypt(String.format(ApiUrls.certificateDetailUrl, 4), null, false, new HttpHelper.ResultListener() {
            @Override
            public void onSuccess2(String result) {
                progressView.setVisibility(View.GONE);
                // JsonUtil may yield null here; fillInfo turns that into a toast instead of
                // filling the form.
                authInfo = JsonUtil.fromJsonResult(result,UserAuthInfo.class);
                fillInfo();
            }

            @Override
            public void onError2(String error) {
                progressView.setVisibility(View.GONE);
                ToastUtil.showToast(error);
            }
        });
    }

    /**
     * The unit row shows location_detail and the profession row shows major_second, while the
     * first-level major and the province/city codes are kept only in fields for the later submit.
     */
    private void fillInfo() {
        if(authInfo!=null){
            nameText.setText(authInfo.name);
            cityText.setText(authInfo.city);
            unitText.setText(authInfo.location_detail);
            professionText.setText(authInfo.major_second);
            titleText.setText(authInfo.title_second);
            emailText.setText(authInfo.email);
            phoneText.setText(authInfo.mobile);
            majorFirst = authInfo.major_first;
            majorSecond = authInfo.major_second;
            titleSecond = authInfo.title_second;
            city = authInfo.location_city;
            province = authInfo.location_province;
        }else{
            // On a parse failure the form and hidden fields keep whatever values they already had.
            ToastUtil.showToast("数据解析异常,请稍后再试!");
        }

    }

    /**
     * 提交技师认证信息
     */
    public void submitAuth() {
        // Typed values are taken from the TextViews and trimmed; the picker-derived values are
        // sent exactly as stored.
        Map<String,String> params = new HashMap<>();
        params.put("name",nameText.getText().toString().trim());
        params.put("mobile", phoneText.getText().toString().trim());
        params.put("email", emailText.getText().toString().trim());
        params.put("type_id","4");
        params.put("location_province", province);
        params.put("location_city", city);
        params.put("location_detail", unitText.getText().toString().trim());
        params.put("major_first", majorFirst);
        params.put("major_second", majorSecond);
        params.put("title_second", titleSecond);

        // Both callbacks dismiss progressDialog, so the caller must show it first, as onClick does
        // for the submit button.
        HttpHelper.getInstance().postJsonMaybeDecrypt(ApiUrls.submitCertificateUrl, params, false, new HttpHelper.ResultListener() {
            @Override
            public void onSuccess2(String result) {
                ToastUtil.showToast(JsonParser.parseErrorMessage(result));
                ((AuthActivity)getActivity()).showStep(8);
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
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Only result code 1 is acted on; any other result, such as a cancelled editor, leaves the
        // form unchanged, and each handled case reads the display text from the "change" extra.
        if(resultCode==1) {
            Bundle bundle = data.getExtras();
            String content = bundle.getString("change");
            // Request codes match those passed in onClick: 101 name, 103 unit, 104 profession, 105
            // email, 106 and 107 phone, 108 city, 110 title.
            switch (requestCode) {
                case 101:
                    nameText.setText(content);
                    break;
                case 110:
                    titleText.setText(content);
                    // The title picker also returns the value submitted as title_second,
                    // defaulting to an empty string if it is absent.
                    titleSecond = bundle.getString("title_second","");
                    break;
                case 103:
                    unitText.setText(content);
                    break;
                case 104:
                    professionText.setText(content);
                    // Both major levels are replaced together so the submitted pair always comes
                    // from one pick.
                    majorFirst = bundle.getString("major_first","");
                    majorSecond = bundle.getString("major_second","");
                   break;
                case 106:
                // 106 (no phone yet) and 107 (changing an existing phone) differ only in how the
                // activity was opened; the result is handled the same way.
                case 107:
                    phoneText.setText(content);
                    break;
                case 105:
                    emailText.setText(content);
                    break;
                case 108:
                    // 城市变更后清空已填写的单位
                    if(!cityText.getText().toString().equals(content)){
                        unitText.setText("");
                    }
                    cityText.setText(content);
                    // Province and city codes are replaced even when the displayed city name is
                    // unchanged; only the unit clearing depends on the name comparison.
                    province = bundle.getString("location_province","");
                    city = bundle.getString("location_city","");
                    break;
            }
        }
    }

    @Override
    public void onClick(View view) {
        // One Intent and Bundle are prepared per click; only the cases that need extras fill the
        // bundle.
        Intent intent = new Intent();
        Bundle bundle  = new Bundle();
        switch (view.getId()){
            case R.id.ll_layout_name:
                intent.setClass(context, ChangeInfoActivity.class);
                bundle.putString("name","姓名");
                bundle.putString("hint","填写姓名");
                bundle.putString("text", nameText.getText().toString());
                intent.putExtras(bundle);
                startActivityForResult(intent, 101);
                break;
            case R.id.ll_layout_city:
                intent.setClass(context, CityIdSelectActivity.class);
                startActivityForResult(intent, 108);
                break;
            case R.id.ll_layout_units:
                // The unit row is blocked until a city has been chosen; the user gets a toast and
                // no activity starts.
                if(cityText.getText().toString().isEmpty()){
                    ToastUtil.showToast("请选择单位所在城市");
                    break;
                }
                intent.setClass(context, ChangeInfoActivity.class);
                bundle.putString("name", "单位名称");
                bundle.putString("hint", "请填写单位名称");
                bundle.putString("text", unitText.getText().toString());
                intent.putExtras(bundle);
                startActivityForResult(intent, 103);
                break;
            case R.id.ll_layout_profession:
                intent.setClass(context, ProfessionSelectActivity.class);
                startActivityForResult(intent, 104);
                break;
            case R.id.ll_layout_zhicheng:
                intent.setClass(context, ZhiChengSelectActivity.class);
                // The title picker receives type_id 4 as an int extra, matching the type used in
                // loadData.
                intent.putExtra("type_id",4);
                startActivityForResult(intent, 110);
                break;
            case R.id.ll_layout_phone:
                // An empty phone opens BindPhoneActivity with no extras under code 106; otherwise
                // the current number is passed as "number" under code 107.
                if(phoneText.getText().toString().isEmpty()){
                    intent.setClass(context, BindPhoneActivity.class);
                    startActivityForResult(intent, 106);
                }else{
                    Bundle bundle1 = new Bundle();
                    bundle1.putString("number",phoneText.getText().toString());
                    intent.putExtras(bundle1);
                    intent.setClass(context, BindPhoneActivity.class);
                    startActivityForResult(intent, 107);
                }
                break;
            case R.id.ll_layout_email:
                intent.setClass(context, ChangeInfoActivity.class);
                bundle.putString("name", "常用邮箱");
                bundle.putString("hint", "请填写常用邮箱");
                bundle.putString("text", emailText.getText().toString().trim());
                intent.putExtras(bundle);
                startActivityForResult(intent, 105);
                break;
            case R.id.but_next:
                // The dialog is shown here because submitAuth's callbacks are what dismiss it.
                progressDialog.show();
                submitAuth();
                break;
        }
    }

    @Override
    protected String getUmengName() {
        return "技师信息填写页面";
    }
}
