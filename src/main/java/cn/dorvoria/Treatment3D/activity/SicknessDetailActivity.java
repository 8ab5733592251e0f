/*
 * Loads the detail entries for one sickness and lists them in a RecyclerView. The id and title
 * come from injected fields: initViews shows the title and sets up the list layout, and loadData
 * requests the summary detail URL for sicknessId. A successful non-empty parse builds the adapter.
 * An empty or failed parse and a request error both reveal the empty layout with a message, and
 * the progress layout is hidden in every outcome.
 */
package cn.dorvoria.Treatment3D.activity;

import com.alibaba.android.arouter.facade.annotation.Route;
import android.support.v4.content.ContextCompat;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import cn.dorvoria.Treatment3D.R;
import cn.dorvoria.Treatment3D.adapter.SicknessDetailAdapter;
import cn.dorvoria.Treatment3D.base.BaseActivity;
import cn.dorvoria.Treatment3D.bean.SicknessInfo;
import cn.dorvoria.Treatment3D.custorm.ListDividerDecoration;
import cn.dorvoria.Treatment3D.util.ApiUrls;
import cn.dorvoria.Treatment3D.util.HttpHelper;
import cn.dorvoria.Treatment3D.util.JsonParser;

import java.util.ArrayList;
import java.util.List;

@Route(path = "/app/sicknessdetail")
public class SicknessDetailActivity extends BaseActivity implements View.OnClickListener {

    private RecyclerView recyclerView;

    /**
     * Public so that the injector can assign them from the Intent extras.
     */
    public String title;
    public String sicknessId;
    private List<SicknessInfo> sicknessInfos;
    private View emptyLayout;
    private TextView messageView;
    private TextView titleView;
    private LinearLayoutManager layoutManager;
    private SicknessDetailAdapter adapter;
    private ArrayList<String> typeLabels;
    private LinearLayout progressLayout;


    @Override
    protected int getLayoutId() {
        return R.layout.activity_sickness_detail;
    }

    @Override
    protected String getUmengName() {
        return "疾病详情页面";
    }

    @Override
    protected void initViews() {
        findTypedView(R.id.img_back).setOnClickListener(this);
        findTypedView(R.id.btn_back).setOnClickListener(this);
        progressLayout = findTypedView(R.id.progress);
        emptyLayout = findTypedView(R.id.rl_undata_layout);
        messageView = findTypedView(R.id.tv_message);
        titleView = findTypedView(R.id.tv_title);
        titleView.setText(title);
        recyclerView = findTypedView(R.id.recyclerView);
        recyclerView.addItemDecoration(new ListDividerDecoration(this, 0, 1, ContextCompat.getColor(this, R.color.e5e5e5)));
        layoutManager = new LinearLayoutManager(activity);
        recyclerView.setLayoutManager(layoutManager);
    }

    @Override
    protected void loadData() {
        // The request handle is kept in cancelable, a field inherited from BaseActivity.
        cancelable = HttpHelper.getInstance().getJson(String.format(ApiUrls.summaryDetailUrl, sicknessId), null, new HttpHelper.ResultListener() {

            @Override
            public void onSuccess2(String result) {
                sicknessInfos = JsonParser.parseSicknessList(result);
                // Null and empty results both count as a parse failure and show the same message.
                if (sicknessInfos == null || sicknessInfos.size() == 0) {
                    emptyLayout.setVisibility(View.VISIBLE);
                    messageView.setText("数据解析异常,请重试!");
                } else {
                    // typeLabels runs parallel to sicknessInfos: entry i holds the type_lab of
                    // info i. Both go to the adapter together with the layout manager and
                    // progressDialog.
                    typeLabels = new ArrayList<>();
                    for (int i = 0; i < sicknessInfos.size(); i++) {
                        typeLabels.add(sicknessInfos.get(i).type_lab);
                    }

                    adapter = new SicknessDetailAdapter(activity, sicknessInfos, typeLabels, layoutManager, progressDialog);
                    recyclerView.setAdapter(adapter);
                }
                // Runs after either branch, so the spinner is removed whether the list is filled
                // or the empty layout is shown.
                progressLayout.setVisibility(View.GONE);
            }

            @Override
            public void onError2(String errorString) {
                // On an error, the empty layout shows the text that HttpHelper passes in.
                progressLayout.setVisibility(View.GONE);
                emptyLayout.setVisibility(View.VISIBLE);
                messageView.setText(errorString);

            }
        });

    }

    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.img_back:
            // Both back controls close the screen.
            case R.id.btn_back:
                finish();
                break;
        }
    }
}
