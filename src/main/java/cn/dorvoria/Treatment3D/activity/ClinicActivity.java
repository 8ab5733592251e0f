/*
 * Lists clinical departments fetched from the server and offers a keyword search. Both routes lead
 * to the same "/app/cliniclist" page, told apart by the "from" extra. initViews shows the progress
 * dialog, and the callbacks of the loadData request dismiss it. Tapping a department navigates
 * with department_name and from="item". Pressing Enter in the search box navigates with the
 * trimmed keyword and from="search".
 */
package cn.dorvoria.Treatment3D.activity;

import android.support.v4.content.ContextCompat;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.KeyEvent;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import cn.dorvoria.Treatment3D.R;
import cn.dorvoria.Treatment3D.adapter.ClinicAdapter;
import cn.dorvoria.Treatment3D.base.BaseActivity;
import cn.dorvoria.Treatment3D.bean.ClinicBean;
import cn.dorvoria.Treatment3D.callback.OnItemClickListener;
import cn.dorvoria.Treatment3D.custorm.ListDividerDecoration;
import cn.dorvoria.Treatment3D.util.ApiUrls;
import cn.dorvoria.Treatment3D.util.AppUtils;
import cn.dorvoria.Treatment3D.util.HttpHelper;
import cn.dorvoria.Treatment3D.util.JsonUtil;
import cn.dorvoria.Treatment3D.util.ToastUtil;

import com.alibaba.android.arouter.facade.annotation.Route;

import java.util.ArrayList;
import java.util.List;

/**
 描述: 临床页面
 */
@Route(path = "/app/clinic")
public class ClinicActivity extends BaseActivity {

    /**
     * clinics is the list the adapter was built on. It is refilled in place, so a click position
     * indexes straight into it.
     */
    private RecyclerView            recyclerView;
    private LinearLayoutManager     layoutManager;
    private ArrayList<ClinicBean>   clinics;
    private ClinicAdapter           clinicAdapter;
    private EditText                searchEdit;

    @Override
    protected int getLayoutId() {
        return R.layout.activity_jibing;
    }

    @Override
    protected String getUmengName() {
        return "临床路径首页";
    }

    @Override
    protected void initViews() {

        ((TextView)findTypedView(R.id.tv_title)).setText("临床路径");
        recyclerView =          findTypedView(R.id.recyclerView_jibing);
        searchEdit =            findTypedView(R.id.et_main);
        // Searching is driven by the Enter key through searchKeyListener rather than by a button.
        searchEdit.setOnKeyListener(searchKeyListener);
        findViewById(R.id.iv_back).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                finish();
            }
        });

        // Adds a ListDividerDecoration between rows, coloured with R.color.gray.
        recyclerView.addItemDecoration(new ListDividerDecoration(this,0,1,ContextCompat.getColor(this,R.color.gray)));
        layoutManager = new LinearLayoutManager(this);
        recyclerView.setLayoutManager(layoutManager);

        clinics = new ArrayList<>();
        clinicAdapter= new ClinicAdapter(clinics);
        clinicAdapter.setOnItemClickListener(new OnItemClickListener() {
            @Override
            public void onItemClick(View view, int position) {

                // Opens the list page in department mode. ClinicListActivity reads "from" to
                // choose its endpoint and uses department_name as its request parameter and page
                // title.
                com.alibaba.android.arouter.launcher.ARouter.getInstance()
                        .build("/app/cliniclist")
                        .withString("department_name", clinics.get(position).department_name)
                        .withString("from", "item")
                        .navigation();
            }
        });

        recyclerView.setAdapter(clinicAdapter);
        // The dialog is shown here and is closed only by the success or error callback in
        // loadData.
        progressDialog.show();
    }

    /**
     * Posts with no parameters and keeps the returned handle in the base class field cancelable.
     */
    @Override
    protected void loadData() {
        //加载临床科室信息
        cancelable = HttpHelper.getInstance().postJson(ApiUrls.getListUrl, null, new HttpHelper.ResultListener() {
            @Override
            public void onSuccess2(String jsonResult) {

                // The dialog is dismissed before parsing, so it closes whether or not the result
                // is usable.
                progressDialog.dismiss();
                List<ClinicBean> list= JsonUtil.fromJsonResultList(jsonResult,ClinicBean.class);
                // A null or empty list is treated as a parse failure. A toast is shown and
                // whatever clinics already held stays on screen.
                if(list == null || list.size()==0){
                    ToastUtil.showToast("数据解析异常,请稍候再试!");
                    return;
                }

                clinics.clear();
                clinics.addAll(list);

                clinicAdapter.notifyDataSetChanged();
            }

            @Override
            public void onError2(String error) {

                progressDialog.dismiss();
                ToastUtil.showToast(error);
            }
        });
    }

    /**
     * Acts only on Enter. An empty or whitespace-only box gives a toast, and anything else hides
     * the keyboard and opens the list page in search mode.
     */
    private View.OnKeyListener searchKeyListener = new View.OnKeyListener() {
        @Override
        public boolean onKey(View v, int keyCode, KeyEvent event) {
            boolean ret;
            if (keyCode == KeyEvent.KEYCODE_ENTER) {
                // Navigation fires on the key-down event alone, so one press of Enter opens one
                // page and not two.
                if (event.getAction()==KeyEvent.ACTION_DOWN){

                    if(searchEdit.getText().toString().trim().isEmpty()){
                        ToastUtil.showToast("请输入关键词！");
                    } else {
                        AppUtils.hideKeyboard(activity, searchEdit.getWindowToken());
                        com.alibaba.android.arouter.launcher.ARouter.getInstance()
                                .build("/app/cliniclist")
                                .withString("keyword", searchEdit.getText().toString().trim())
                                .withString("from", "search")
                                .navigation();
                    }
                    // The Enter key-down is consumed. Enter key-up and every other key return
                    // false, so the EditText handles them normally.
                    ret= true;
                } else {
                    ret = false;
                }
            } else {
                ret = false;
            }
            return    ret;
        }
    };

}
