/*
 * Shows the image pages for one disease in tabs and lets the user add it to or remove it from the
 * collection. loadData posts diseaseId and turns the list of strings in the reply into a ViewPager
 * linked to a TabLayout. The pager adapter gets this activity as its CollectCallback.
 * onCollectState, addCollect and removeCollect all set the collected flag and the icon together,
 * and the click handler reads that flag to choose which request to send.
 */
package cn.dorvoria.Treatment3D.activity;

import android.support.design.widget.TabLayout;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.TextView;

import cn.dorvoria.Treatment3D.R;
import cn.dorvoria.Treatment3D.adapter.ImagingPagerAdapter;
import cn.dorvoria.Treatment3D.base.BaseActivity;
import cn.dorvoria.Treatment3D.callback.CollectCallback;
import cn.dorvoria.Treatment3D.util.ApiUrls;
import cn.dorvoria.Treatment3D.util.HttpHelper;
import cn.dorvoria.Treatment3D.util.JsonUtil;
import cn.dorvoria.Treatment3D.util.ToastUtil;

import com.alibaba.android.arouter.facade.annotation.Route;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * 影像图鉴详情
 */
@Route(path = "/app/yxdetail")
public class YingXiangDetailActivity extends BaseActivity implements View.OnClickListener, CollectCallback {
    private ImageView collectIcon;
    private TextView titleView;
    private TabLayout tabLayout;
    private ViewPager viewPager;
    /**
     * Mirrors the collect icon. It is set by onCollectState and by successful add or remove
     * requests, and it decides which request the collect button sends.
     */
    private boolean collected;

    /**
     * Injected from the "title" extra, shown in the header and handed to the pager adapter.
     */
    public String title;
    /**
     * Injected from the "id" extra, sent as disease_id in the page request and in both collect
     * requests.
     */
    public String diseaseId;

    @Override
    protected int getLayoutId() {
        return R.layout.activity_yx_detail;
    }

    @Override
    protected String getUmengName() {
        return "影像详情页面";
    }

    @Override
    protected void initViews() {
        // Keeps the keyboard hidden when the page opens and resizes the window when it does
        // appear.
        getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_HIDDEN | WindowManager.LayoutParams.SOFT_INPUT_ADJUST_RESIZE);
        findTypedView(R.id.img_back).setOnClickListener(this);
        collectIcon = findTypedView(R.id.img_collect);
        collectIcon.setOnClickListener(this);
        titleView = findTypedView(R.id.tv_title);
        titleView.setText(title);
        viewPager = findTypedView(R.id.viewpager);
        tabLayout = findTypedView(R.id.sliding_tabs);
    }

    @Override
    protected void loadData() {
        // Closed in both callbacks before anything else runs.
        progressDialog.show();
        Map<String, String> params = new HashMap<>();
        params.put("disease_id", diseaseId);
        cancelable = HttpHelper.getInstance().postJson(ApiUrls.radioUrl, params, new HttpHelper.ResultListener() {
            @Override
            public void onSuccess2(String responseString) {
                progressDialog.dismiss();
                // Each string in the reply is handed to the pager adapter together with the id and
                // title. An empty or unreadable reply builds no pager and shows only a notice.
                List<String> resultList = JsonUtil.fromJsonResultList(responseString, String.class);
                if (resultList == null || resultList.size() == 0) {
                    ToastUtil.showToast("数据正在完善中,敬请期待!");
                } else {
                    // The activity is passed as the CollectCallback, whose method here is
                    // onCollectState.
                    ImagingPagerAdapter pagerAdapter = new ImagingPagerAdapter(getSupportFragmentManager(), diseaseId, title, resultList, YingXiangDetailActivity.this);
                    viewPager.setAdapter(pagerAdapter);
                    //设置viewpager保留不重新加载的页面数量
                    viewPager.setOffscreenPageLimit(3);
                    // Runs after setAdapter so the tabs are built from the pager's pages.
                    tabLayout.setupWithViewPager(viewPager);
                }
            }

            @Override
            public void onError2(String errorMessage) {
                progressDialog.dismiss();
                ToastUtil.showToast(errorMessage);
            }
        });
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.img_back:
                finish();
                break;
            case R.id.img_collect:
                // The dialog shown here is dismissed by whichever collect request runs, on success
                // or on error.
                progressDialog.setMessage("正在操纵,请稍候...");
                progressDialog.show();
                // The current flag picks the opposite action: a collected item is removed, an
                // uncollected one is added.
                if (collected) {
                    removeCollect();
                } else {
                    addCollect();
                }
                break;
            default:
                break;
        }

    }

    @Override
    public void onCollectState(String state) {
        // Only the exact string "0" means not collected. Any other value sets the filled icon and
        // marks the item as collected.
        if (state.equals("0")) {
            collected = false;
            collectIcon.setImageResource(R.mipmap.sc_icn);
        } else {
            collected = true;
            collectIcon.setImageResource(R.mipmap.sc_icn_a);
        }
    }

    /**
     * 添加收藏
     */
    private void addCollect() {
        // The flag and the icon change only in onSuccess2. A failed request leaves both as they
        // were, so the next tap tries the same action again.
        Map<String, String> params = new HashMap<>();
        params.put("disease_id", diseaseId);
        // The request handle goes into cancelables, the list, not the single cancelable field used
        // by loadData.
        cancelables.add(HttpHelper.getInstance().postJson(ApiUrls.addCollectionUrl, params, new HttpHelper.ResultListener() {
            @Override
            public void onSuccess2(String responseString) {
                progressDialog.dismiss();
                collected = true;
                collectIcon.setImageResource(R.mipmap.sc_icn_a);
                ToastUtil.showToast("收藏成功");
            }

            @Override
            public void onError2(String errorMessage) {
                progressDialog.dismiss();
                ToastUtil.showToast(errorMessage);
            }
        }));
    }

    /**
     * 移除收藏
     */
    private void removeCollect() {
        Map<String, String> params = new HashMap<>();
        params.put("disease_id", diseaseId);
        // Mirrors addCollect against deleteCollectionUrl. On success it clears the flag and
        // restores the empty icon.
        cancelables.add(HttpHelper.getInstance().postJson(ApiUrls.deleteCollectionUrl, params, new HttpHelper.ResultListener() {
            @Override
            public void onSuccess2(String responseString) {
                progressDialog.dismiss();
                collected = false;
                collectIcon.setImageResource(R.mipmap.sc_icn);
                ToastUtil.showToast("已取消收藏");
            }

            @Override
            public void onError2(String errorMessage) {
                progressDialog.dismiss();
                ToastUtil.showToast(errorMessage);
            }
        }));
    }
}
