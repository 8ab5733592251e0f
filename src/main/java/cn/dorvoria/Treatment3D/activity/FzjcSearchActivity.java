/*
 * Entry screen for auxiliary exams: it lists the top-level categories and offers a keyword search
 * box. initViews wires the back button, list, divider, adapter and key listener, then shows a
 * progress dialog that loadData's callbacks dismiss. loadData fetches the category list once into
 * items. Tapping a row goes to FzjcListActivity or FzjcList2Activity, depending on is_leaf.
 * Pressing Enter with a non-blank keyword opens FzjcList2Activity in search mode.
 */
package cn.dorvoria.Treatment3D.activity;

import com.alibaba.android.arouter.facade.annotation.Route;
import android.support.v4.content.ContextCompat;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.KeyEvent;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import com.alibaba.android.arouter.launcher.ARouter;

import cn.dorvoria.Treatment3D.R;
import cn.dorvoria.Treatment3D.adapter.ExamListAdapter;
import cn.dorvoria.Treatment3D.base.BaseActivity;
import cn.dorvoria.Treatment3D.bean.FzjcListBean;
import cn.dorvoria.Treatment3D.callback.OnItemClickListener;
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

@Route(path = "/app/fzjcsearch")
public class FzjcSearchActivity extends BaseActivity {


    private RecyclerView recyclerView;
    private LinearLayoutManager layoutManager;
    private EditText searchInput;

    /**
     * page is never changed in this class, so only the first page is requested.
     */
    private int page = 1;
    /**
     * Created at declaration so the adapter built in initViews and the loadData callback share one
     * instance.
     */
    private List<FzjcListBean> items = new ArrayList<>();

    private ExamListAdapter adapter;

    @Override
    protected int getLayoutId() {
        return R.layout.activity_jibing;
    }

    @Override
    protected String getUmengName() {
        return "辅助检查";
    }

    @Override
    protected void initViews() {
        findTypedView(R.id.iv_back).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });

        ((TextView) findTypedView(R.id.tv_title)).setText("辅助检查");
        recyclerView = findTypedView(R.id.recyclerView_jibing);
        searchInput = findTypedView(R.id.et_main);
        searchInput.setOnKeyListener(keyListener);

        adapter = new ExamListAdapter(items);
        // Adds a one-unit gray divider between rows.
        recyclerView.addItemDecoration(new ListDividerDecoration(this, 0, 1, ContextCompat.getColor(this, R.color.gray)));
        layoutManager = new LinearLayoutManager(this);
        recyclerView.setLayoutManager(layoutManager);
        recyclerView.setAdapter(adapter);

        adapter.setOnItemClickListener(new OnItemClickListener() {
            @Override
            public void onItemClick(View view, int position) {
                // Non-leaf entries open another category level, leaf entries open the item list
                if (0 == items.get(position).is_leaf) {
                    ARouter.getInstance().build("/app/fujzlist")
                            .withString("route", items.get(position).route)
                            .withString("name", items.get(position).name).navigation();
                } else if(1 == items.get(position).is_leaf){
                    ARouter.getInstance().build("/app/fujzlist2")
                            .withString("route", items.get(position).route)
                            .withString("name", items.get(position).name)
                            .navigation();

                }
            }
        });
        // Shown last in initViews; only the loadData callbacks dismiss it.
        progressDialog.show();

    }

    /**
     * Assigned when the activity is constructed, so it already exists when initViews attaches it
     * to searchInput.
     */
    private View.OnKeyListener keyListener = new View.OnKeyListener() {
        @Override
        public boolean onKey(View v, int keyCode, KeyEvent event) {
            // Only the ENTER key-down event is handled; the matching key-up falls through to
            // return false.
            if (keyCode == KeyEvent.KEYCODE_ENTER && event.getAction() == KeyEvent.ACTION_DOWN) {
                // Blank input, including input that is only spaces, shows a toast and consumes the
                // key so the EditText does not receive it.
                if (searchInput.getText().toString().trim().isEmpty()) {
                    ToastUtil.showToast("请输入关键词！");
                    return true;
                } else {
                    AppUtils.hideKeyboard(activity, searchInput.getWindowToken());
                    // No route is passed, so FzjcList2Activity takes its keyword-search branch;
                    // the title wraps the trimmed keyword in double quotes followed by a fixed
                    // suffix.
                    ARouter.getInstance().build("/app/fujzlist2")
                            .withString("keyword", searchInput.getText().toString().trim())
                            .withString("name", "\"" + searchInput.getText().toString().trim() + "\"的搜索结果")
                            .navigation();

                    return true;
                }
            }
            // Any other key is not consumed, so the EditText handles normal typing itself.
            return false;
        }
    };


    @Override
    protected void loadData() {
        Map<String, String> props = new HashMap<>();
        props.put("page", "" + page);
        // Asks for up to 200 rows in a single page, and there is no load-more on this screen.
        props.put("page_size", "200");
        // The handle is stored in the inherited cancelable field.
        cancelable = HttpHelper.getInstance().getJsonMaybeDecrypt(ApiUrls.examListUrl, props, true, new HttpHelper.ResultListener() {
            @Override
            public void onSuccess2(String response) {
                progressDialog.dismiss();
                List<FzjcListBean> tempItems = JsonUtil.fromJsonResultList(response, FzjcListBean.class);
                // A null or empty result shows a toast and leaves the list unchanged.
                if (tempItems == null || tempItems.size() == 0) {
                    ToastUtil.showToast("暂无相关数据");
                } else {
                    items.addAll(tempItems);
                    adapter.notifyDataSetChanged();
                }
            }

            @Override
            public void onError2(String response) {
                progressDialog.dismiss();
                ToastUtil.showToast(response);
            }
        });
    }


}
