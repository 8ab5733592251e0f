/*
 * Two-level picker for a user's professional background. loadData fetches the major list, keeps
 * the parsed ProfessionInfo and fills the left list with its first-level names. Tapping a left
 * item highlights it and fills the right list with that item's children. Tapping a right item
 * returns both chosen names to the caller with result code 1 and closes the screen. The right list
 * stays empty until a left item is chosen.
 */
package cn.dorvoria.Treatment3D.activity;

import android.app.ProgressDialog;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ListView;

import cn.dorvoria.Treatment3D.R;
import cn.dorvoria.Treatment3D.adapter.CityAdapter;
import cn.dorvoria.Treatment3D.base.BaseActivity;
import cn.dorvoria.Treatment3D.bean.ProfessionInfo;
import cn.dorvoria.Treatment3D.util.ApiUrls;
import cn.dorvoria.Treatment3D.util.HttpHelper;
import cn.dorvoria.Treatment3D.util.JsonUtil;
import cn.dorvoria.Treatment3D.util.ToastUtil;

import java.util.ArrayList;
import java.util.List;

public class ProfessionSelectActivity extends BaseActivity {
    private ListView firstLevelList, secondLevelList;
    private List<String> firstLevelNames = new ArrayList<>();
    private List<String> secondLevelNames = new ArrayList<>();
    /**
     * Name of the highlighted first-level item; empty until a left item is tapped.
     */
    private String selectedFirst = "";
    /**
     * Parsed response, kept so a left tap can look up children by position; it is null until
     * loadData succeeds.
     */
    private ProfessionInfo professionInfo;
    private CityAdapter firstAdapter, secondAdapter;
    private ProgressDialog queryDialog;

    @Override
    protected int getLayoutId() {
        return R.layout.activity_profession_select;
    }


    @Override
    protected void initViews() {
        queryDialog = new ProgressDialog(this);
        queryDialog.setMessage("正在查询...");
        queryDialog.setCanceledOnTouchOutside(false);
        findViewById(R.id.iv_city_back).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
        firstLevelList = findViewById(R.id.lv_first);
        secondLevelList = findViewById(R.id.lv_second);
        firstAdapter = new CityAdapter(firstLevelNames, this);
        secondAdapter = new CityAdapter(secondLevelNames, this);
        firstLevelList.setAdapter(firstAdapter);
        secondLevelList.setAdapter(secondAdapter);
        firstLevelList.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                firstAdapter.setSelectedPosition(position);
                selectedFirst = firstLevelNames.get(position);
                secondLevelNames.clear();
                // Children are looked up at the same position as the name because loadData added
                // names in the order of professionInfo.result; for example, position 2 takes
                // result.get(2).children.
                secondLevelNames.addAll(professionInfo.result.get(position).children);
                firstAdapter.notifyDataSetChanged();
                secondAdapter.notifyDataSetChanged();
            }
        });

        secondLevelList.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // Reuses the launching intent as the result, so its original extras travel back
                // along with the new ones.
                Intent intent = getIntent();
                Bundle bundle = new Bundle();
                // "change" and "major_second" both carry the second-level name; for example,
                // choosing first "A" then second "B" returns change=B, major_first=A,
                // major_second=B.
                bundle.putString("change", secondLevelNames.get(position));
                bundle.putString("major_first", selectedFirst);
                bundle.putString("major_second", secondLevelNames.get(position));
                intent.putExtras(bundle);
                setResult(1, intent);
                finish();
            }
        });
    }


    @Override
    protected String getUmengName() {
        return "专业背景选择";
    }


    @Override
    protected void loadData() {
        queryDialog.show();
        HttpHelper.getInstance().getJsonMaybeDecrypt(ApiUrls.majorListUrl, null, false, new HttpHelper.ResultListener() {
            @Override
            public void onSuccess2(String result) {
                professionInfo = JsonUtil.fromJson(result, ProfessionInfo.class);
                // Names are appended without clearing, one per first-level entry, in response
                // order.
                for (int i = 0; i < professionInfo.result.size(); i++) {
                    firstLevelNames.add(professionInfo.result.get(i).name);
                }
                firstAdapter.notifyDataSetChanged();
                queryDialog.dismiss();
            }

            @Override
            public void onError2(String error) {
                ToastUtil.showToast(error);
                queryDialog.dismiss();
            }
        });
    }
}
