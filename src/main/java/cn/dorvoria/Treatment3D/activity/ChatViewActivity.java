/*
 * Fetches page 1 of the comments for the journal named by the intent's "jid" extra. The result
 * replaces the list the adapter shares, and the empty label is toggled by the list's size. Sending
 * posts the trimmed text as a journal comment. On success it clears the box, hides the keyboard
 * and calls loadData again, so the new comment appears through a full reload. Both requests are
 * registered in cancelables.
 */
package cn.dorvoria.Treatment3D.activity;

import android.view.View;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import cn.dorvoria.Treatment3D.R;
import cn.dorvoria.Treatment3D.adapter.CommentAdapter;
import cn.dorvoria.Treatment3D.base.BaseActivity;
import cn.dorvoria.Treatment3D.bean.CommentBean;
import cn.dorvoria.Treatment3D.util.ApiUrls;
import cn.dorvoria.Treatment3D.util.AppUtils;
import cn.dorvoria.Treatment3D.util.HttpHelper;
import cn.dorvoria.Treatment3D.util.JsonUtil;
import cn.dorvoria.Treatment3D.util.ToastUtil;

import com.alibaba.android.arouter.facade.annotation.Route;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * 期刊讨论: the newest comments on the journal given by the "jid" extra, and a box to post one.
 * The journal page opens it only for logged-in users.
 */
@Route(path = "/app/chatview")
public class ChatViewActivity extends BaseActivity implements View.OnClickListener {
    /**
     * Read once in initViews and used in both the list URL and the post parameters. It is null
     * when the intent has no such extra.
     */
    private String jid;
    private List<CommentBean> commentList = new ArrayList<>();
    private CommentAdapter commentAdapter;
    private TextView emptyView;
    private EditText commentEdit;

    @Override
    protected int getLayoutId() {
        return R.layout.activity_chatview;
    }

    @Override
    protected String getUmengName() {
        return "ChatViewActivity";
    }

    @Override
    protected void initViews() {
        jid = getIntent().getStringExtra("jid");
        findTypedView(R.id.img_back).setOnClickListener(this);
        findTypedView(R.id.tv_send).setOnClickListener(this);
        emptyView = findTypedView(R.id.tv_empty);
        commentEdit = findTypedView(R.id.et_comment);
        ListView listView = findTypedView(R.id.lv_chat);
        commentAdapter = new CommentAdapter(commentList, this, "journal");
        listView.setAdapter(commentAdapter);
    }

    @Override
    protected void loadData() {
        // The format fills in the type, the journal id and the page number. This screen only ever
        // asks for page 1.
        String url = String.format(ApiUrls.commentListUrl, "journal", jid, 1);
        cancelables.add(HttpHelper.getInstance().getJsonMaybeDecrypt(url, null, false, new HttpHelper.ResultListener() {
            @Override
            public void onSuccess2(String result) {
                List<CommentBean> data = JsonUtil.fromJsonResultList(result, CommentBean.class);
                // A null parse result leaves the previous comments on screen, and the empty label
                // still follows the current list size.
                if (data != null) {
                    commentList.clear();
                    commentList.addAll(data);
                    commentAdapter.notifyDataSetChanged();
                }
                // For example, a successful response with no comments leaves the list empty, so
                // the label shows and the list stays blank.
                emptyView.setVisibility(commentList.size() == 0 ? View.VISIBLE : View.GONE);
            }

            @Override
            public void onError2(String errorMsg) {
                // On error the list and the empty label are left as they were.
                ToastUtil.showToast(errorMsg);
            }
        }));
    }

    private void sendComment() {
        String content = commentEdit.getText().toString().trim();
        // The text is trimmed first, so input made only of whitespace is refused before any
        // request is sent.
        if (content.isEmpty()) {
            ToastUtil.showToast("请输入内容");
            return;
        }
        progressDialog.show();
        Map<String, String> params = new HashMap<>();
        params.put("type", "journal");
        params.put("id", jid);
        params.put("content", content);
        params.put("to_reply_id", "0");
        cancelables.add(HttpHelper.getInstance().postJsonMaybeDecrypt(ApiUrls.sendCommentUrl, params, false, new HttpHelper.ResultListener() {
            @Override
            public void onSuccess2(String response) {
                progressDialog.dismiss();
                ToastUtil.showToast("评论成功");
                commentEdit.setText("");
                // The keyboard is hidden using the edit box's window token, after the box has been
                // cleared.
                AppUtils.hideKeyboard(activity, commentEdit.getWindowToken());
                // Reloading replaces the whole list, so the new comment appears without being
                // inserted by hand.
                loadData();
            }

            @Override
            public void onError2(String msg) {
                // The typed text stays in the box after a failure, so it can be sent again.
                progressDialog.dismiss();
                ToastUtil.showToast(msg);
            }
        }));
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.img_back:
                finish();
                break;
            case R.id.tv_send:
                sendComment();
                break;
        }
    }
}
