/*
 * Shows one case's patient details and a grid of its studies, filled from a single POST request.
 * initViews binds the views and attaches the adapter to the shared studies list. loadData posts
 * case_uuid and type and fills the views from the reply. Tapping a grid item opens that study in
 * one of two viewers, chosen by type. The four public fields are set from intent extras by the
 * generated injector.
 */
package cn.dorvoria.Treatment3D.activity;

import android.content.Intent;
import android.view.View;
import android.widget.AdapterView;
import android.widget.LinearLayout;
import android.widget.TextView;

import cn.dorvoria.Treatment3D.R;
import cn.dorvoria.Treatment3D.adapter.StudyAdapter;
import cn.dorvoria.Treatment3D.base.BaseActivity;
import cn.dorvoria.Treatment3D.bean.CaseDetailsInfo;
import cn.dorvoria.Treatment3D.bean.StudyInfo;
import cn.dorvoria.Treatment3D.custorm.MyGridView;
import cn.dorvoria.Treatment3D.util.ApiUrls;
import cn.dorvoria.Treatment3D.util.HttpHelper;
import cn.dorvoria.Treatment3D.util.JsonUtil;

import com.alibaba.android.arouter.facade.annotation.Route;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;

@Route(path = "/app/casedetails")
public class CaseDetailsActivity extends BaseActivity implements View.OnClickListener {
    /**
     * Filled by the generated injector; type is both sent with the request and used by openStudy
     * to pick the viewer.
     */
    public String title, diseaseId, type, caseUuid;
    private StudyAdapter adapter;
    /**
     * The adapter holds this same list, so loadData changes it in place and notifies the adapter
     * instead of replacing it.
     */
    private ArrayList<StudyInfo> studies;
    private TextView caseNameView, expressionView, genderView, ageView, titleView, emptyView;
    private LinearLayout progressView, imageScrollLayout;
    private MyGridView gridView;

    @Override
    protected int getLayoutId() {
        return R.layout.activity_case_details;
    }

    @Override
    protected void initViews() {
        findTypedView(R.id.img_back).setOnClickListener(this);
        imageScrollLayout = findTypedView(R.id.ll_scoll_img);
        titleView = findTypedView(R.id.tv_title);
        // title must already be injected here, because the header shows it straight away.
        titleView.setText(title);
        progressView = findTypedView(R.id.progress);
        emptyView = findTypedView(R.id.empty_view);
        genderView = findTypedView(R.id.tv_gender);
        ageView = findTypedView(R.id.tv_age);
        caseNameView = findTypedView(R.id.tv_case_name);
        expressionView = findTypedView(R.id.tv_expression);
        gridView = findTypedView(R.id.my_grideView);
        studies = new ArrayList<StudyInfo>();
        adapter = new StudyAdapter(studies, activity);
        gridView.setAdapter(adapter);
        gridView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                openStudy(position);
            }
        });
    }

    /**
     * Types "2" and "3" open ImgPlayActivity with the study's view_id under "data" and the dialog
     * flag off; any other type opens CaseImgActivity. type must be non-null, since equals is
     * called on it.
     */
    private void openStudy(int position) {
        Intent intent = new Intent();
        if (type.equals("2") || type.equals("3")) {
            intent.setClass(activity, ImgPlayActivity.class);
            intent.putExtra("data", studies.get(position).view_id);
            intent.putExtra("disease_name", title);
            intent.putExtra("disease_id", diseaseId);
            intent.putExtra("study_id", studies.get(position).study_id);
            intent.putExtra("type", type);
            intent.putExtra("is_show_dialog", false);
        } else {
            intent.setClass(activity, CaseImgActivity.class);
            intent.putExtra("title", title);
            intent.putExtra("disease_id", diseaseId);
            intent.putExtra("study_id", studies.get(position).study_id);
            intent.putExtra("type", type);
        }
        startActivity(intent);
    }

    @Override
    protected void loadData() {
        // Sends case_uuid and type; the returned handle goes into the inherited cancelable field.
        Map<String, String> map = new HashMap<String, String>();
        map.put("case_uuid", caseUuid);
        map.put("type", type);
        cancelable = HttpHelper.getInstance().postJson(ApiUrls.heightDetailUrl, map, new HttpHelper.ResultListener() {

            @Override
            public void onSuccess2(String json) {
                CaseDetailsInfo info = JsonUtil.fromJsonResult(json, CaseDetailsInfo.class);
                if (info != null) {
                    genderView.setText(info.patient_gender_cn);
                    ageView.setText(info.patient_age_cn);
                    caseNameView.setText(info.diagnosis_cn);
                    expressionView.setText(info.presentation_cn);
                    // With no studies, the image strip is hidden. Otherwise old entries are
                    // cleared before new ones are added, so a repeated load does not duplicate
                    // them.
                    if (info.study_id.size() == 0) {
                        imageScrollLayout.setVisibility(View.GONE);
                    } else {
                        studies.clear();
                        imageScrollLayout.setVisibility(View.VISIBLE);
                        studies.addAll(info.study_id);
                        adapter.notifyDataSetChanged();
                    }
                } else {
                    // An unparsable reply shows a data-error message in the empty view. The
                    // progress view is hidden on every path.
                    emptyView.setText("数据异常,请稍候再试!");
                    emptyView.setVisibility(View.VISIBLE);
                }
                progressView.setVisibility(View.GONE);
            }

            @Override
            public void onError2(String responseInfo) {
                // On error, the message passed to the callback is shown in the empty view.
                progressView.setVisibility(View.GONE);
                emptyView.setText(responseInfo);
                emptyView.setVisibility(View.VISIBLE);
            }
        });
    }

    @Override
    protected String getUmengName() {
        return "案例详情";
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
