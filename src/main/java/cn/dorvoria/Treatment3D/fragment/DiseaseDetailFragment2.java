/*
 * Shows one disease of a given type: it loads the detail record and the comment list over HTTP,
 * fills the title, description and study image grid, and lets a logged-in user post a comment.
 * initViews reads the "id", "type", "name" and "disease_name" arguments and creates every view
 * reference and backing list, so it has to run before loadData's callbacks touch them. loadData
 * starts the detail request and the comment request together, and each request handle goes into
 * cancelables. Typing updates commentText through the TextWatcher methods, which enables the
 * submit button; a successful submit reloads the comments. Every click is routed by view id
 * through onClick.
 */
package cn.dorvoria.Treatment3D.fragment;

import android.content.Context;
import android.content.Intent;
import android.graphics.Paint;
import android.support.v4.content.ContextCompat;
import android.support.v7.widget.LinearLayoutManager;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.AdapterView;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.alibaba.android.arouter.launcher.ARouter;

import cn.dorvoria.Treatment3D.R;
import cn.dorvoria.Treatment3D.adapter.DiseaseCommentAdapter;
import cn.dorvoria.Treatment3D.adapter.StudyAdapter;
import cn.dorvoria.Treatment3D.activity.ImgPlayActivity;
import cn.dorvoria.Treatment3D.base.BaseFragment;
import cn.dorvoria.Treatment3D.bean.DiseaseCommentInfo;
import cn.dorvoria.Treatment3D.bean.RadioDetailBean;
import cn.dorvoria.Treatment3D.bean.StudyInfo;
import cn.dorvoria.Treatment3D.callback.CollectCallback;
import cn.dorvoria.Treatment3D.custorm.ListDividerDecoration;
import cn.dorvoria.Treatment3D.custorm.MyGridView;
import cn.dorvoria.Treatment3D.custorm.MyRecyclerView;
import cn.dorvoria.Treatment3D.util.ApiUrls;
import cn.dorvoria.Treatment3D.util.AppUtils;
import cn.dorvoria.Treatment3D.util.HttpHelper;
import cn.dorvoria.Treatment3D.util.JsonParser;
import cn.dorvoria.Treatment3D.util.JsonUtil;
import cn.dorvoria.Treatment3D.util.LoginPrefs;
import cn.dorvoria.Treatment3D.util.ToastUtil;
import cn.dorvoria.Treatment3D.util.WordFilter;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * 疾病详情
 *
 */
public class DiseaseDetailFragment2 extends BaseFragment implements TextWatcher, View.OnClickListener {
    private TextView diagnosisView;        //确诊
    private LinearLayout descLayout;
    private TextView descText;

    private MyGridView imageGrid;
    private LinearLayout imageLayout; //整个图片显示区域的布局
    private LinearLayout dataLayout; //整体的布局
    private LinearLayout loadingLayout;
    private StudyAdapter imageAdapter;
    /**
     * Backing list of imageAdapter, refilled in place so the adapter sees the new rows; grid
     * clicks read the tapped study from it by position.
     */
    private ArrayList<StudyInfo> studyList;

    private TextView nameView;
    private TextView emptyView;
    private LinearLayout commentLayout;
    private MyRecyclerView commentRecycler;
    /**
     * Backing list of commentAdapter, cleared and refilled in place on each comment load.
     */
    private ArrayList<DiseaseCommentInfo> commentList;
    private DiseaseCommentAdapter commentAdapter;

    private LinearLayout commentInputLayout;
    private EditText commentInput;
    private TextView commentCountView;
    private InputMethodManager inputMethodManager;
    /**
     * Trimmed copy of the input text, set on every text change and sent by submitComment.
     */
    private String commentText;
    private TextView submitButton;

    private CollectCallback collectListener;
    private String typeName;
    /**
     * Comes from the "type" argument, defaulting to "1", and is sent as "type" in the detail,
     * comment-list and submit requests.
     */
    private String typeId;
    private String diseaseId;
    /**
     * Null until the detail request succeeds; it is passed as the "title" when opening the case
     * list.
     */
    private String diseaseTitle;
    private String diseaseName;

    /**
     * Posts disease_id and type to the comment-list endpoint and shows the results. It runs on
     * every loadData and after each successful submit.
     */
    private void loadComments() {
        Map<String, String> map = new HashMap<>();
        map.put("disease_id", diseaseId);
        map.put("type", typeId);
        cancelables.add(HttpHelper.getInstance().postJson(ApiUrls.commentListPathUrl, map, new HttpHelper.ResultListener() {
            @Override
            public void onSuccess2(String response) {
                // Both the count and the list are hidden first, so an empty or unparsable response
                // leaves them hidden.
                commentCountView.setVisibility(View.GONE);
                commentLayout.setVisibility(View.GONE);
                List<DiseaseCommentInfo> list = JsonUtil.fromJsonResultList(response, DiseaseCommentInfo.class);
                if (list == null || list.size() == 0) {
                    return;
                }
                commentLayout.setVisibility(View.VISIBLE);
                commentList.clear();
                commentList.addAll(list);
                // Size is at least 1 here because an empty list returned early, so the else branch
                // only covers more than 999 comments: 12 shows "12", 1200 shows "999+".
                int size = commentList.size();
                if (size > 0 && size <= 999) {
                    commentCountView.setVisibility(View.VISIBLE);
                    commentCountView.setText(size + "");
                } else {
                    commentCountView.setVisibility(View.VISIBLE);
                    commentCountView.setText("999+");
                }
                commentAdapter.notifyDataSetChanged();
            }

            @Override
            public void onError2(String msg) {
                commentLayout.setVisibility(View.GONE);
                commentCountView.setVisibility(View.GONE);
            }
        }));
    }

    /**
     * Opens the comment panel only for a logged-in user; otherwise it asks whether to go and log
     * in.
     */
    private void showCommentInput() {
        if (LoginPrefs.isLoggedIn()) {
            commentInputLayout.setVisibility(View.VISIBLE);
            commentInput.requestFocus();
            // toggleSoftInput flips the keyboard's state, so this opens it when it is hidden,
            // right after the input took focus.
            inputMethodManager.toggleSoftInput(0, InputMethodManager.HIDE_NOT_ALWAYS);
        } else {
            AppUtils.showConfirmDialog(context, "此功能需要登录,是否去登录?");
        }
    }

    /**
     * Flagged text is never sent: the input is cleared and a toast is shown. Otherwise the text is
     * passed through maskBannedWords and posted with disease_id and type.
     */
    private void submitComment() {
        if (WordFilter.containsBannedWord(commentText, context)) {
            ToastUtil.showToast("评论内容含有非法文字,请重新填写!");
            commentInput.setText("");
        } else {
            // The dialog stays up until one of the two callbacks dismisses it.
            progressDialog.setMessage("正在提交,请稍候...");
            progressDialog.show();
            String comment = WordFilter.maskBannedWords(commentText, context);
            Map<String, String> map = new HashMap<>();
            map.put("disease_id", diseaseId);
            map.put("comment", comment);
            map.put("type", typeId);
            cancelables.add(HttpHelper.getInstance().postJson(ApiUrls.commentUrl, map, new HttpHelper.ResultListener() {
                @Override
                public void onSuccess2(String response) {
                    progressDialog.dismiss();
                    // The toast text is whatever message JsonParser.parseErrorMessage pulls out of
                    // the response body.
                    ToastUtil.showToast(JsonParser.parseErrorMessage(response));
                    commentInput.setText("");
                    AppUtils.hideKeyboard(context, commentInput.getWindowToken());
                    commentInputLayout.setVisibility(View.GONE);
                    // Reloaded so the new comment and the updated count show up.
                    loadComments();
                }

                @Override
                public void onError2(String msg) {
                    progressDialog.dismiss();
                    ToastUtil.showToast(msg);
                }
            }));
        }
    }

    @Override
    protected void loadData() {
        // The format gets the disease id first and the type id second.
        String url = String.format(ApiUrls.showRadioUrl, diseaseId, typeId);
        cancelables.add(HttpHelper.getInstance().getJson(url, null, new HttpHelper.ResultListener() {
            @Override
            public void onSuccess2(String result) {
                // The loading view is hidden whichever branch follows.
                loadingLayout.setVisibility(View.GONE);
                emptyView.setVisibility(View.GONE);
                RadioDetailBean item = JsonUtil.fromJsonResult(result, RadioDetailBean.class);
                // A missing record, or one whose disease_id is empty, is shown as the empty state
                // rather than the data layout.
                if (item == null || item.disease_id.isEmpty()) {
                    dataLayout.setVisibility(View.GONE);
                    emptyView.setText("暂无相关数据");
                    emptyView.setVisibility(View.VISIBLE);
                } else {
                    dataLayout.setVisibility(View.VISIBLE);
                    if (collectListener != null) {
                        // Reports the server's collect flag to the owner registered through
                        // setCollectListener; without a listener it is skipped.
                        collectListener.onCollectState(item.is_collect);
                    }
                    // Kept for the case-list navigation, and also shown as the underlined
                    // diagnosis link.
                    diseaseTitle = item.disease_name;
                    diagnosisView.setText(diseaseTitle);

                    // The description block shows only when the content is non-null and non-empty.
                    if(item.radio_desc.content == null || item.radio_desc.content.isEmpty()){
                        descLayout.setVisibility(View.GONE);
                    } else {
                        descLayout.setVisibility(View.VISIBLE);
                        descText.setText(item.radio_desc.content);
                    }

                    // With no studies, only the section is hidden and studyList keeps its previous
                    // rows.
                    if (item.list.size() == 0) {
                        imageLayout.setVisibility(View.GONE);
                    } else {
                        studyList.clear();
                        imageLayout.setVisibility(View.VISIBLE);
                        studyList.addAll(item.list);
                        imageAdapter.notifyDataSetChanged();
                    }
                }
            }

            @Override
            public void onError2(String msg) {
                // On failure the error text goes into emptyView and dataLayout keeps its previous
                // visibility.
                loadingLayout.setVisibility(View.GONE);
                emptyView.setText(msg);
                emptyView.setVisibility(View.VISIBLE);
            }
        }));

        // Comments are requested at the same time as the detail, not after it.
        loadComments();
    }

    @Override
    protected int getLayoutId() {
        return R.layout.fragment_ct_mri;
    }

    /**
     * Set this before the detail response arrives, otherwise the collect state is not reported.
     */
    public void setCollectListener(CollectCallback collectListener) {
        this.collectListener = collectListener;
    }

    @Override
    public void beforeTextChanged(CharSequence s, int start, int count, int after) {

    }

    @Override
    public void onTextChanged(CharSequence s, int start, int before, int count) {
        // Trimming makes whitespace-only input count as empty: "  " gives "", which disables
        // submit in afterTextChanged.
        commentText = s.toString().trim();
    }

    @Override
    public void afterTextChanged(Editable s) {
        // Runs after onTextChanged for the same edit, so commentText already holds the current
        // text.
        if (commentText.length() == 0) {
            submitButton.setEnabled(false);
        } else {
            submitButton.setEnabled(true);
        }
    }

    @Override
    protected String getUmengName() {
        // Page name reported for statistics, built from the type name read in initViews.
        return typeName + "详情页面";
    }

    @Override
    protected void initViews(View view) {
        inputMethodManager = (InputMethodManager) context.getSystemService(Context.INPUT_METHOD_SERVICE);
        // Missing arguments default to "", except type, which defaults to "1".
        diseaseName = getArguments().getString("disease_name", "");
        typeName = getArguments().getString("name", "");
        typeId = getArguments().getString("type", "1");
        diseaseId = getArguments().getString("id", "");
        nameView = findTypedView(R.id.tv_name);
        emptyView = findTypedView(R.id.empty_view);
        // For this one type name the label is replaced; any other name is appended in parentheses
        // to the label's existing text.
        if (typeName.equals("心电图")) {
            nameView.setText(typeName);
        } else {
            nameView.append("(" + typeName + ")");
        }
        findTypedView(R.id.tv_all_case).setOnClickListener(this);

        loadingLayout = findTypedView(R.id.progress);

        commentLayout = findTypedView(R.id.ll_comment);
        commentRecycler = findTypedView(R.id.recyclerView);
        // Nested scrolling is off so an enclosing scroll container moves the comment list together
        // with the rest of the page.
        commentRecycler.setFocusable(false);
        commentRecycler.setNestedScrollingEnabled(false);
        LinearLayoutManager layoutManager = new LinearLayoutManager(context);
        commentRecycler.setLayoutManager(layoutManager);
        commentRecycler.addItemDecoration(new ListDividerDecoration(context, 0, 1,
                ContextCompat.getColor(context, R.color.e5e5e5)));
        commentList = new ArrayList<>();
        commentAdapter = new DiseaseCommentAdapter(commentList);
        commentRecycler.setAdapter(commentAdapter);

        findTypedView(R.id.tv_comment).setOnClickListener(this);
        findTypedView(R.id.img_share).setOnClickListener(this);
        findTypedView(R.id.rl_com_bottom).setOnClickListener(this);
        commentCountView = findTypedView(R.id.tv_com_num);
        commentInputLayout = findTypedView(R.id.view_commment_detial);
        // Tapping this view closes the comment panel and hides the keyboard.
        findTypedView(R.id.ll_view).setOnClickListener(this);
        commentInput = findTypedView(R.id.et_content);
        commentInput.addTextChangedListener(this);
        submitButton = findTypedView(R.id.tv_submit);
        submitButton.setOnClickListener(this);
        // Stays disabled until afterTextChanged sees non-empty trimmed text.
        submitButton.setEnabled(false);

        imageLayout = findTypedView(R.id.ll_scoll_img);
        imageGrid = findTypedView(R.id.my_grideView);
        studyList = new ArrayList<>();
        imageAdapter = new StudyAdapter(studyList, context);
        imageGrid.setAdapter(imageAdapter);
        // Opens ImgPlayActivity for the tapped study, passing its view_id as "data", its study_id
        // and type, plus this disease's name and id.
        imageGrid.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                Intent intent = new Intent();
                intent.setClass(context, ImgPlayActivity.class);
                intent.putExtra("data", studyList.get(position).view_id);
                intent.putExtra("disease_name", diseaseName);
                intent.putExtra("disease_id", diseaseId);
                intent.putExtra("study_id", studyList.get(position).study_id);
                intent.putExtra("type", studyList.get(position).type);
                intent.putExtra("is_show_dialog", true);
                startActivity(intent);
            }
        });

        dataLayout = findTypedView(R.id.ll_layout_data);
        diagnosisView = findTypedView(R.id.tv_zhenduan);
        // Underlined so it reads as a link; tapping it opens the disease detail route.
        diagnosisView.getPaint().setFlags(Paint.UNDERLINE_TEXT_FLAG);
        diagnosisView.setOnClickListener(this);
        descLayout = findTypedView(R.id.ll_jiexi);
        descText = findTypedView(R.id.tv_jiexi);
    }

    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.img_share:
                String title = "示例应用";
                String content = "我在这里邀您使用\"示例应用APP\",快来一起玩耍吧！！！";
                // Shares a fixed title and message with the app's share URL; nothing from this
                // disease is included.
                AppUtils.shareContent(title, content, ApiUrls.shareAppUrl, "");
                break;
            case R.id.tv_submit:
                submitComment();
                break;
            case R.id.ll_view:
                commentInputLayout.setVisibility(View.GONE);
                AppUtils.hideKeyboard(context, view.getWindowToken());
                break;
            case R.id.tv_comment:
            case R.id.rl_com_bottom:
                showCommentInput();
                break;
            case R.id.tv_all_case:
                // The title is still null if this is tapped before the detail has loaded.
                ARouter.getInstance()
                        .build("/app/casehome")
                        .withString("title", diseaseTitle)
                        .withString("id", diseaseId)
                        .withString("type_label", typeName)
                        .navigation();
                break;
            case R.id.tv_zhenduan:
                // The title is read from the diagnosis text, which holds disease_name once the
                // detail has loaded.
                ARouter.getInstance().build("/app/sicknessdetail").withString("id", diseaseId).withString("title", diagnosisView.getText().toString()).navigation();
                break;
        }
    }
}
