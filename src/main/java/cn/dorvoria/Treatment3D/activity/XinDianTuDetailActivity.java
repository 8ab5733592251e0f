/*
 * Shows one electrocardiogram disease entry by embedding DiseaseDetailFragment with the name
 * "心电图", type "1" and the injected diseaseId, and lets the user add it to or remove it from their
 * collection. The fragment reports the current collection state through onCollectState, which sets
 * the collected flag and the star icon. A tap on the icon calls uncollect or collect according to
 * that flag. Each request is added to cancelables. Its callbacks dismiss the progress dialog that
 * onClick showed, and only success changes the flag and icon.
 */
package cn.dorvoria.Treatment3D.activity;

import android.os.Bundle;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.TextView;

import cn.dorvoria.Treatment3D.R;
import cn.dorvoria.Treatment3D.base.BaseActivity;
import cn.dorvoria.Treatment3D.callback.CollectCallback;
import cn.dorvoria.Treatment3D.fragment.DiseaseDetailFragment;
import cn.dorvoria.Treatment3D.util.ApiUrls;
import cn.dorvoria.Treatment3D.util.HttpHelper;
import cn.dorvoria.Treatment3D.util.HttpHelper.ResultListener;
import cn.dorvoria.Treatment3D.util.ToastUtil;

import com.alibaba.android.arouter.facade.annotation.Route;

import java.util.HashMap;
import java.util.Map;

@Route(path = "/app/xdtdetail")
public class XinDianTuDetailActivity extends BaseActivity implements OnClickListener, CollectCallback {
    public String diseaseTitle;
    public String diseaseId;
    private TextView titleView;
    private ImageView collectIcon;
    private boolean collected;

    /**
     * Posts diseaseId to the add-collection URL. collected and the icon change only on success, so
     * a failed request leaves the previous state and a retry calls collect again.
     */
    private void collect() {
        Map<String, String> params = new HashMap<>();
        params.put("disease_id", diseaseId);
        cancelables.add(HttpHelper.getInstance().postJson(ApiUrls.addCollectionUrl
                , params, new ResultListener() {
                    @Override
                    public void onSuccess2(String response) {
                        progressDialog.dismiss();
                        collected = true;
                        collectIcon.setImageResource(R.mipmap.sc_icn_a);
                        ToastUtil.showToast("收藏成功");
                    }

                    @Override
                    public void onError2(String errMsg) {
                        progressDialog.dismiss();
                        ToastUtil.showToast(errMsg);
                    }
                }));
    }

    /**
     * Mirror of collect against the delete-collection URL; on success it switches back to the
     * empty star.
     */
    private void uncollect() {
        Map<String, String> params = new HashMap<>();
        params.put("disease_id", diseaseId);
        cancelables.add(HttpHelper.getInstance().postJson(ApiUrls.deleteCollectionUrl
                , params, new ResultListener() {
                    @Override
                    public void onSuccess2(String response) {
                        progressDialog.dismiss();
                        collected = false;
                        collectIcon.setImageResource(R.mipmap.sc_icn);
                        ToastUtil.showToast("已取消收藏");
                    }

                    @Override
                    public void onError2(String errMsg) {
                        progressDialog.dismiss();
                        ToastUtil.showToast(errMsg);
                    }
                }));
    }

    @Override
    protected int getLayoutId() {
        return R.layout.activity_xdt_detail;
    }

    @Override
    protected String getUmengName() {
        return "心电图详情页面";
    }

    @Override
    protected void initViews() {
        // The window resizes for the soft keyboard and keeps it hidden when the screen opens.
        getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_ADJUST_RESIZE
                | WindowManager.LayoutParams.SOFT_INPUT_STATE_HIDDEN);
        findTypedView(R.id.img_back).setOnClickListener(this);
        collectIcon = findTypedView(R.id.img_collect);
        collectIcon.setOnClickListener(this);
        titleView = findTypedView(R.id.tv_title);
        // diseaseTitle must already be injected here; a null title leaves the title view blank.
        titleView.setText(diseaseTitle);
    }

    @Override
    protected void loadData() {
        DiseaseDetailFragment detailFragment = new DiseaseDetailFragment();
        Bundle args = new Bundle();
        args.putString("name", "心电图");
        args.putString("type", "1");
        args.putString("id", diseaseId);
        detailFragment.setArguments(args);
        // replace rather than add, so a repeated loadData swaps in a fresh fragment instead of
        // stacking another.
        getSupportFragmentManager().beginTransaction()
                .replace(R.id.fl_fragment, detailFragment)
                .commit();
        // Setting the listener right after commit still comes before the fragment runs, because
        // commit only schedules the transaction.
        detailFragment.setCollectListener(this);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.img_back:
                finish();
                break;
            case R.id.img_collect:
                // One dialog covers both requests; collected, as last set by onCollectState or a
                // successful request, decides which one runs.
                progressDialog.setMessage("正在操纵,请稍候...");
                progressDialog.show();
                if (collected) {
                    uncollect();
                } else {
                    collect();
                }
                break;
        }
    }

    @Override
    public void onCollectState(String state) {
        // "0" means not collected; any other value counts as collected.
        if (state.equals("0")) {
            collected = false;
            collectIcon.setImageResource(R.mipmap.sc_icn);
        } else {
            collected = true;
            collectIcon.setImageResource(R.mipmap.sc_icn_a);
        }
    }
}
