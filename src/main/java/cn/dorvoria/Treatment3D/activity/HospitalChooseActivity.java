/*
 * Lets the user pick a hospital in the city given by the intent extra "location_city". Each edit
 * to the search box sends the city id and keyword to the server, and the matches replace the
 * list's rows. Tapping a row, or pressing finish with typed text, returns the name under the key
 * "change" with result code 1 and closes the screen. loadData does nothing, so all loading is
 * driven by typing.
 */
package cn.dorvoria.Treatment3D.activity;

import android.content.Intent;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.View;
import android.widget.AdapterView;
import android.widget.EditText;
import android.widget.ListView;

import cn.dorvoria.Treatment3D.R;
import cn.dorvoria.Treatment3D.adapter.ProvinceAdapter2;
import cn.dorvoria.Treatment3D.base.BaseActivity;
import cn.dorvoria.Treatment3D.bean.ProvinceInfo;
import cn.dorvoria.Treatment3D.util.ApiUrls;
import cn.dorvoria.Treatment3D.util.HttpHelper;
import cn.dorvoria.Treatment3D.util.JsonUtil;
import cn.dorvoria.Treatment3D.util.ToastUtil;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

//选择医院的activity
public class HospitalChooseActivity extends BaseActivity implements View.OnClickListener {

    private EditText searchEdit;
    private ListView listView;
    /**
     * Built on the same list object as hospitals, so clearing and refilling that list and then
     * notifying refreshes the rows.
     */
    private ProvinceAdapter2 hospitalAdapter;//医院的显示
    private List<ProvinceInfo> hospitals;   //医院的内容
    /**
     * Read once in initViews and sent as city_id with every search.
     */
    private String cityId;  //城市的ID

    @Override
    protected int getLayoutId() {
        return R.layout.activity_listchoose;
    }

    @Override
    protected String getUmengName() {
        return "我_我的资料_医院选择";
    }

    @Override
    protected void initViews() {
        cityId = getIntent().getStringExtra("location_city");
        hospitals = new ArrayList<>();
        hospitalAdapter = new ProvinceAdapter2(hospitals,this);

        searchEdit = findViewById(R.id.et_listchoose);
        findViewById(R.id.tv_finish).setOnClickListener(this);
        listView = findViewById(R.id.lv_listchoose);
        findViewById(R.id.iv_listchoose_back).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
        listView.setAdapter(hospitalAdapter);
        listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {

            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position,
                                    long id) {
                //直接选择的那个医院的内容
                Intent data = new Intent();
                Bundle bundle = new Bundle();
                // The row position indexes hospitals directly, so the returned name is the one
                // shown in that row.
                bundle.putString("change", hospitals.get(position).name);
                data.putExtras(bundle);
                // The result code is 1, not RESULT_OK (-1), so the caller has to check for 1.
                setResult(1, data);
                finish();
            }
        });
        searchEdit.addTextChangedListener(new TextWatcher() {

            @Override
            public void onTextChanged(CharSequence s, int start, int before,
                                      int count) {

            }

            @Override
            public void beforeTextChanged(CharSequence s, int start, int count,
                                          int after) {

            }

            @Override
            public void afterTextChanged(Editable s) {
                // Every edit sends a request with no delay between them; stale replies are
                // filtered in onSuccess2.
                searchHospitals();
            }
        });
    }

    @Override
    protected void loadData() {

    }

    //查找对应的医院信息
    public void searchHospitals() {
        // Empty or whitespace-only text sends nothing and leaves the previous rows on screen.
        if (!searchEdit.getText().toString().trim().equals("")) {
            Map<String, String> params = new HashMap<>();
            params.put("city_id", cityId);
            // The keyword is sent untrimmed, so a leading space, as in " 人民", goes to the server
            // as typed.
            final String keyword = searchEdit.getText().toString();
            params.put("keyword", keyword);
            HttpHelper.getInstance()
                    .postJsonMaybeDecrypt(ApiUrls.hospitalListUrl, params, false,
                            new HttpHelper.ResultListener() {

                                @Override
                                public void onSuccess2(String str) {
                                    // A reply for text the user has typed past is dropped.
                                    if (!keyword.equals(searchEdit.getText().toString())) {
                                        return;
                                    }
                                    List<ProvinceInfo> hospitalList = JsonUtil
                                            .fromJsonResultList(
                                                    str,
                                                    ProvinceInfo.class);
                                    // Rows are cleared first, so an empty or unparsable reply
                                    // leaves an empty list along with the toast.
                                    hospitals.clear();
                                    // A null parse result and an empty list get the same "no
                                    // matching unit" toast.
                                    if (hospitalList != null) {
                                        if (hospitalList.size() == 0) {
                                            ToastUtil.showToast("没有符合条件的单位!");
                                        } else {
                                            hospitals.addAll(hospitalList);
                                        }
                                    } else {
                                        ToastUtil.showToast("没有符合条件的单位!");
                                    }
                                    hospitalAdapter.notifyDataSetChanged();
                                }

                                @Override
                                public void onError2(String str) {
                                    // The error text from HttpHelper is shown to the user as is.
                                    ToastUtil.showToast(str);
                                }
                            });
        }

    }

    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.tv_finish:
                // Finish accepts the trimmed typed text as a free-form name, even if it matches no
                // row. Blank text only shows a prompt.
                if (!searchEdit.getText().toString().trim().isEmpty()) {
                    Intent data = new Intent();
                    Bundle bundle = new Bundle();
                    bundle.putString("change", searchEdit.getText().toString().trim());
                    data.putExtras(bundle);
                    setResult(1, data);
                    finish();
                } else {
                    ToastUtil.showToast("请输入单位名称");
                }
                break;
        }

    }
}
