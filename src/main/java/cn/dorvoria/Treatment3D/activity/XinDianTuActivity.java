/*
 * Searches electrocardiogram (心电图) disease entries by keyword and lists them by the first letter
 * of their names' pinyin, with a letter side bar for jumping. A search runs on Enter in the search
 * box, and when the clear button empties a box that had text. Both paths go through loadData,
 * whose result fillList turns into SortModel rows, which are then sorted with PinyinComparator and
 * shown by the adapter built on dataList. initViews shows the progress dialog that loadData's
 * callbacks dismiss. Tapping a row routes to "/app/xdtdetail" with that row's name and id.
 */
package cn.dorvoria.Treatment3D.activity;

import android.support.v4.content.ContextCompat;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.KeyEvent;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.View.OnKeyListener;
import android.widget.EditText;
import android.widget.TextView;

import cn.dorvoria.Treatment3D.R;
import cn.dorvoria.Treatment3D.adapter.JibingResultAdapter;
import cn.dorvoria.Treatment3D.base.BaseActivity;
import cn.dorvoria.Treatment3D.bean.JibingBean;
import cn.dorvoria.Treatment3D.callback.OnItemClickListener;
import cn.dorvoria.Treatment3D.custorm.ListDividerDecoration;
import cn.dorvoria.Treatment3D.custorm.sortlistview.CharacterParser;
import cn.dorvoria.Treatment3D.custorm.sortlistview.PinyinComparator;
import cn.dorvoria.Treatment3D.custorm.sortlistview.SideBar;
import cn.dorvoria.Treatment3D.custorm.sortlistview.SortModel;
import cn.dorvoria.Treatment3D.util.ApiUrls;
import cn.dorvoria.Treatment3D.util.AppUtils;
import cn.dorvoria.Treatment3D.util.HttpHelper;
import cn.dorvoria.Treatment3D.util.HttpHelper.ResultListener;
import cn.dorvoria.Treatment3D.util.JsonUtil;
import cn.dorvoria.Treatment3D.util.ToastUtil;

import com.alibaba.android.arouter.facade.annotation.Route;
import com.alibaba.android.arouter.launcher.ARouter;

import java.net.URLEncoder;
import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

@Route(path = "/app/xdtsearch")
public class XinDianTuActivity extends BaseActivity implements OnClickListener, SideBar.OnTouchingLetterChangedListener {
    private RecyclerView recyclerView;
    private TextView titleView;
    private EditText searchEdit;
    private LinearLayoutManager layoutManager;
    private CharacterParser characterParser;
    private JibingResultAdapter adapter;
    private PinyinComparator pinyinComparator;
    /**
     * Given to the adapter and read by position in the item click handler; it is cleared and
     * refilled in place, never replaced.
     */
    private List<SortModel> dataList = new ArrayList<>();
    private TextView dialogTextView;
    private SideBar sideBar;
    private boolean searching;

    private OnKeyListener keyListener = new OnKeyListener() {
        @Override
        public boolean onKey(View v, int keyCode, KeyEvent event) {
            // Only Enter's key-down starts a search, so one press searches once, and returning
            // true consumes that event. An empty or blank keyword only shows a toast.
            if (keyCode == KeyEvent.KEYCODE_ENTER && event.getAction() == KeyEvent.ACTION_DOWN) {
                if (searchEdit.getText().toString().trim().isEmpty()) {
                    ToastUtil.showToast("请输入关键词！");
                } else {
                    AppUtils.hideKeyboard(activity, searchEdit.getWindowToken());
                    progressDialog.show();
                    loadData();
                }
                return true;
            }

            return false;
        }
    };

    /**
     * Rebuilds dataList with one SortModel per bean. The name is the disease name, and the disease
     * id is stored through setLetter; the click handler reads it back with getLetter as the "id".
     * The sort key is the first letter of the name's pinyin, upper-cased, or "#" when that is not
     * A–Z. For example, a name whose pinyin starts with "xin" gets "X", and one starting with a
     * digit gets "#".
     */
    private void fillList(List<JibingBean> data) {
        dataList.clear();
        for (int i = 0; i < data.size(); i++) {
            SortModel sortModel = new SortModel();
            sortModel.setName(data.get(i).disease_name);
            sortModel.setLetter(data.get(i).disease_id);
            String pinyin = characterParser.toPinyin(data.get(i).disease_name);
            String letters = pinyin.substring(0, 1).toUpperCase();
            if (letters.matches("[A-Z]")) {
                sortModel.setSortKey(letters);
            } else {
                sortModel.setSortKey("#");
            }
            dataList.add(sortModel);
        }
    }

    @Override
    public void onTouchingLetterChanged(String letter) {
        // positionOfLetter returns -1 when no row has that letter, and the list then stays where
        // it is.
        int position = adapter.positionOfLetter(letter.charAt(0));
        if (position != -1) {
            recyclerView.scrollToPosition(position);
        }
    }

    @Override
    protected int getLayoutId() {
        return R.layout.activity_item_search;
    }

    @Override
    protected String getUmengName() {
        return "心电图首页";
    }

    @Override
    protected void initViews() {
        characterParser = CharacterParser.getInstance();
        pinyinComparator = new PinyinComparator();
        findTypedView(R.id.img_close).setOnClickListener(this);
        findTypedView(R.id.img_back).setOnClickListener(this);
        titleView = findTypedView(R.id.tv_title);
        titleView.setText("心电图");
        searchEdit = findTypedView(R.id.et_search);
        recyclerView = findTypedView(R.id.recyclerView);
        searchEdit.setOnKeyListener(keyListener);

        dialogTextView = findTypedView(R.id.dialog);
        sideBar = findTypedView(R.id.sidrbar);
        sideBar.setTextView(dialogTextView);
        sideBar.setOnTouchingLetterChangedListener(this);

        recyclerView.addItemDecoration(new ListDividerDecoration(this, 0, 1, ContextCompat.getColor(this, R.color.gray)));
        layoutManager = new LinearLayoutManager(this);
        recyclerView.setLayoutManager(layoutManager);
        // The adapter is built on dataList itself, so later changes to that list show after
        // notifyDataSetChanged.
        adapter = new JibingResultAdapter(dataList);
        recyclerView.setAdapter(adapter);
        adapter.setListener(new OnItemClickListener() {
            @Override
            public void onItemClick(View view, int position) {
                ARouter.getInstance().build("/app/xdtdetail")
                        .withString("title", dataList.get(position).getName())
                        .withString("id", dataList.get(position).getLetter())
                        .navigation();
            }
        });
        progressDialog.show();
    }

    /**
     * type is fixed to "1". The trimmed keyword is sent both in the POST body and, URL-encoded, in
     * place of "{keyword}" in the URL template; an empty keyword is sent as an empty string.
     */
    @Override
    protected void loadData() {
        Map<String, String> params = new HashMap<>();
        params.put("type", "1");
        params.put("keyWord", searchEdit.getText().toString().trim());
        String url = ApiUrls.radioTypeDetailUrl.replace("{type}", "1")
                .replace("{keyword}", URLEncoder.encode(params.get("keyWord")));
        cancelable = HttpHelper.getInstance().postJson(url, params, new ResultListener() {
            @Override
            public void onSuccess2(String response) {
                searching = false;
                List<JibingBean> dataResult = JsonUtil.fromJsonResultList(response, JibingBean.class);
                // No data or an unparseable result clears the list and still refreshes the
                // adapter, so earlier results disappear.
                if (dataResult == null || dataResult.size() == 0) {
                    dataList.clear();
                    ToastUtil.showToast("暂无相关数据");
                } else {
                    fillList(dataResult);
                    // Sorting right after fillList keeps rows with the same sort key together,
                    // which positionOfLetter relies on when the side bar jumps.
                    Collections.sort(dataList, pinyinComparator);
                }
                adapter.notifyDataSetChanged();
                progressDialog.dismiss();
            }

            @Override
            public void onError2(String errMsg) {
                progressDialog.dismiss();
                searching = false;
                ToastUtil.showToast(errMsg);
            }
        });
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.img_back:
                finish();
                break;
            case R.id.img_close:
                // The clear button acts only when there is text. It then reloads with an empty
                // keyword.
                if (!searchEdit.getText().toString().trim().isEmpty()) {
                    searchEdit.setText("");
                    AppUtils.hideKeyboard(activity, searchEdit.getWindowToken());
                    progressDialog.show();
                    loadData();
                }
                break;
        }
    }
}
