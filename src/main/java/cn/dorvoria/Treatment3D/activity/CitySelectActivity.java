/*
 * Two-pane province and city picker that returns names rather than ids, with result code 200.
 * Provinces load in loadData. Tapping one of the four municipalities returns at once, and tapping
 * any other province loads its cities through loadCities. Tapping a city returns the remembered
 * province short name along with the city's short and full names. It uses progressDialog from
 * BaseActivity for both requests.
 */
package cn.dorvoria.Treatment3D.activity;

import android.content.Intent;
import android.view.View;
import android.widget.AdapterView;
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

public class CitySelectActivity extends BaseActivity implements View.OnClickListener {

    /**
     * Both lists are cleared and refilled in place, never reassigned, so the adapters built on
     * them in initViews pick up each change after notifyDataSetChanged.
     */
    private ListView leftListView;//省
    private ListView rightListView;
    private ProvinceAdapter2 leftAdapter;
    private ProvinceAdapter2 rightAdapter;
    private List<ProvinceInfo> provinceList = new ArrayList<>();
    private List<ProvinceInfo> cityList = new ArrayList<>();
    /**
     * Holds the province's name_short, not its id, and is returned as province_name when a city is
     * chosen.
     */
    private String selectedProvince;//记录所选省的名称

    @Override
    protected int getLayoutId() {
        return R.layout.activity_city_select;
    }

    @Override
    protected String getUmengName() {
        return "城市选择页面";
    }

    @Override
    protected void initViews() {
        leftListView = findTypedView(R.id.lv_left);
        rightListView = findTypedView(R.id.lv_right);
        findTypedView(R.id.iv_city_back).setOnClickListener(this);
        leftAdapter = new ProvinceAdapter2(provinceList, this);
        rightAdapter = new ProvinceAdapter2(cityList, this);
        leftListView.setAdapter(leftAdapter);
        rightListView.setAdapter(rightAdapter);

        leftListView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {

                // The id is used only as the province_id parameter of the city request.
                String code = provinceList.get(position).id;

                selectedProvince = provinceList.get(position).name_short;
                // Beijing, Shanghai, Tianjin and Chongqing have no city level in this picker, so a
                // tap on one of them ends the selection. province_name and city_name both get the
                // short name, location_city gets the full name, and the result code is 200. Any
                // other province is highlighted instead, and its cities are loaded.
                if (selectedProvince.equals("北京") || selectedProvince.equals("上海") || selectedProvince.equals("天津") || selectedProvince.equals("重庆")) {
                    Intent intent = getIntent();
                    intent.putExtra("province_name", selectedProvince);
                    intent.putExtra("city_name", selectedProvince);
                    intent.putExtra("location_city", provinceList.get(position).name);
                    setResult(200, intent);
                    finish();
                } else {
                    leftAdapter.setSelectedPosition(position);
                    leftAdapter.notifyDataSetChanged();
                    // The previous province's cities go at once, so none of them can be returned
                    // with this province.
                    cityList.clear();
                    rightAdapter.notifyDataSetChanged();
                    loadCities(code);
                }
            }
        });

        rightListView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // The result goes back in the launching intent. Example: a province with short
                // name A, then a city with short name B and full name C, returns province_name=A,
                // city_name=B and location_city=C with code 200.
                Intent intent = getIntent();
                intent.putExtra("province_name", selectedProvince);
                intent.putExtra("city_name", cityList.get(position).name_short);
                intent.putExtra("location_city", cityList.get(position).name);
                setResult(200, intent);
                finish();
            }
        });
    }

    @Override
    protected void loadData() {
        // progressDialog belongs to the base class. loadCities shows the same dialog, and both
        // callbacks dismiss it.
        progressDialog.show();
        HttpHelper.getInstance().getJsonMaybeDecrypt(ApiUrls.provinceListUrl, null, false, new HttpHelper.ResultListener() {
            @Override
            public void onSuccess2(String jsonResult) {
                List<ProvinceInfo> result = JsonUtil.fromJsonResultList(jsonResult, ProvinceInfo.class);
                provinceList.addAll(result);
                leftAdapter.notifyDataSetChanged();
                progressDialog.dismiss();
            }

            @Override
            public void onError2(String error) {
                ToastUtil.showToast(error);
                progressDialog.dismiss();
            }
        });
    }

    /**
     * Fetches the cities for one province id. On success cityList is replaced as a whole. On error
     * only a toast is shown, and the list stays empty because the province tap already cleared it.
     */
    private void loadCities(String province) {
        progressDialog.show();
        Map<String, String> params = new HashMap<>();
        params.put("province_id", province);
        HttpHelper.getInstance().getJsonMaybeDecrypt(ApiUrls.cityListUrl, params, false, new HttpHelper.ResultListener() {
            @Override
            public void onSuccess2(String jsonResult) {
                List<ProvinceInfo> result = JsonUtil.fromJsonResultList(jsonResult, ProvinceInfo.class);
                cityList.clear();
                cityList.addAll(result);
                rightAdapter.notifyDataSetChanged();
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
    public void onClick(View view) {
        // Only the back icon is handled, and it finishes without setting a result.
        switch (view.getId()) {
            case R.id.iv_city_back:
                finish();
                break;
        }
    }
}
