/*
 * Shows the results of a keyword search: a flow of checkable symptoms and a list of matching
 * diseases. keyword must be set before initViews, which writes it into the search box and hands it
 * to the disease adapter. loadData posts the keyword with no symptoms and fills both lists;
 * checking symptoms updates selectedSymptoms and echoes the keyword plus selections into the
 * search box, and the confirm button calls search to post them. Both requests ask for page 1 with
 * up to 200 results, and tapping a disease opens its detail screen with its disease_id and
 * name_cn.
 */
package cn.dorvoria.Treatment3D.activity;

import com.alibaba.android.arouter.facade.annotation.Route;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.CompoundButton;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import cn.dorvoria.Treatment3D.R;
import cn.dorvoria.Treatment3D.adapter.DiseaseAdapter2;
import cn.dorvoria.Treatment3D.adapter.SymptomCheckAdapter;
import cn.dorvoria.Treatment3D.base.BaseActivity;
import cn.dorvoria.Treatment3D.bean.DiseaseBean;
import cn.dorvoria.Treatment3D.bean.SearchResult;
import cn.dorvoria.Treatment3D.bean.Symptoms;
import cn.dorvoria.Treatment3D.callback.OnItemCheckListener;
import cn.dorvoria.Treatment3D.callback.OnItemClickListener;
import cn.dorvoria.Treatment3D.custorm.FlowLayoutManager;
import cn.dorvoria.Treatment3D.util.ApiUrls;
import cn.dorvoria.Treatment3D.util.HttpHelper;
import cn.dorvoria.Treatment3D.util.HttpHelper.ResultListener;
import cn.dorvoria.Treatment3D.util.JsonUtil;
import cn.dorvoria.Treatment3D.util.ToastUtil;

import com.alibaba.android.arouter.launcher.ARouter;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

@Route(path = "/app/search")
public class SearchResultActivity extends BaseActivity implements View.OnClickListener {

    // 搜索关键字，由路由注入（key）
    public String keyword;

    private TextView messageText;
    private RelativeLayout emptyLayout;
    private LinearLayout bansuiLayout;// 辩症选择
    private LinearLayout resultLayout;// 显示结果
    private TextView searchText;// 显示搜索内容

    private RecyclerView symptomRecycler;
    private SymptomCheckAdapter symptomAdapter;
    private List<Symptoms> symptoms = new ArrayList<Symptoms>();

    private RecyclerView resultRecycler;
    private List<DiseaseBean> diseases = new ArrayList<DiseaseBean>();
    private DiseaseAdapter2 diseaseAdapter;

    /**
     * Names of checked symptoms, each stored with a leading space so plain concatenation yields a
     * space-separated list. Example: with keyword "cough", checking A then B stores " A" and " B",
     * the box shows "cough A B", and search sends "A B".
     */
    private List<String> selectedSymptoms = new ArrayList<String>();

    @Override
    protected int getLayoutId() {
        return R.layout.activity_search_result;
    }

    @Override
    protected String getUmengName() {
        return "搜索结果页";
    }

    @Override
    protected void initViews() {
        searchText = findTypedView(R.id.et_search);
        searchText.setText(keyword);
        emptyLayout = findTypedView(R.id.rl_undata_layout);
        messageText = findTypedView(R.id.tv_message);
        bansuiLayout = findTypedView(R.id.ll_bansui);
        resultLayout = findTypedView(R.id.ll_result_layout);


        findTypedView(R.id.btn_back).setOnClickListener(this);
        // +++++++++++++++辨症列表++++++++++++++

        symptomRecycler = findTypedView(R.id.recyclerView_search);
        resultRecycler = findTypedView(R.id.recyclerView_result);

        findTypedView(R.id.cancle_search).setOnClickListener(this);

        findTypedView(R.id.sure_search).setOnClickListener(this);


        // -----------------辨症列表-----------------
        FlowLayoutManager flowLayoutManager = new FlowLayoutManager();
        symptomRecycler.setLayoutManager(flowLayoutManager);
        symptomAdapter = new SymptomCheckAdapter(symptoms);
        symptomAdapter.setListener(new OnItemCheckListener() {
            @Override
            public void onCheckedChanged(CompoundButton button, boolean isChecked, int position) {
                if (isChecked) {
                    // Checking a name already in the list changes nothing.
                    if (!selectedSymptoms.contains(" " + symptoms.get(position).scname_cn)) {
                        selectedSymptoms.add(" " + symptoms.get(position).scname_cn);
                        String tempcontent = "";
                        // The box text is rebuilt from the whole list on each change rather than
                        // edited in place.
                        for (String s : selectedSymptoms) {
                            tempcontent += s;
                        }
                        searchText.setText(keyword + tempcontent);
                    }
                } else {
                    // The scan keeps the last matching index; because adding skips duplicates
                    // there is at most one match.
                    int deleteIndex = -1;
                    for (int k = 0; k < selectedSymptoms.size(); k++) {
                        deleteIndex = selectedSymptoms.get(k).equals(" " + symptoms.get(position).scname_cn) ? k : deleteIndex;
                    }
                    // Unchecking a name not in the list leaves it unchanged, but the box text is
                    // still rebuilt.
                    if (deleteIndex != -1) selectedSymptoms.remove(deleteIndex);
                    String tempcontent = "";
                    for (String s : selectedSymptoms) {
                        tempcontent += s;
                    }
                    searchText.setText(keyword + tempcontent);
                }
            }
        });
        symptomRecycler.setAdapter(symptomAdapter);
        resultRecycler.setLayoutManager(new LinearLayoutManager(this));
        diseaseAdapter = new DiseaseAdapter2(diseases, keyword);
        resultRecycler.setAdapter(diseaseAdapter);
        diseaseAdapter.setItemClickListener(new OnItemClickListener() {
            @Override
            public void onItemClick(View view, int position) {
                // position is used directly as an index into diseases, the same list the adapter
                // shows.
                ARouter.getInstance().build("/app/sicknessdetail")
                        .withString("id", diseases.get(position).disease_id)
                        .withString("title", diseases.get(position).name_cn)
                        .navigation();
            }
        });
    }

    @Override
    protected void loadData() {
        progressDialog.show();
        Map<String, String> params = new HashMap<String, String>();
        params.put("search_keyword", keyword);
        // The first search sends an empty symptom filter, so its results depend on the keyword
        // alone.
        params.put("search_symptom", "");
        params.put("page", "1");
        params.put("page_size", "200");

        HttpHelper.getInstance().postJson(ApiUrls.searchUrl, params, new ResultListener() {
            @Override
            public void onSuccess2(String result) {
                progressDialog.dismiss();
                SearchResult data = JsonUtil.fromJsonResult(result, SearchResult.class);
                // A null parse result only closes the dialog; both lists keep their contents.
                if (data != null) {
                    // Both lists are cleared before the new data is added, so results replace
                    // rather than accumulate.
                    symptoms.clear();
                    diseases.clear();
                    symptoms.addAll(data.symptoms);
                    symptomAdapter.notifyDataSetChanged();
                    diseases.addAll(data.disease);
                    diseaseAdapter.notifyDataSetChanged();
                }
            }

            @Override
            public void onError2(String errorMsg) {
                progressDialog.dismiss();
                // A failed first search swaps the results area for the empty view showing the
                // error text.
                messageText.setText(errorMsg);
                emptyLayout.setVisibility(View.VISIBLE);
                resultLayout.setVisibility(View.GONE);
            }
        });
    }

    // 重新搜索结果
    public void search() {
        progressDialog.show();
        // -----------------执行搜索-----------------
        Map<String, String> params = new HashMap<String, String>();
        params.put("search_keyword", keyword);
        String symptom = "";
        for (String s : selectedSymptoms) {
            symptom += s;
        }
        // trim drops the leading space of the first entry, giving an empty string when nothing is
        // checked.
        params.put("search_symptom", symptom.trim());
        params.put("page", "1");
        params.put("page_size", "200");
        HttpHelper.getInstance().postJson(ApiUrls.searchUrl, params, new ResultListener() {
            @Override
            public void onSuccess2(String result) {
                progressDialog.dismiss();

                SearchResult data = JsonUtil.fromJsonResult(result, SearchResult.class);
                if (data != null) {
                    symptoms.clear();
                    // Each returned symptom is marked selected if its name, with the same leading
                    // space, is in selectedSymptoms, so checks survive the list being replaced.
                    for (Symptoms s : data.symptoms) {
                        if (selectedSymptoms.contains(" " + s.scname_cn)) {
                            s.isSelected = true;
                        } else {
                            s.isSelected = false;
                        }
                    }
                    symptoms.addAll(data.symptoms);
                    symptomAdapter.notifyDataSetChanged();
                    diseases.clear();
                    diseases.addAll(data.disease);

                    diseaseAdapter.notifyDataSetChanged();
                }
            }

            @Override
            public void onError2(String errorMsg) {
                // A failed re-search only toasts; the previous results stay visible, unlike a
                // failed loadData.
                ToastUtil.showToast(errorMsg);
                progressDialog.dismiss();
            }
        });
    }

    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.btn_back:
                onBackPressed();
                break;
            // Cancel behaves like the back button.
            case R.id.cancle_search:
                onBackPressed();
                break;
            case R.id.sure_search:
                search();
                break;
        }
    }
}
