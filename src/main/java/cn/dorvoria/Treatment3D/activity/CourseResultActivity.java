/*
 * Searches videos by keyword and lists the CourseChildInfo results. The keyword from the intent is
 * placed in the search box, and every request posts the box's trimmed text as key. loadData
 * switches between the result list and an empty view that carries a message. The keyboard's search
 * action goes through performSearch, which rejects blank input and then calls loadData again. The
 * cancel text closes the screen, and the back button is hidden.
 */
package cn.dorvoria.Treatment3D.activity;

import android.support.v4.content.ContextCompat;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.View;
import android.view.inputmethod.EditorInfo;
import android.widget.EditText;
import android.widget.TextView;

import com.alibaba.android.arouter.facade.annotation.Route;

import cn.dorvoria.Treatment3D.R;
import cn.dorvoria.Treatment3D.adapter.CourseAdapter2;
import cn.dorvoria.Treatment3D.base.BaseActivity;
import cn.dorvoria.Treatment3D.bean.CourseChildInfo;
import cn.dorvoria.Treatment3D.custorm.ListDividerDecoration;
import cn.dorvoria.Treatment3D.util.ApiUrls;
import cn.dorvoria.Treatment3D.util.AppUtils;
import cn.dorvoria.Treatment3D.util.HttpHelper;
import cn.dorvoria.Treatment3D.util.JsonUtil;
import cn.dorvoria.Treatment3D.util.ToastUtil;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

@Route(path = "/app/coursesearch")
public class CourseResultActivity extends BaseActivity implements View.OnClickListener, TextView.OnEditorActionListener {

    /**
     * initViews reads this keyword's length, so it must be non-null by the time the views are set
     * up.
     */
    public String keyword;

    private ArrayList<CourseChildInfo> resultList;
    private CourseAdapter2 adapter;
    private EditText searchInput;
    private RecyclerView resultRecycler;
    /**
     * Shown together with emptyMessage when a search returns nothing, cannot be parsed, or fails;
     * every load hides it first.
     */
    private View emptyLayout;
    private TextView emptyMessage;

    @Override
    protected int getLayoutId() {
        return R.layout.activity_course_result;
    }

    @Override
    protected String getUmengName() {
        return "视频列表页面";
    }

    @Override
    protected void initViews() {
        findTypedView(R.id.tv_cancel).setOnClickListener(this);
        searchInput = findTypedView(R.id.editText_search);
        resultRecycler = findTypedView(R.id.recyclerView);
        emptyLayout = findTypedView(R.id.rl_undata_layout);
        emptyMessage = findTypedView(R.id.tv_message);
        findTypedView(R.id.btn_back).setVisibility(View.GONE);

        LinearLayoutManager manager = new LinearLayoutManager(this);
        resultRecycler.addItemDecoration(new ListDividerDecoration(this, 0, 1, ContextCompat.getColor(this, R.color.gray)));
        resultRecycler.setLayoutManager(manager);

        searchInput.setText(keyword);
        // This puts the cursor after the last character, so typing continues the keyword.
        searchInput.setSelection(keyword.length());
        searchInput.setOnEditorActionListener(this);

        resultList = new ArrayList<>();
        adapter = new CourseAdapter2(this, resultList);
        resultRecycler.setAdapter(adapter);
    }

    @Override
    protected void loadData() {
        progressDialog.show();
        emptyLayout.setVisibility(View.GONE);
        Map<String, String> params = new HashMap<>();
        // The request uses the box's current text, not keyword, so an edited query is what gets
        // searched. performSearch has already rejected blank text for searches the user starts.
        params.put("key", searchInput.getText().toString().trim());
        cancelable = HttpHelper.getInstance().postJsonMaybeDecrypt(ApiUrls.eduSearchVideoUrl, params, false, new HttpHelper.ResultListener() {
            @Override
            public void onSuccess2(String json) {
                List<CourseChildInfo> list = JsonUtil.fromJsonResultList(json, CourseChildInfo.class);
                if (list != null) {
                    // An empty result clears the previous search's rows; on an unparsable one
                    // resultList is left unchanged. The empty view shows the reason.
                    if (list.size() != 0) {
                        resultList.clear();
                        resultList.addAll(list);
                        adapter.notifyDataSetChanged();
                    } else {
                        resultList.clear();
                        adapter.notifyDataSetChanged();
                        emptyMessage.setText("暂无相关视频数据");
                        emptyLayout.setVisibility(View.VISIBLE);
                    }
                } else {
                    emptyMessage.setText("数据解析异常,请稍候再试!");
                    emptyLayout.setVisibility(View.VISIBLE);
                }
                progressDialog.dismiss();
            }

            @Override
            public void onError2(String message) {
                // On an error the previous rows stay in the list and the empty view shows the
                // message over them.
                emptyMessage.setText(message);
                emptyLayout.setVisibility(View.VISIBLE);
                progressDialog.dismiss();
            }
        });
    }

    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.tv_cancel:
                finish();
                break;
        }
    }

    @Override
    public boolean onEditorAction(TextView textView, int actionId, KeyEvent event) {
        // Only the IME search action is handled and consumed. Returning false leaves every other
        // action to its default handling.
        if (actionId == EditorInfo.IME_ACTION_SEARCH) {
            performSearch();
            return true;
        }
        return false;
    }

    private void performSearch() {
        // Whitespace-only input counts as empty; for example "  " trims to "" and only shows a
        // toast. Otherwise the search runs and the keyboard is hidden.
        if (TextUtils.isEmpty(searchInput.getText().toString().trim())) {
            ToastUtil.showToast("关键字不能为空");
        } else {
            loadData();
            AppUtils.hideKeyboard(activity, searchInput.getWindowToken());
        }
    }
}
