/*
 * Shows one disease case's detail (title, analysis text, image carousel) and its comment list, and
 * lets a logged-in user post a comment. The id, type and name come from the fragment arguments in
 * initViews, and every request sends them. loadData starts the detail request and the comment
 * request side by side, and a successful submit reloads the comments. The imageUrls and comments
 * lists are shared in place with their adapters, so they are refilled rather than replaced.
 * diseaseName stays null until the detail response arrives, so taps on the images or the all-case
 * link before then pass null.
 */
package cn.dorvoria.Treatment3D.fragment;

import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.graphics.Paint;
import android.support.v4.content.ContextCompat;
import android.support.v7.widget.LinearLayoutManager;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;

import cn.dorvoria.Treatment3D.R;
import cn.dorvoria.Treatment3D.adapter.DiseaseCommentAdapter;
import cn.dorvoria.Treatment3D.adapter.ImagePagerAdapter;
import cn.dorvoria.Treatment3D.activity.ShowImgActivity;
import cn.dorvoria.Treatment3D.base.BaseFragment;
import cn.dorvoria.Treatment3D.bean.DiseaseCommentInfo;
import cn.dorvoria.Treatment3D.bean.RadioDetailBean;
import cn.dorvoria.Treatment3D.callback.CollectCallback;
import cn.dorvoria.Treatment3D.custorm.ListDividerDecoration;
import cn.dorvoria.Treatment3D.custorm.MyRecyclerView;
import cn.dorvoria.Treatment3D.custorm.MyRoolPagerView;
import cn.dorvoria.Treatment3D.util.ApiUrls;
import cn.dorvoria.Treatment3D.util.AppUtils;
import cn.dorvoria.Treatment3D.util.HttpHelper;
import cn.dorvoria.Treatment3D.util.JsonParser;
import cn.dorvoria.Treatment3D.util.JsonUtil;
import cn.dorvoria.Treatment3D.util.LoginPrefs;
import cn.dorvoria.Treatment3D.util.ToastUtil;
import cn.dorvoria.Treatment3D.util.WordFilter;

import com.alibaba.android.arouter.launcher.ARouter;
import com.jude.rollviewpager.OnItemClickListener;
import com.jude.rollviewpager.hintview.ColorPointHintView;
import com.umeng.analytics.MobclickAgent;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * 心电图
 */
public class DiseaseDetailFragment extends BaseFragment implements TextWatcher, View.OnClickListener {

    private TextView nameView, diagnosisView, commentCountView, submitButton, analysisView, emptyView, allCaseView;
    private MyRoolPagerView imagePager;
    private LinearLayout imageLayout, progressLayout, commentInputLayout, dataLayout, analysisLayout, commentLayout;
    private MyRecyclerView commentList;
    private DiseaseCommentAdapter commentAdapter;
    private ArrayList<DiseaseCommentInfo> comments;
    private EditText commentInput;
    private String commentText;
    private InputMethodManager inputMethodManager;
    private ImagePagerAdapter imageAdapter;
    private ArrayList<String> imageUrls;
    private CollectCallback collectListener;
    private String type, diseaseId, diseaseName, name;

    @Override
    protected void initViews(View view) {
        // Kept so showCommentInput can toggle the soft keyboard later.
        inputMethodManager = (InputMethodManager) context.getSystemService(Context.INPUT_METHOD_SERVICE);
        // getArguments() must be non-null here. Missing keys fall back to name "", type "1" and id
        // "".
        name = getArguments().getString("name", "");
        type = getArguments().getString("type", "1");
        diseaseId = getArguments().getString("id", "");
        nameView = findTypedView(R.id.tv_name);
        emptyView = findTypedView(R.id.empty_view);
        // For the ECG name the title is replaced, but any other name is appended in parentheses to
        // the layout's existing text. Either text is overwritten by diseaseName once the detail
        // loads.
        if (name.equals("心电图")) {
            nameView.setText(name);
        } else {
            nameView.append("(" + name + ")");
        }
        allCaseView = findTypedView(R.id.tv_all_case);
        // Type "1" hides the all-case link. Any other type shows it and routes its click through
        // onClick.
        if (type.equals("1")) {
            allCaseView.setVisibility(View.GONE);
        } else {
            allCaseView.setVisibility(View.VISIBLE);
            allCaseView.setOnClickListener(this);
        }
        progressLayout = findTypedView(R.id.progress);
        commentLayout = findTypedView(R.id.ll_comment);

        commentList = findTypedView(R.id.recyclerView);
        // The list neither takes focus nor runs its own nested scrolling.
        commentList.setFocusable(false);
        commentList.setNestedScrollingEnabled(false);
        LinearLayoutManager manager = new LinearLayoutManager(context);
        commentList.setLayoutManager(manager);
        commentList.addItemDecoration(new ListDividerDecoration(context, 0, 1, ContextCompat.getColor(context, R.color.e5e5e5)));
        comments = new ArrayList<>();
        // The adapter holds the same comments list, so loadComments refreshes it with clear,
        // addAll and notify.
        commentAdapter = new DiseaseCommentAdapter(comments);
        commentList.setAdapter(commentAdapter);

        findTypedView(R.id.tv_comment).setOnClickListener(this);
        findTypedView(R.id.img_share).setOnClickListener(this);
        findTypedView(R.id.rl_com_bottom).setOnClickListener(this);
        commentCountView = findTypedView(R.id.tv_com_num);
        commentInputLayout = findTypedView(R.id.view_commment_detial);
        findTypedView(R.id.ll_view).setOnClickListener(this);
        commentInput = findTypedView(R.id.et_content);
        commentInput.addTextChangedListener(this);
        submitButton = findTypedView(R.id.tv_submit);
        submitButton.setOnClickListener(this);
        // Submit stays disabled until afterTextChanged sees non-blank text.
        submitButton.setEnabled(false);
        dataLayout = findTypedView(R.id.ll_layout_data);
        diagnosisView = findTypedView(R.id.tv_zhenduan);
        // setFlags replaces the paint's whole flag set with the underline flag.
        diagnosisView.getPaint().setFlags(Paint.UNDERLINE_TEXT_FLAG);
        diagnosisView.setOnClickListener(this);
        imagePager = findTypedView(R.id.rollPagerView);
        // Indicator dots are opaque white and translucent white (alpha 0x55).
        imagePager.setHintView(new ColorPointHintView(getContext(), Color.parseColor("#ffffff"), Color.parseColor("#55ffffff")));
        imageLayout = findTypedView(R.id.ll_rool_img);
        analysisLayout = findTypedView(R.id.ll_jiexi);
        analysisView = findTypedView(R.id.tv_jiexi);
        imageUrls = new ArrayList<>();
        // The adapter wraps imageUrls itself, so the detail handler fills this same list.
        imageAdapter = new ImagePagerAdapter(context, imagePager, imageUrls);
        imagePager.setAdapter(imageAdapter);
        imagePager.setOnItemClickListener(new OnItemClickListener() {
            @Override
            public void onItemClick(int position) {
                // The event name is built from the type, for example type "2" gives
                // "type_2_images".
                MobclickAgent.onEvent(context, "type_"+type+"_images");
                Intent intent = new Intent();
                intent.setClass(context, ShowImgActivity.class);
                // Sends the full URL list and the tapped index so the viewer can open at that
                // image.
                intent.putExtra("data", imageUrls);
                intent.putExtra("position", position);
                intent.putExtra("from", "net");
                // The extra disease fields are sent only for non-ECG names. diseaseName is still
                // null if the detail request has not returned.
                if (!name.equals("心电图")) {
                    intent.putExtra("disease_name", diseaseName);
                    intent.putExtra("disease_id", diseaseId);
                    intent.putExtra("type_label", name);
                    intent.putExtra("is_show_dialog", true);
                }

                startActivity(intent);
            }
        });
    }

    @Override
    protected void loadData() {
        // The id and type fill the format's placeholders in that order.
        String apiUrl = String.format(ApiUrls.showRadioDetailUrl, diseaseId, type);
        // The pending request is kept in the inherited cancelables list.
        cancelables.add(HttpHelper.getInstance().getJson(apiUrl, null, new HttpHelper.ResultListener() {
            @Override
            public void onSuccess2(String jsonStr) {
                progressLayout.setVisibility(View.GONE);
                emptyView.setVisibility(View.GONE);
                RadioDetailBean data = JsonUtil.fromJsonResult(jsonStr, RadioDetailBean.class);

                // A null parse or an empty disease_id counts as no data: the content is hidden and
                // the empty text is shown.
                if (data == null || data.disease_id.isEmpty()) {
                    dataLayout.setVisibility(View.GONE);
                    emptyView.setText("暂无相关数据");
                    emptyView.setVisibility(View.VISIBLE);
                    return;
                }
                dataLayout.setVisibility(View.VISIBLE);
                // Only a listener set through setCollectListener before this response arrives
                // receives the collect state.
                if (collectListener != null) {
                    collectListener.onCollectState(data.is_collect);
                }
                // Stored for the image viewer extras and the all-case route.
                diseaseName = data.disease_name;
                nameView.setText(diseaseName);

                // radio_desc must be non-null. A null or empty content hides the analysis block.
                if (data.radio_desc.content == null || data.radio_desc.content.isEmpty()) {
                    analysisLayout.setVisibility(View.GONE);
                } else {
                    analysisLayout.setVisibility(View.VISIBLE);
                    analysisView.setText(data.radio_desc.content);
                }

                // With no images the carousel is hidden and imageUrls is left as it was. It is
                // cleared only when new images arrive.
                if (data.radio_image.size() == 0) {
                    imageLayout.setVisibility(View.GONE);
                } else {
                    // The same list is cleared, refilled and then notified, so the adapter sees
                    // the new images.
                    imageUrls.clear();
                    imageLayout.setVisibility(View.VISIBLE);
                    imageUrls.addAll(data.radio_image);
                    imageAdapter.notifyDataSetChanged();
                }
            }

            @Override
            public void onError2(String mesage) {
                progressLayout.setVisibility(View.GONE);
                emptyView.setText(mesage);
                emptyView.setVisibility(View.VISIBLE);
            }
        }));

        // Starts right after the detail request is queued, without waiting for it.
        loadComments();
    }

    private void loadComments() {
        Map<String, String> data = new HashMap<>();
        data.put("disease_id", diseaseId);
        data.put("type", type);
        cancelables.add(HttpHelper.getInstance().postJson(ApiUrls.commentListPathUrl, data, new HttpHelper.ResultListener() {
            @Override
            public void onSuccess2(String jsonStr) {
                // Both views are hidden first, so a null or empty result leaves them hidden.
                commentCountView.setVisibility(View.GONE);
                commentLayout.setVisibility(View.GONE);
                List<DiseaseCommentInfo> data = JsonUtil.fromJsonResultList(jsonStr, DiseaseCommentInfo.class);
                if (data == null || data.size() == 0) return;

                commentCountView.setVisibility(View.VISIBLE);
                commentLayout.setVisibility(View.VISIBLE);
                comments.clear();
                comments.addAll(data);

                //评论的数量
                int count = comments.size();
                // Caps the label only: 42 comments show "42", and 1000 show "999+".
                if (count > 0 && count <= 999) {
                    commentCountView.setVisibility(View.VISIBLE);
                    commentCountView.setText("" + count);
                } else {
                    commentCountView.setVisibility(View.VISIBLE);
                    commentCountView.setText("999+");
                }
                commentAdapter.notifyDataSetChanged();
            }

            @Override
            public void onError2(String message) {
                // On failure the comment area is hidden, but the comments list keeps its old
                // items.
                commentLayout.setVisibility(View.GONE);
                commentCountView.setVisibility(View.GONE);
            }
        }));

    }

    @Override
    protected int getLayoutId() {
        return R.layout.fragment_yx_xdt;
    }

    @Override
    protected String getUmengName() {
        // The analytics page name is the argument name plus a fixed suffix.
        return name + "详情页面";
    }

    /**
     * Must be set before the detail response arrives to receive its collect state.
     */
    public void setCollectListener(CollectCallback collectListener) {
        this.collectListener = collectListener;
    }

    @Override
    public void beforeTextChanged(CharSequence s, int start, int count, int after) {

    }

    @Override
    public void onTextChanged(CharSequence s, int start, int before, int count) {
        // Trimmed, so whitespace-only input becomes empty. Per TextWatcher order this runs before
        // afterTextChanged, which reads the value.
        commentText = s.toString().trim();
    }

    @Override
    public void afterTextChanged(Editable s) {
        if (commentText.length() == 0) {
            submitButton.setEnabled(false);
        } else {
            submitButton.setEnabled(true);
        }
    }

    /**
     * 显示评论输入框
     */
    private void showCommentInput() {
        // Logged-out users get a login confirm dialog instead of the input.
        if (LoginPrefs.isLoggedIn()) {
            commentInputLayout.setVisibility(View.VISIBLE);
            commentInput.requestFocus();
            // toggleSoftInput brings up the keyboard for the focused input.
            inputMethodManager.toggleSoftInput(0, InputMethodManager.HIDE_NOT_ALWAYS);
        } else {
            AppUtils.showConfirmDialog(context, "此功能需要登录,是否去登录?");
        }
    }

    /**
     * 评论提交
     */
    private void submitComment() {
        // Text with a banned word is rejected and the input cleared. Through the watcher, clearing
        // it also disables submit again.
        if (WordFilter.containsBannedWord((commentText), context)) {
            ToastUtil.showToast("评论内容含有非法文字,请重新填写!");
            commentInput.setText("");
        } else {
            progressDialog.setMessage("正在提交,请稍候...");
            progressDialog.show();
            // Text that passed the check still goes through the masking step before it is sent.
            String comment = WordFilter.maskBannedWords(commentText, context);

            Map<String, String> data = new HashMap<>();
            data.put("disease_id", diseaseId);
            data.put("comment", comment);
            data.put("type", type);

            cancelables.add(HttpHelper.getInstance().postJson(ApiUrls.commentUrl, data, new HttpHelper.ResultListener() {
                @Override
                public void onSuccess2(String jsonStr) {
                    progressDialog.dismiss();
                    // The toast text is parsed from the response body, even on success.
                    ToastUtil.showToast(JsonParser.parseErrorMessage(jsonStr));
                    commentInput.setText("");
                    AppUtils.hideKeyboard(context, commentInput.getWindowToken());
                    commentInputLayout.setVisibility(View.GONE);
                    // Reloads the list so the new comment shows up and the count updates.
                    loadComments();
                }

                @Override
                public void onError2(String message) {
                    // On failure the input keeps its text, so the user can submit again.
                    progressDialog.dismiss();
                    ToastUtil.showToast(message);
                }
            }));
        }
    }

    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            // diseaseName is passed as the route title, which is null before the detail loads.
            case R.id.tv_all_case:
                ARouter.getInstance()
                        .build("/app/casehome")
                        .withString("title", diseaseName)
                        .withString("id", diseaseId)
                        .withString("type_label", name)
                        .navigation();
                break;
            case R.id.tv_comment:
            case R.id.rl_com_bottom:
                showCommentInput();
                break;
            // Tapping this area closes the comment input and hides the keyboard.
            case R.id.ll_view:
                commentInputLayout.setVisibility(View.GONE);
                AppUtils.hideKeyboard(context, view.getWindowToken());
                break;
            case R.id.tv_submit:
                submitComment();
                break;
            case R.id.img_share:
                // Shares a fixed app invitation, not this disease.
                AppUtils.shareContent("安康助手", "我在这里邀您使用\"安康助手APP\",快来一起玩耍吧！！！", ApiUrls.shareAppUrl, "");
                break;
            case R.id.tv_zhenduan:
                // The route title is whatever text diagnosisView currently shows.
                ARouter.getInstance()
                        .build("/app/sicknessdetail")
                        .withString("id", diseaseId)
                        .withString("title", diagnosisView.getText().toString())
                        .navigation();
                break;

        }
    }
}
