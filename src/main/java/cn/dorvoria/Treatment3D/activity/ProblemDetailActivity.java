/*
 * Shows the replies of one feedback topic and lets the user mark it fully solved or open
 * FeedbackActivity to add more. initViews reads the topic id and state from the launching intent
 * and sets the buttons by state, then loadData fills the reply list. A successful solve request
 * sets hasSubmitted. Both exits, the back icon and the back key, turn that flag into result code
 * 200, which ProblemListActivity answers by reloading its topics.
 */
package cn.dorvoria.Treatment3D.activity;

import android.app.ProgressDialog;
import android.content.Intent;
import android.support.v4.content.ContextCompat;
import android.view.KeyEvent;
import android.view.View;
import android.widget.Button;
import android.widget.LinearLayout;

import cn.dorvoria.Treatment3D.R;
import cn.dorvoria.Treatment3D.adapter.ProblemDetailAdapter;
import cn.dorvoria.Treatment3D.base.BaseActivity;
import cn.dorvoria.Treatment3D.bean.ProblemInfo;
import cn.dorvoria.Treatment3D.custorm.MyListView;
import cn.dorvoria.Treatment3D.util.ApiUrls;
import cn.dorvoria.Treatment3D.util.HttpHelper;
import cn.dorvoria.Treatment3D.util.JsonParser;
import cn.dorvoria.Treatment3D.util.JsonUtil;
import cn.dorvoria.Treatment3D.util.ToastUtil;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class ProblemDetailActivity extends BaseActivity implements View.OnClickListener {
    private Button finishButton, noFinishButton;
    private MyListView listView;
    private LinearLayout progressLayout;
    /**
     * Topic status from the "state" extra: 2 hides both action buttons, 3 shows them disabled, and
     * any other value leaves them usable.
     */
    private int feedbackState;
    private List<ProblemInfo> problems;
    private ProblemDetailAdapter adapter;
    private String topicId;
    private ProgressDialog submitDialog;
    /**
     * Set only after the solve request succeeds; read on exit to decide whether to return result
     * code 200.
     */
    private boolean hasSubmitted;

    @Override
    protected int getLayoutId() {
        return R.layout.activity_problem_detail;
    }


    @Override
    protected void initViews() {
        // A missing extra counts as 2, so a screen opened without a state shows no action buttons.
        feedbackState = getIntent().getIntExtra("state", 2);
        topicId = getIntent().getStringExtra("topic_id");
        submitDialog = new ProgressDialog(this);
        submitDialog.setMessage("正在提交,请稍候...");
        submitDialog.setCanceledOnTouchOutside(false);
        progressLayout = findTypedView(R.id.progress);
        findTypedView(R.id.iv_feed_back).setOnClickListener(this);
        listView = findTypedView(R.id.my_listView);
        finishButton = findTypedView(R.id.but_finish);
        finishButton.setOnClickListener(this);
        noFinishButton = findTypedView(R.id.but_no_finish);
        noFinishButton.setOnClickListener(this);
        // ProblemListActivity passes the topic's status here; for example, status 3 keeps both
        // buttons visible but disabled, with the finish button's text colour set to R.color.white.
        if (feedbackState == 2) {
            finishButton.setVisibility(View.GONE);
            noFinishButton.setVisibility(View.GONE);
        } else if (feedbackState == 3) {
            finishButton.setEnabled(false);
            finishButton.setTextColor(ContextCompat.getColor(this, R.color.white));
            noFinishButton.setEnabled(false);
        }
        problems = new ArrayList<>();
        adapter = new ProblemDetailAdapter(problems, activity);
        listView.setAdapter(adapter);
    }


    @Override
    protected String getUmengName() {
        return "反馈问题详情";
    }

    @Override
    public void onClick(View v) {
        Intent intent = new Intent();
        switch (v.getId()) {
            case R.id.iv_feed_back:
                // The result is set before finish() so the caller receives it; without a submit
                // the activity returns its default result and the list is not reloaded.
                if (hasSubmitted)
                    setResult(200);
                finish();
                break;
            case R.id.but_finish:
                submitFeedback();
                break;
            case R.id.but_no_finish:
                // Opens FeedbackActivity with the same topic id and keeps this screen on the back
                // stack.
                intent.setClass(this, FeedbackActivity.class);
                intent.putExtra("topic_id", topicId);
                startActivity(intent);
                break;
        }
    }

    @Override
    public boolean onKeyUp(int keyCode, KeyEvent event) {
        // Handles back on key release with the same result rule as the back icon, and returns true
        // so the default back handling does not also run.
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            if (hasSubmitted)
                setResult(200);
            finish();
            return true;
        }
        return super.onKeyUp(keyCode, event);
    }

    @Override
    protected void loadData() {
        Map<String, String> maps = new HashMap<>();
        // The topic id goes both into the formatted URL and into the request parameters.
        maps.put("topic_id", topicId);
        HttpHelper.getInstance().getJsonMaybeDecrypt(String.format(ApiUrls.replyListUrl, topicId), maps, false, new HttpHelper.ResultListener() {
            @Override
            public void onSuccess2(String result) {
                List<ProblemInfo> results = JsonUtil.fromJsonResultList(result, ProblemInfo.class);
                if (results != null) {
                    // Replies are appended to the adapter's backing list without clearing it
                    // first.
                    problems.addAll(results);
                    adapter.notifyDataSetChanged();
                } else {
                    ToastUtil.showToast("数据解析异常,请稍后再试!");
                }
                // The loading layout is hidden whether parsing succeeds or fails, and also in
                // onError2.
                progressLayout.setVisibility(View.GONE);
            }

            @Override
            public void onError2(String error) {
                progressLayout.setVisibility(View.GONE);
                ToastUtil.showToast(error);
            }
        });
    }

    /**
     * 提交完全解决
     */
    private void submitFeedback() {
        submitDialog.show();
        // Solve request for the topic; it sends no parameters beyond the id formatted into the
        // URL.
        HttpHelper.getInstance().getJsonMaybeDecrypt(String.format(ApiUrls.solveTopicUrl, topicId), null, false, new HttpHelper.ResultListener() {
            @Override
            public void onSuccess2(String result) {
                hasSubmitted = true;
                ToastUtil.showToast(JsonParser.parseErrorMessage(result));
                submitDialog.dismiss();
                // Disabling the buttons mirrors the state-3 setup in initViews, so the topic
                // cannot be submitted twice from this screen.
                finishButton.setEnabled(false);
                finishButton.setTextColor(ContextCompat.getColor(activity, R.color.white));
                noFinishButton.setEnabled(false);
            }

            @Override
            public void onError2(String error) {
                // On failure the buttons stay enabled so the user can retry.
                ToastUtil.showToast(error);
                submitDialog.dismiss();
            }
        });
    }
}
