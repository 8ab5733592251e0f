/*
 * Collects the trimmed feedback text and posts it to the topic-creation endpoint, adding topic_id
 * only when the intent carried one. Success shows the message parsed from the response and closes
 * the screen. Failure shows the error and keeps the screen and the text. loadData is empty, so
 * nothing is fetched when the screen opens.
 */
package cn.dorvoria.Treatment3D.activity;

import android.content.Intent;
import android.view.View;
import android.widget.EditText;

import cn.dorvoria.Treatment3D.R;
import cn.dorvoria.Treatment3D.base.BaseActivity;
import cn.dorvoria.Treatment3D.util.ApiUrls;
import cn.dorvoria.Treatment3D.util.HttpHelper;
import cn.dorvoria.Treatment3D.util.JsonParser;
import cn.dorvoria.Treatment3D.util.ToastUtil;

import com.alibaba.android.arouter.facade.annotation.Route;

import java.util.HashMap;
import java.util.Map;

/**
 * Feedback: posts a new question, or with the extra "topic_id" a follow-up on that question.
 * "我的反馈" opens the list of the user's questions and their replies.
 */
@Route(path = "/app/feedback")
public class FeedbackActivity extends BaseActivity implements View.OnClickListener {
    private EditText contentInput;
    private String topicId;

    @Override
    protected int getLayoutId() {
        return R.layout.activity_feedback;
    }

    @Override
    protected void initViews() {
        // Null when the screen is opened without the extra; submit then posts a new question
        // instead of a follow-up.
        topicId = getIntent().getStringExtra("topic_id");
        contentInput = findTypedView(R.id.et_content);
        findTypedView(R.id.iv_feed_back).setOnClickListener(this);
        findTypedView(R.id.tv_my_problem).setOnClickListener(this);
        findTypedView(R.id.but_submit).setOnClickListener(this);
    }

    @Override
    protected void loadData() {
    }

    @Override
    protected String getUmengName() {
        return "意见反馈";
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.iv_feed_back:
                finish();
                break;
            case R.id.tv_my_problem:
                startActivity(new Intent(this, ProblemListActivity.class));
                break;
            case R.id.but_submit:
                submit();
                break;
        }
    }

    private void submit() {
        String content = contentInput.getText().toString().trim();
        // Text that is empty after trimming is rejected locally, with no request.
        if (content.isEmpty()) {
            ToastUtil.showToast("请输入反馈内容");
            return;
        }
        Map<String, String> params = new HashMap<>();
        params.put("content", content);
        // The key is added only when the intent supplied a topic id, so a new question sends
        // content alone.
        if (topicId != null) {
            params.put("topic_id", topicId);
        }
        progressDialog.setMessage("正在提交,请稍候...");
        progressDialog.show();
        cancelables.add(HttpHelper.getInstance().postJson(ApiUrls.createTopicUrl, params, new HttpHelper.ResultListener() {
            @Override
            public void onSuccess2(String result) {
                progressDialog.dismiss();
                // On success the toast shows the text that parseErrorMessage extracts from the
                // server's reply.
                ToastUtil.showToast(JsonParser.parseErrorMessage(result));
                finish();
            }

            @Override
            public void onError2(String error) {
                progressDialog.dismiss();
                ToastUtil.showToast(error);
            }
        }));
    }
}
