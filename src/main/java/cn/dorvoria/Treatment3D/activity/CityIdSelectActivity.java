/*
 * Lets the user pick a province and then one of its cities, and returns the city's name plus the
 * province and city ids to the caller through setResult. The province list is fetched in loadData.
 * Tapping a province clears the right-hand list and calls loadCities with that province's id,
 * which fills the list again. Tapping a city writes name and ids into the launching intent, sets
 * result code 1 and finishes. The lists are only cleared and refilled, never replaced, so the
 * adapters built on them in initViews see each change.
 */
package cn.dorvoria.Treatment3D.activity;

import android.app.ProgressDialog;
import android.content.Intent;
import android.os.Bundle;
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

/**
 * 省市选择，所选省市的id通过setResult返回
 */
public class CityIdSelectActivity extends BaseActivity implements View.OnClickListener{

    /**
     * The left list shows provinces and the right list shows the cities of the last tapped
     * province; each ProvinceAdapter2 is built over the list field of the same side.
     */
    private ListView lv_left;//省
    private ListView lv_right;
    private ProvinceAdapter2 adapter_left;
    private ProvinceAdapter2 adapter_right;
    private List<ProvinceInfo> list_left = new ArrayList<>();
    private List<ProvinceInfo> list_right = new ArrayList<>();
    /**
     * Holds the id of the tapped province, not its name, and is returned under location_province.
     * Only a province tap fills the right list, so this field is already set once a city can be
     * tapped.
     */
    private String province_code;//记录所选省的code值
    /**
     * One dialog is shared by the province and city requests. setCanceledOnTouchOutside(false)
     * only ignores taps outside it; it does not make the dialog uncancelable.
     */
    private ProgressDialog queryDialog;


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
        // The dialog is created here because loadData and loadCities both show it, so they depend
        // on initViews having run first.
        queryDialog=new ProgressDialog(this);
        queryDialog.setMessage("正在查询...");
        queryDialog.setCanceledOnTouchOutside(false);
        lv_left= findTypedView(R.id.lv_left);
        lv_right= findTypedView(R.id.lv_right);
        findTypedView(R.id.iv_city_back).setOnClickListener(this);
        adapter_left = new ProvinceAdapter2(list_left,this);
        adapter_right = new ProvinceAdapter2(list_right,this);
        lv_left.setAdapter(adapter_left);
        lv_right.setAdapter(adapter_right);
        lv_left.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // The id, not the display name, is what loadCities sends as province_id.
                String code = list_left.get(position).id;
                province_code = code;
                adapter_left.setSelectedPosition(position);
                adapter_left.notifyDataSetChanged();
                // The previous province's cities go at once, so none of them can be returned with
                // this province's id.
                list_right.clear();
                adapter_right.notifyDataSetChanged();
                loadCities(code);
            }
        });

        lv_right.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // The launching intent is reused as the result, so it also carries any extras the
                // activity was started with. Example: city name X with id 12, in province 3,
                // returns change=X, location_province=3 and location_city=12 with result code 1.
                Intent intent = getIntent();
                Bundle b = new Bundle();
                b.putString("change",list_right.get(position).name);
                b.putString("location_province",province_code);
                b.putString("location_city",list_right.get(position).id);
                intent.putExtras(b);
                setResult(1,intent);
                finish();
            }
        });
    }

    @Override
    protected void loadData() {
        // Provinces are appended to list_left without clearing it first, so each call adds to what
        // is already listed.
        queryDialog.show();
        HttpHelper.getInstance().getJsonMaybeDecrypt(ApiUrls.provinceListUrl,null,false,new HttpHelper.ResultListener() {
            @Override
            public void onSuccess2(String jsonResult) {
                List<ProvinceInfo> result= JsonUtil.fromJsonResultList(jsonResult,ProvinceInfo.class);
                list_left.addAll(result);
                adapter_left.notifyDataSetChanged();
                queryDialog.dismiss();
            }
            @Override
            public void onError2(String error) {
                ToastUtil.showToast(error);
                queryDialog.dismiss();
            }
        });
    }

    /**
     * Requests the cities of one province id. On success the right list is replaced as a whole. On
     * error only a toast is shown, so the list stays empty because the province tap already
     * cleared it.
     */
    private void loadCities( String province){
        queryDialog.show();
        Map<String,String> params = new HashMap<>();
        params.put("province_id",province);
        HttpHelper.getInstance().getJsonMaybeDecrypt(ApiUrls.cityListUrl,params,false,new HttpHelper.ResultListener() {
            @Override
            public void onSuccess2(String jsonResult) {
                List<ProvinceInfo> result= JsonUtil.fromJsonResultList(jsonResult,ProvinceInfo.class);
                list_right.clear();
                list_right.addAll(result);
                adapter_right.notifyDataSetChanged();
                queryDialog.dismiss();
            }
            @Override
            public void onError2(String error) {
                ToastUtil.showToast(error);
                queryDialog.dismiss();
            }
        });
    }


    @Override
    public void onClick(View view) {
        // Only the back icon is handled; this activity is also the click listener for nothing
        // else.
        switch (view.getId()){
            case R.id.iv_city_back:
                finish();
                break;
        }
    }
}
