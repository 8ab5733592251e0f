/*
 * Lists a disease's cases as tabbed pages. loadData posts disease_id, and a non-empty reply
 * becomes a CaseTypePagerAdapter on the view pager, with the tab strip built from that adapter.
 * title, typeLabel and diseaseId are filled from intent extras by the generated injector.
 */
package cn.dorvoria.Treatment3D.activity;

import android.support.design.widget.TabLayout;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.widget.TextView;

import cn.dorvoria.Treatment3D.R;
import cn.dorvoria.Treatment3D.adapter.CaseTypePagerAdapter;
import cn.dorvoria.Treatment3D.base.BaseActivity;
import cn.dorvoria.Treatment3D.bean.CaseInfo;
import cn.dorvoria.Treatment3D.util.ApiUrls;
import cn.dorvoria.Treatment3D.util.HttpHelper;
import cn.dorvoria.Treatment3D.util.JsonUtil;
import cn.dorvoria.Treatment3D.util.ToastUtil;

import com.alibaba.android.arouter.facade.annotation.Route;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

@Route(path = "/app/casehome")
public class CaseHomeActivity extends BaseActivity implements View.OnClickListener {
    public String title, typeLabel, diseaseId;
    private TextView titleView;
    private ViewPager viewPager;
    private TabLayout tabLayout;

    @Override
    protected int getLayoutId() {
        return R.layout.activity_case_home;
    }

    @Override
    protected String getUmengName() {
        return "案例页面";
    }

    @Override
    protected void initViews() {
        findTypedView(R.id.img_back).setOnClickListener(this);
        titleView = findTypedView(R.id.tv_title);
        titleView.setText(title);
        viewPager = findTypedView(R.id.viewpager);
        tabLayout = findTypedView(R.id.sliding_tabs);
    }

    @Override
    protected void loadData() {
        // The progress dialog shown here is dismissed in both callbacks.
        progressDialog.show();
        Map<String, String> map = new HashMap<String, String>();
        map.put("disease_id", diseaseId);
        cancelable = HttpHelper.getInstance().postJson(ApiUrls.caseListUrl, map, new HttpHelper.ResultListener() {
            @Override
            public void onSuccess2(String json) {
                progressDialog.dismiss();
                List<CaseInfo> list = JsonUtil.fromJsonResultList(json, CaseInfo.class);
                // A null or empty list shows a "data still being prepared" toast and leaves the
                // pager without an adapter.
                if (list != null && list.size() != 0) {
                    // typeLabel is handed on to the pager adapter along with the case list.
                    CaseTypePagerAdapter adapter = new CaseTypePagerAdapter(getSupportFragmentManager(), list, typeLabel);
                    viewPager.setAdapter(adapter);
                    // Keeps up to three pages on each side of the current one alive, so nearby
                    // tabs are not rebuilt when swiped to.
                    viewPager.setOffscreenPageLimit(3);
                    // Tabs are linked only after the adapter is set, so the tab strip is built
                    // from the adapter's pages.
                    tabLayout.setupWithViewPager(viewPager);
                } else {
                    ToastUtil.showToast("数据正在完善中,敬请期待!");
                }
            }

            @Override
            public void onError2(String responseInfo) {
                progressDialog.dismiss();
                ToastUtil.showToast(responseInfo);
            }
        });
    }

    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.img_back:
                finish();
                break;
            default:
                break;
        }
    }
}
