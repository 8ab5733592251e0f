/*
 * Lists the user's feedback topics and opens ProblemDetailActivity for the tapped one. loadData
 * fetches the topic list into the adapter's backing list. A tap passes the topic's status and id
 * and starts the detail screen with request code 100. When the detail screen returns 200 after a
 * solve, onActivityResult calls loadData again so the statuses refresh.
 */
package cn.dorvoria.Treatment3D.activity;

import android.content.Intent;
import android.view.View;
import android.widget.AdapterView;
import android.widget.LinearLayout;
import android.widget.ListView;

import cn.dorvoria.Treatment3D.R;
import cn.dorvoria.Treatment3D.adapter.ProblemListAdapter;
import cn.dorvoria.Treatment3D.base.BaseActivity;
import cn.dorvoria.Treatment3D.bean.ProblemInfo;
import cn.dorvoria.Treatment3D.util.ApiUrls;
import cn.dorvoria.Treatment3D.util.HttpHelper;
import cn.dorvoria.Treatment3D.util.JsonUtil;
import cn.dorvoria.Treatment3D.util.ToastUtil;

import java.util.ArrayList;
import java.util.List;

public class ProblemListActivity extends BaseActivity implements View.OnClickListener {
    private ListView listView;
    private LinearLayout progressLayout;
    private List<ProblemInfo> problems;
    private ProblemListAdapter adapter;
    /**
     * Starts at 1 and is only read in this class, so every load takes the first-page branches in
     * onSuccess2.
     */
    private int page = 1;


    @Override
    protected int getLayoutId() {
        return R.layout.activity_problem_list;
    }


    @Override
    protected void initViews() {
        findTypedView(R.id.iv_feed_back).setOnClickListener(this);
        progressLayout = findTypedView(R.id.progress);
        listView = findTypedView(R.id.listView);
        problems = new ArrayList<>();
        adapter = new ProblemListAdapter(problems, activity);
        listView.setAdapter(adapter);
        listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                Intent intent = new Intent();
                intent.setClass(activity, ProblemDetailActivity.class);
                // status becomes the detail screen's "state", which decides whether its solve
                // buttons are hidden, disabled or usable.
                intent.putExtra("state", problems.get(position).status);
                intent.putExtra("topic_id", problems.get(position).topic_id);
                startActivityForResult(intent, 100);
            }
        });
    }


    @Override
    protected String getUmengName() {
        return "反馈问题列表";
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.iv_feed_back:
                finish();
                break;
        }
    }

    @Override
    protected void loadData() {
        progressDialog.show();
        HttpHelper.getInstance().getJsonMaybeDecrypt(ApiUrls.topicListUrl, null, false, new HttpHelper.ResultListener() {
            @Override
            public void onSuccess2(String result) {
                List<ProblemInfo> results = JsonUtil.fromJsonResultList(result, ProblemInfo.class);
                if (results != null) {
                    // With page 1, an empty result only shows a toast and leaves any rows already
                    // listed. A non-empty result clears and replaces them, so a reload after a
                    // solve does not duplicate topics.
                    if (page == 1 && results.size() == 0) {
                        ToastUtil.showToast("暂无问题反馈");
                    } else if (page != 1 && results.size() == 0) {
                        ToastUtil.showToast("已加载全部");
                    } else {
                        if (page == 1) problems.clear();
                        problems.addAll(results);
                        adapter.notifyDataSetChanged();
                    }
                } else {
                    // A null list means the response could not be parsed into ProblemInfo items.
                    ToastUtil.showToast("数据解析异常,请稍后再试!");
                }
                // Both the dialog and the in-layout progress view are dismissed on every outcome.
                progressDialog.dismiss();
                progressLayout.setVisibility(View.GONE);
            }

            @Override
            public void onError2(String error) {
                progressLayout.setVisibility(View.GONE);
                ToastUtil.showToast(error);
                progressDialog.dismiss();
            }
        });
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        // 100 is the request code used for item taps, and 200 is the code ProblemDetailActivity
        // sets after a successful solve; any other pair is ignored.
        if (requestCode == 100 && resultCode == 200)
            loadData();
        super.onActivityResult(requestCode, resultCode, data);
    }
}
