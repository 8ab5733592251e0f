/*
 * Shows one course: a video player on top and, below it, a list with an intro row, a chapter row,
 * a related-courses row and then paged comments. onCreate wires the player and a connectivity
 * receiver, then loadCourseDetail fetches the course and installs VideoDetailAdapter, which reads
 * the shared courseInfo, chapterList, relatedList and commentList fields. Playback starts from the
 * start button or a chapter tap; chapters without a path go through requestCourseAccess,
 * requestChapterList and parseChapters before startPlayback builds the playlist position. Comments
 * load page by page as the list reaches its bottom, and a posted comment reloads page 1. Picking a
 * related course or receiving a new intent swaps videoId and reloads everything in place.
 */
package cn.dorvoria.Treatment3D.activity;

import android.app.Dialog;
import android.app.ProgressDialog;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.res.Configuration;
import android.graphics.Bitmap;
import android.graphics.drawable.Drawable;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Bundle;
import android.support.v4.content.ContextCompat;
import android.support.v7.app.AppCompatActivity;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.util.TypedValue;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.view.inputmethod.InputMethodManager;
import android.widget.AbsListView;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import cn.dorvoria.Treatment3D.R;
import cn.dorvoria.Treatment3D.adapter.ChapterAdapter;
import cn.dorvoria.Treatment3D.adapter.VideoListAdapter;
import cn.dorvoria.Treatment3D.adapter.VideoZanzhuAdapter;
import cn.dorvoria.Treatment3D.bean.ChapterInfo;
import cn.dorvoria.Treatment3D.bean.CommentBean;
import cn.dorvoria.Treatment3D.bean.CourseInfo;
import cn.dorvoria.Treatment3D.bean.VideoListInfo;
import cn.dorvoria.Treatment3D.bean.ZanzhuInfo;
import cn.dorvoria.Treatment3D.callback.PlayerCallback;
import cn.dorvoria.Treatment3D.custorm.MyGridView;
import cn.dorvoria.Treatment3D.custorm.MyListView;
import cn.dorvoria.Treatment3D.util.ApiUrls;
import cn.dorvoria.Treatment3D.util.AppUtils;
import cn.dorvoria.Treatment3D.util.HttpHelper;
import cn.dorvoria.Treatment3D.util.JsonParser;
import cn.dorvoria.Treatment3D.util.JsonUtil;
import cn.dorvoria.Treatment3D.util.LoginPrefs;
import cn.dorvoria.Treatment3D.util.ToastUtil;
import cn.dorvoria.Treatment3D.util.WordFilter;

import com.shuyu.gsyvideoplayer.GSYPreViewManager;
import com.shuyu.gsyvideoplayer.GSYVideoManager;
import com.shuyu.gsyvideoplayer.GSYVideoPlayer;
import com.shuyu.gsyvideoplayer.listener.LockClickListener;
import com.shuyu.gsyvideoplayer.model.GSYVideoModel;
import com.shuyu.gsyvideoplayer.utils.OrientationUtils;
import com.shuyu.gsyvideoplayer.video.ListGSYVideoPlayer;
import com.shuyu.gsyvideoplayer.video.StandardGSYVideoPlayer;
import com.umeng.analytics.MobclickAgent;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;
import org.xutils.image.ImageOptions;
import org.xutils.x;

public class VideoPlayActivity extends AppCompatActivity implements View.OnClickListener {

    /**
     * Set once the player reports a prepared clip; together with isPaused it decides whether
     * onConfigurationChanged follows the device into or out of fullscreen.
     */
    private boolean isPrepared;
    /**
     * True between onPause and onResume, so a rotation while the activity is in the background
     * does not change fullscreen state.
     */
    private boolean isPaused;
    private ListGSYVideoPlayer player;
    /**
     * Created in onCreate and disabled at first; onPrepared and the lock listener turn rotation
     * handling on or off for each clip.
     */
    private OrientationUtils orientationUtils;

    private String coverUrl;
    private List<CommentBean> commentList;
    private String videoId;
    /**
     * Set to this at the start of onCreate, before initViews and the callbacks that need a
     * Context.
     */
    private VideoPlayActivity activity;
    /**
     * Null until the first course detail response parses; the start button and share buttons check
     * it before use.
     */
    private CourseInfo courseInfo;
    private String title;
    private String intro;
    private ImageOptions imageOptions;
    /**
     * Backs chapterAdapter; replaced by parseChapters and refilled from courseInfo when the
     * chapter row is first inflated.
     */
    private List<ChapterInfo> chapterList;
    private List<VideoListInfo> relatedList;
    private View relatedHeaderView;
    private View commentHeaderView;
    private VideoDetailAdapter detailAdapter;
    /**
     * One-based comment page to fetch next; scrolling raises it before a request and loadComments
     * lowers it again when a later page is empty or fails.
     */
    private int page = 1;
    /** True while a comment page is being fetched, so scrolling starts no second request. */
    private boolean loadingComments;
    /**
     * Base of the share link; onClick appends the course path and ".html".
     */
    private String webUrl = "http://edu.coursesite.example/course_info/";
    /**
     * Mirrors the server count and goes up locally after each posted comment, so the badge moves
     * before the list reloads.
     */
    private int commentCount;
    private TextView commentNumView;
    private TextView shareBottomView;

    private ProgressDialog progressDialog;
    private InputMethodManager inputMethodManager;
    /**
     * Sent as to_reply_id with each comment; no code in this class changes it from "0".
     */
    private String replyId = "0";
    private LinearLayout commentLayout;
    private EditText commentEditText;
    private TextView submitView;
    private List<ZanzhuInfo> zanzhuList;
    private VideoZanzhuAdapter zanzhuAdapter;

    /**
     * True means the intro text is folded, so the next tap on its row unfolds it; kept on the
     * activity so the state outlives row recycling.
     */
    private boolean isIntroExpanded = true;
    private boolean isSpeakerExpanded = true;
    private NetworkReceiver networkReceiver;
    private TextView viewCountView;
    private TextView commentVideoDetail;
    /**
     * Both like icons get the bounds of likeDrawable in onCreate, so they draw at the same size.
     */
    private Drawable likeDrawable;
    private Drawable likedDrawable;
    private ChapterAdapter chapterAdapter;
    private ListView videoListView;
    private VideoListAdapter relatedAdapter;
    private View emptyView;
    private LinearLayout proVideoLayout;

    /**
     * 开始播放
     */
    private void startPlayback(int index, List<GSYVideoModel> list){

        // 列表第0项为片头视频，章节从第1项开始
        if(index==0){
            index--;
        }

        // The title shown is taken from the model at the chosen position, so the position must lie
        // inside list or get throws.
        player.setUp(list, false,
                index + 1, list.get(index + 1).getTitle());
        player.startPlayLogic();
    }

    /**
     * Posts the course id to the buy-course endpoint and, only on success, fetches the chapter
     * paths so that parseChapters can start playing chapter index; an error just shows the server
     * message.
     */
    private void requestCourseAccess(final int index) {

        Map<String, String> params = new HashMap<String, String>();
        params.put("courseId", videoId);

        HttpHelper.getInstance().postJsonMaybeDecrypt(ApiUrls.buyCourseUrl, params, false, new HttpHelper.ResultListener() {
            @Override
            public void onSuccess2(String response) {
                requestChapterList(index);
            }

            @Override
            public void onError2(String msg) {
                ToastUtil.showToast(msg);
            }
        });
    }

    /**
     * Fetches the chapter list with video paths for videoId and hands it to parseChapters together
     * with the chapter index to play.
     */
    private void requestChapterList(final int index) {

        Map<String, String> params = new HashMap<String, String>();
        params.put("courseId", videoId);

        HttpHelper.getInstance().getJsonMaybeDecrypt(ApiUrls.courseVideoPathUrl, params, false, new HttpHelper.ResultListener() {
            @Override
            public void onSuccess2(String response) {

                parseChapters(response, index);

            }
            @Override
            public void onError2(String msg) {
                ToastUtil.showToast(msg);
            }
        });


    }

    /**
     * The title and back button are hidden in the inline player; the title text is set anyway.
     */
    private void initPlayer() {
        player.getTitleTextView().setVisibility(View.GONE);
        player.getTitleTextView().setText("视频");
        player.getBackButton().setVisibility(View.GONE);
    }

    /**
     * Loads course detail for the current videoId, fills the header views and the thumbnail,
     * installs a fresh VideoDetailAdapter and then loads comments for the current page. Every
     * branch hides the loading layout and dismisses the progress dialog if it shows, so callers
     * that opened the dialog rely on this method to close it.
     */
    private void loadCourseDetail() {
        final String requestUrl = String.format(ApiUrls.courseDetailUrl, videoId);

        HttpHelper.getInstance().getJsonMaybeDecrypt(requestUrl, null, false, new HttpHelper.ResultListener() {
            @Override
            public void onSuccess2(String response) {
                //解析课程数据
                courseInfo = JsonParser.parseCourseInfo(response);

                if (courseInfo != null) {

                    viewCountView.setText(courseInfo.getCounter_view()+"次播放");
                    title = courseInfo.getTitle();
                    intro = courseInfo.getContent_intro();
                    coverUrl = courseInfo.getPics();

                    // A new ImageView is built for each load, so a course switch replaces the old
                    // cover rather than reusing it.
                    ImageView imageView = new ImageView(activity);
                    imageView.setScaleType(ImageView.ScaleType.CENTER_CROP);
                    x.image().bind(imageView, coverUrl);

                    player.setThumbImageView(imageView);

                    commentCount = courseInfo.getComment_count();
                    //显示评论数
                    if (commentCount>0&&commentCount<=999) {
                        commentNumView.setVisibility(View.VISIBLE);
                        commentNumView.setText(commentCount + "");
                    } else if (commentCount>999) {
                        commentNumView.setVisibility(View.VISIBLE);
                        commentNumView.setText("999+");
                    }else if(commentCount==0){
                        commentNumView.setVisibility(View.GONE);
                    }

                    // A new adapter is set on each load so that its fixed rows read the newly
                    // parsed courseInfo.
                    detailAdapter = new VideoDetailAdapter();
                    videoListView.setAdapter(detailAdapter);

                    // Uses the current page; onNewIntent and the related-course click reset page
                    // to 1 before calling loadCourseDetail.
                    loadComments();
                    proVideoLayout.setVisibility(View.GONE);
                    if (progressDialog.isShowing()) {
                        progressDialog.dismiss();
                    }

                } else {
                    ToastUtil.showToast("数据格式错误！");
                    proVideoLayout.setVisibility(View.GONE);
                    if (progressDialog.isShowing()) {
                        progressDialog.dismiss();
                    }
                }
            }

            @Override
            public void onError2(String msg) {
                proVideoLayout.setVisibility(View.GONE);
                ToastUtil.showToast(msg);

                if (progressDialog.isShowing()) {
                    progressDialog.dismiss();
                }
            }
        });
    }

    /**
     * Loads comment page number page for this course. Page 1 replaces the list and later pages
     * append to it. An empty later page shows the "all shown" toast and an error shows its message;
     * either way the next scroll asks for that page again.
     */
    private void loadComments() {
        // The page number is the third format argument, so the scroll listener's page++ selects
        // the next page.
        final String url = String.format(ApiUrls.commentListSecureUrl, "edu", videoId, page);
        HttpHelper.getInstance().getJsonMaybeDecrypt(url, null, false, new HttpHelper.ResultListener() {
            @Override
            public void onSuccess2(String response) {
                // Cleared first so the scroll listener may request again whatever the result is.
                loadingComments = false;
                List<CommentBean> list = JsonUtil.fromJsonResultList(response, CommentBean.class);
                if (list != null && (list.size() != 0)) {
                    // Page 1 replaces the list, which keeps a reload after posting from
                    // duplicating comments.
                    if (page == 1) {
                        commentList.clear();
                    }
                    commentList.addAll(list);
                    detailAdapter.notifyDataSetChanged();

                } else if (page != 1) {
                    // The end of the comments: the next scroll asks for this page again.
                    page--;
                    ToastUtil.showToast("已显示全部评论");
                }

                // The footer is removed before it is added so that repeated loads never stack two
                // copies of the empty view.
                if (commentList.size() == 0) {  //加上空视图
                    videoListView.removeFooterView(emptyView);
                    videoListView.addFooterView(emptyView);
                }else{
                    videoListView.removeFooterView(emptyView);
                }
            }

            @Override
            public void onError2(String msg) {
                loadingComments = false;
                // The failed page is asked for again by the next scroll to the bottom.
                if (page > 1) page--;
                ToastUtil.showToast(msg);
            }
        });
    }


    /**
     * Reads the course id from the launching intent, finds and wires views, builds the three
     * header/footer views, creates the shared lists and their adapters and installs the scroll
     * listener that pages in comments. It must run after activity is set and before
     * loadCourseDetail, which uses these fields.
     */
    private void initViews() {
        Intent intent = getIntent();
        Bundle extras = intent.getExtras();
        // The launching intent must carry extras with an "id" string; missing extras make
        // getExtras return null and this call throws.
        videoId = extras.getString("id");

        findViewById(R.id.imageView_videoplay_back).setOnClickListener(this);
        findViewById(R.id.iv_video_share).setOnClickListener(this);

        viewCountView = findViewById(R.id.tv_count);
        proVideoLayout = findViewById(R.id.ll_pro_video);

        // Inflated without a parent so they can later be attached as header and footer of the
        // related list inside the adapter.
        relatedHeaderView = LayoutInflater.from(activity).inflate(R.layout.head_related_view, null);
        commentHeaderView = LayoutInflater.from(activity).inflate(R.layout.head_com_view, null);
        emptyView = LayoutInflater.from(activity).inflate(R.layout.empty_view, null);
        TextView background = emptyView.findViewById(R.id.background_chapter);
        background.setText("沙发空缺，还在等什么！");
        commentVideoDetail = findViewById(R.id.comment_videodetial);
        commentVideoDetail.setOnClickListener(this);
        commentLayout = findViewById(R.id.view_commment_detial);
        commentEditText = findViewById(R.id.et_content);
        submitView = findViewById(R.id.tv_submit);
        submitView.setOnClickListener(this);
        // Stays disabled until textWatcher sees at least one character.
        submitView.setEnabled(false);
        commentNumView = findViewById(R.id.pinglun_bottom_num);
        shareBottomView = findViewById(R.id.share_bottom);
        shareBottomView.setOnClickListener(this);
        // The one dialog is reused: its message is "submitting" here and in submitComment, and
        // "loading" when a course is switched.
        progressDialog = new ProgressDialog(this);
        progressDialog.setMessage("正在提交....");
        progressDialog.setCanceledOnTouchOutside(false);
        findViewById(R.id.rl_com_bottom).setOnClickListener(this);

        commentEditText.addTextChangedListener(textWatcher);
        inputMethodManager = (InputMethodManager) commentEditText.getContext()
                .getSystemService(Context.INPUT_METHOD_SERVICE);

        videoListView = findViewById(R.id.plv_video_data);
        chapterList = new ArrayList<>();
        relatedList = new ArrayList<>();
        commentList = new ArrayList<>();
        chapterAdapter = new ChapterAdapter(activity, chapterList);
        relatedAdapter = new VideoListAdapter(relatedList, activity);

        videoListView.setOnScrollListener(new AbsListView.OnScrollListener() {
            @Override
            public void onScrollStateChanged(AbsListView view, int scrollState) {
            }

            @Override
            public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount, int totalItemCount) {
                // True when the last adapter row is on screen; the child check below further
                // requires the last child's bottom edge to sit exactly at the list's height, that
                // is, the list is scrolled fully down.
                if (firstVisibleItem + visibleItemCount == totalItemCount) {
                    View footerView = videoListView.getChildAt(videoListView.getChildCount() - 1);
                    // loadingComments stops a second request while one is in flight, since
                    // onScroll fires many times during a fling.
                    if (!loadingComments && footerView != null && (footerView.getBottom() == videoListView.getHeight())) {
                        loadingComments = true;
                        page++;
                        loadComments();
                    }
                }
            }
        });

        // Circular RGB_565 images with a placeholder on load and on failure; used for the speaker
        // photo in the intro row.
        imageOptions = new ImageOptions.Builder().setConfig(Bitmap.Config.RGB_565)
                .setLoadingDrawableId(R.mipmap.user_pp)
                .setFailureDrawableId(R.mipmap.user_pp)
                .setCircular(true)
                .build();

        //赞助数据
        zanzhuList = new ArrayList<>();
        // The sponsor list is filled by the intro row each time it is bound.
        zanzhuAdapter = new VideoZanzhuAdapter(zanzhuList, activity);
    }

    /**
     * 显示评论编辑框
     */
    private void showCommentBox() {
        // Logged-in users get the compose box with focus and a forced keyboard; others get the
        // login prompt.
        if (LoginPrefs.isLoggedIn()) {
            commentLayout.setVisibility(View.VISIBLE);
            commentEditText.requestFocus();
            inputMethodManager.toggleSoftInput(0, inputMethodManager.SHOW_FORCED);

        } else {
            AppUtils.showConfirmDialog(activity, "此功能需要登录,是否去登录?");
        }
    }


    /**
     * Validates the trimmed text, masks banned words and posts the comment with the course id and
     * replyId. On success the badge count rises by one (999 becomes "999+"), the box closes and
     * page 1 reloads so the new comment shows; both callbacks close the progress dialog.
     */
    private void submitComment() {
        final String content = commentEditText.getText().toString().trim();
        if (TextUtils.isEmpty(content)) {
            ToastUtil.showToast("请输入内容");
        } else if (WordFilter.containsBannedWord(content, activity)) {
            ToastUtil.showToast("评论内容含有非法文字,请重新填写!");
            // The rejected text is cleared, which also disables the submit button through
            // textWatcher.
            commentEditText.setText("");
        } else {
            progressDialog.setMessage("正在提交...");
            progressDialog.show();
            // The text is masked even after containsBannedWord returned false, and the masked form
            // is what gets sent.
            final String detectComment = WordFilter.maskBannedWords(content, activity);
            Map<String, String> params = new HashMap<String, String>();
            params.put("type", "edu");
            params.put("id", videoId);
            params.put("content", detectComment);
            params.put("to_reply_id", replyId);
            HttpHelper.getInstance().postJsonMaybeDecrypt(ApiUrls.sendCommentUrl, params, false, new HttpHelper.ResultListener() {
                @Override
                public void onSuccess2(String response) {
                    commentNumView.setVisibility(View.VISIBLE);
                    commentCount++;
                    if (commentCount > 999) {
                        commentNumView.setText("999+");
                    } else {
                        commentNumView.setText(commentCount + "");
                    }
                    ToastUtil.showToast("评论成功");
                    commentEditText.setText("");
                    commentLayout.setVisibility(View.GONE);
                    AppUtils.hideKeyboard(activity, commentEditText.getWindowToken());
                    page = 1;
                    loadComments();

                    progressDialog.dismiss();
                }

                @Override
                public void onError2(String msg) {
                    progressDialog.dismiss();
                    ToastUtil.showToast(msg);
                }
            });
        }
    }

    /**
     * Enables submit only when the box holds at least one character; whitespace still enables it,
     * and submitComment then rejects it after trimming.
     */
    TextWatcher textWatcher = new TextWatcher() {

        private CharSequence text;

        @Override
        public void beforeTextChanged(CharSequence s, int start, int count, int after) {

        }

        @Override
        public void onTextChanged(CharSequence s, int start, int before, int count) {
            // Stored here because afterTextChanged reads it; both callbacks see the same text.
            text = s;

        }

        @Override
        public void afterTextChanged(Editable s) {
            if (text.length() == 0) {
                submitView.setEnabled(false);
            } else {
                submitView.setEnabled(true);
            }
        }
    };

    /**
     * Plays from position 0 of the playlist. A bought course with chapters uses the first
     * chapter's list directly; any other course goes through requestCourseAccess with chapter 0,
     * and parseChapters then also starts at position 0.
     */
    private void playFromStart() {
        // A course with no chapters yet has no first playlist; asking for its paths plays nothing.
        if (courseInfo.getIs_buy() && !courseInfo.getChapterList().isEmpty()) {
            startPlayback(-1, courseInfo.getChapterList().get(0).getList());
        } else {
            requestCourseAccess(0);
        }
    }

    /**
     * Builds ChapterInfo rows and one shared playlist from a response whose "result" array holds
     * chapter_title, chapter_length and chapter_path. Each chapter gets the same playlist object,
     * so after the loop every chapter's list holds the intro plus every chapter that had a path.
     * The chapter list is replaced and, when the first chapter has a path, index is played and
     * highlighted; a missing key ends parsing and nothing changes.
     */
    public void parseChapters(String parseString, int index) {
        try {
            JSONObject jsonObject = new JSONObject(parseString);
            List<ChapterInfo> list = new ArrayList<>();
            List<GSYVideoModel> videoModels = new ArrayList<>();
            // Position 0 of every playlist. onPrepared recognises the intro by this URL's path.
            videoModels.add(new GSYVideoModel("https://cache2.coursesite.example/video/title_app.mp4", "示例课堂"));
            JSONArray jsonArray = jsonObject.getJSONArray("result");

            for (int i = 0; i < jsonArray.length(); i++) {
                ChapterInfo info = new ChapterInfo();
                JSONObject object = jsonArray.getJSONObject(i);
                info.setTitle(object.getString("chapter_title"));
                info.setVideo_length(object.getString("chapter_length"));

                String video_path = object.getString("chapter_path");

                info.setVideo_path(video_path);

                // Chapters without a path stay in the chapter list but add no playlist entry.
                if (!video_path.equals("")) {
                    videoModels.add(new GSYVideoModel(video_path,
                            object.getString("chapter_title")));
                }
                // The same list object is handed to every chapter and keeps growing, so each
                // chapter ends up with the complete playlist.
                info.setList(videoModels);
                list.add(info);
            }
            // Cleared and refilled rather than replaced, because chapterAdapter holds this exact
            // list.
            chapterList.clear();
            chapterList.addAll(list);
            chapterAdapter.notifyDataSetChanged();

            // Playback starts only when the first chapter came back with a path; a course with no
            // chapters yet plays nothing.
            if (!list.isEmpty() && !list.get(0).getVideo_path().equals("")) {
                startPlayback(index, videoModels);
                chapterAdapter.setSelectedPosition(index);
            }
        } catch (JSONException e) {
            // A malformed response is only logged; no chapter list change and no playback happen.
            e.printStackTrace();
        }
    }

    @Override
    public boolean dispatchTouchEvent(MotionEvent ev) {
        // On finger lift with focus outside the edit text, the keyboard and comment box close; the
        // event still goes to super so the tapped view handles it.
        if (ev.getAction() == MotionEvent.ACTION_UP) {// 获得焦点的View
            View v = this.getCurrentFocus();
            if ((v != null) && (AppUtils.isTouchOutsideEditText(v, ev))) {// 隐藏输入法界面
                AppUtils.hideKeyboard(activity, v.getWindowToken());
                commentLayout.setVisibility(View.GONE);
            }
        }
        return super.dispatchTouchEvent(ev);
    }

    @Override
    public void onBackPressed() {
        // Restores portrait orientation before anything else.
        if (orientationUtils != null) {
            orientationUtils.backToProtVideo();
        }
        // While the player is in window fullscreen this only leaves fullscreen and keeps the
        // activity open.
        if (StandardGSYVideoPlayer.backFromWindowFull(this)) {
            return;
        }
        super.onBackPressed();
    }

    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.share_bottom:
                if (courseInfo == null) {
                    break;
                }
                // An empty or null intro falls back to a line with the app download link; for path
                // "abc" the link is webUrl followed by "abc.html".
                String introSummary = !((intro == null || intro.isEmpty())) ? intro
                        : "( 分享自示例课堂App，下载地址:" + ApiUrls.shareAppUrl + " )";
                AppUtils.shareContent(title, introSummary, webUrl + courseInfo.getPath() + ".html", coverUrl);
                break;
            case R.id.imageView_videoplay_back:
                finish();
                break;
            // Same share as the bottom share button, from the icon beside the player.
            case R.id.iv_video_share:
                if (courseInfo == null) {
                    break;
                }
                String intro_summary = !((intro == null || intro.isEmpty())) ? intro
                        : "( 分享自示例课堂App，下载地址:" + ApiUrls.shareAppUrl + " )";
                AppUtils.shareContent(title, intro_summary, webUrl + courseInfo.getPath() + ".html", coverUrl);
                break;
            case R.id.comment_videodetial:
                showCommentBox();
                break;
            case R.id.rl_com_bottom:
                // A non-empty title means course detail has loaded. Row 3 is the first comment.
                // With no comments the compose box opens. If the last visible row is below 4, the
                // list jumps to row 3; otherwise it jumps back to row 1, the chapters.
                if (this.title != null && (!this.title.equals(""))) {
                    if (commentList.size() == 0) {
                        showCommentBox();
                    } else if (videoListView.getLastVisiblePosition() < 4) {
                        videoListView.setSelection(3);
                    } else {
                        videoListView.setSelection(1);
                    }
                }
                break;
            // The button checks login again because the box can be reached before the login state
            // changes.
            case R.id.tv_submit:
                if (LoginPrefs.isLoggedIn()) {
                    submitComment();
                } else {
                    AppUtils.showConfirmDialog(activity, "此功能需要登录,是否去登录?");
                }
                break;

        }
    }

    /**
     * 监听是否横屏
     */
    @Override
    public void onConfigurationChanged(Configuration newConfig) {
        // Only a prepared clip that is not paused follows rotation: landscape opens window
        // fullscreen when it is not already open, portrait closes it and re-enables orientation
        // handling.
        super.onConfigurationChanged(newConfig);

        if (isPrepared && !isPaused) {
            if (newConfig.orientation == Configuration.ORIENTATION_LANDSCAPE) {
                if (!player.isIfCurrentIsFullscreen()) {
                    player.startWindowFullscreen(activity, true, true);
                }
            } else {

                if (player.isIfCurrentIsFullscreen()) {
                    StandardGSYVideoPlayer.backFromWindowFull(this);
                }
                if (orientationUtils != null) {
                    orientationUtils.setEnable(true);
                }

            }
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // Keeps the keyboard hidden on entry and resizes the layout when it opens, so the comment
        // box stays above it.
        getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_HIDDEN
                | WindowManager.LayoutParams.SOFT_INPUT_ADJUST_RESIZE);
        // requestWindowFeature has to run before setContentView, which throws otherwise.
        requestWindowFeature(Window.FEATURE_NO_TITLE);

        setContentView(R.layout.activity_videoplay);

        MobclickAgent.onEvent(this, "app_video_content");

        activity = this;

        player = findViewById(R.id.detail_player);


        player.initUIState();
        initPlayer();

        networkReceiver = new NetworkReceiver();
        IntentFilter filter = new IntentFilter();
        filter.addAction(ConnectivityManager.CONNECTIVITY_ACTION);
        // Unregistered in onDestroy; the receiver needs player, so it is created after player is
        // found.
        registerReceiver(networkReceiver, filter);


        orientationUtils = new OrientationUtils(this, player);
        // Rotation stays off until onPrepared sees a clip that is not the intro.
        orientationUtils.setEnable(false);

        player.setIsTouchWiget(true);
        player.setRotateViewAuto(false);
        player.setLockLand(false);
        player.setShowFullAnimation(false);
        player.setNeedLockFull(true);
        player.setOpenPreView(true);

        //设置全屏按键功能
        player.getFullscreenButton().setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Turns the screen through orientationUtils and opens window fullscreen in the
                // same tap.
                orientationUtils.resolveByClick();

                player.startWindowFullscreen(activity, true, true);
            }
        });

        player.setStandardVideoAllCallBack(new PlayerCallback() {
            @Override
            public void onClickStartError(String url, Object... objects) {
                super.onClickStartError(url, objects);
            }

            @Override
            public void onPrepared(String url, Object... objects) {
                super.onPrepared(url, objects);

                isPrepared = true;

                // Matches the intro URL added in parseChapters and the one JsonParser.parseCourseInfo
                // adds for bought courses. The intro runs without touch gestures, progress bar,
                // fullscreen button or rotation; every other clip turns these back on.
                if (url.endsWith("/video/title_app.mp4")) {
                    player.setIsTouchWiget(false);
                    player.getProgressView().setVisibility(View.INVISIBLE);
                    player.getFullscreenButton().setVisibility(View.INVISIBLE);
                    orientationUtils.setEnable(false);
                } else {
                    player.setIsTouchWiget(true);
                    player.getFullscreenButton().setVisibility(View.VISIBLE);
                    player.getProgressView().setVisibility(View.VISIBLE);
                    orientationUtils.setEnable(true);
                }
            }

            @Override
            public void onQuitFullscreen(String url, Object... objects) {
                super.onQuitFullscreen(url, objects);
                if (orientationUtils != null) {
                    orientationUtils.backToProtVideo();
                }
            }

            @Override
            public void onAutoComplete(String url, Object... objects) {
                super.onAutoComplete(url, objects);
                // When the playlist reaches its end the highlight returns to row 0.
                chapterAdapter.setSelectedPosition(0);
            }
        });

        // Locking the screen disables rotation and unlocking enables it again.
        player.setLockClickListener(new LockClickListener() {
            @Override
            public void onClick(View view, boolean lock) {
                if (orientationUtils != null) {
                    //配合下方的onConfigurationChanged
                    orientationUtils.setEnable(!lock);
                }
            }
        });
        // Replaces the player's own start handling: the user must be logged in, then the button
        // pauses a playing clip, resumes a paused one, and otherwise starts from the beginning
        // once course detail has loaded.
        player.getStartButton().setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (!LoginPrefs.isLoggedIn()) {
                    AppUtils.showConfirmDialog(activity, "登录可查看视频,是否去登录?");
                } else {
                    if (player.getCurrentState() == GSYVideoPlayer.CURRENT_STATE_PLAYING) {
                        player.onVideoPause();
                    } else if (player.getCurrentState() == GSYVideoPlayer.CURRENT_STATE_PAUSE) {
                        // The shared manager is resumed as well as the view, so the media player
                        // underneath restarts.
                        GSYVideoManager.onResume();
                        player.onVideoResume();
                    } else {
                        if (courseInfo != null) {
                            playFromStart();
                        }
                    }
                }
            }
        });

        // Moves the chapter highlight to the index the player reports after finishing a clip.
        player.setOnCompleteListener(new ListGSYVideoPlayer.ConmpleteListener() {
            @Override
            public void complete(int index) {
                chapterAdapter.setSelectedPosition(index);
            }
        });


        likeDrawable = ContextCompat.getDrawable(activity, R.mipmap.zn_list_like);
        likeDrawable.setBounds(0, 0, likeDrawable.getMinimumWidth(), likeDrawable.getMinimumHeight());
        likedDrawable = ContextCompat.getDrawable(activity, R.mipmap.zn_list_liked);
        // likedDrawable reuses likeDrawable's size, so swapping the two icons does not shift the
        // text.
        likedDrawable.setBounds(0, 0, likeDrawable.getMinimumWidth(), likeDrawable.getMinimumHeight());

        // initViews must run before loadCourseDetail, whose callbacks use the views and lists it
        // sets up.
        initViews();
        loadCourseDetail();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Releases the shared players before dropping the receiver and the orientation listener,
        // so nothing keeps playing after the activity closes.
        GSYVideoPlayer.releaseAllVideos();
        GSYPreViewManager.instance().releaseMediaPlayer();
        if (networkReceiver != null) {
            unregisterReceiver(networkReceiver);
        }
        if (orientationUtils != null) {
            orientationUtils.releaseListener();
        }
    }


    @Override
    protected void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
        // A repeat launch with a new course id reuses this activity: the player resets, comments
        // restart at page 1 and the detail reload closes the dialog opened here.
        Bundle extras = intent.getExtras();
        videoId = extras.getString("id");
        progressDialog.setMessage("正在加载...");
        progressDialog.show();
        player.onVideoReset();
        page = 1;
        loadCourseDetail();
    }

    @Override
    protected void onPause() {
        super.onPause();
        // Set before pausing so that a configuration change arriving meanwhile is ignored.
        isPaused = true;
        player.onVideoPause();
        MobclickAgent.onPageEnd("课程详情页 ");
        MobclickAgent.onPause(this);
    }

    @Override
    protected void onResume() {
        super.onResume();
        player.onVideoResume();
        isPaused = false;
        MobclickAgent.onPageStart("课程详情页 ");
        MobclickAgent.onResume(this);
    }

    /**
     * Watches connectivity changes. With no active network it shows an "unavailable" dialog, on an
     * available non-Wi-Fi network it asks whether to continue, and on Wi-Fi it closes a showing
     * dialog. The dialog field blocks a second dialog while one exists and is cleared on dismiss.
     */
    class NetworkReceiver extends BroadcastReceiver {
        private ConnectivityManager connectivityManager;
        private Dialog dialog;

        @Override
        public void onReceive(Context context, Intent intent) {
            if (intent.getAction().equals(ConnectivityManager.CONNECTIVITY_ACTION)) {
                connectivityManager = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
                NetworkInfo networkInfo = connectivityManager.getActiveNetworkInfo();

                // A null network info means no active network; an active but unavailable network
                // changes nothing.
                if (networkInfo != null) {
                    if (networkInfo.isAvailable()) {
                        if (networkInfo.getType() != ConnectivityManager.TYPE_WIFI) {
                            if (dialog == null) {
                                showNetworkDialog(context, "正在使用非wifi网络，确认继续？");
                            }
                        } else {
                            if (dialog != null && dialog.isShowing()) {
                                dialog.dismiss();
                            }
                        }
                    }
                } else {    //网络不可用
                    if (dialog == null) {
                        showNetworkDialog(context, "当前网络不可用,请检查网络!");

                    }
                }
            }
        }

        /**
         * Builds and shows the custom dialog with the given message and pauses a playing clip. The
         * width is 300 dp turned into pixels, for example 600 px at density 2. "Continue" only
         * dismisses; "exit" dismisses and finishes the activity.
         */
        public void showNetworkDialog(Context context, String message) {
            dialog = new Dialog(context, R.style.customstyle);
            View dialogView = LayoutInflater.from(context).inflate(R.layout.customdialog, null);
            dialog.setContentView(dialogView);
            dialog.show();
            if (player.getCurrentState() == GSYVideoPlayer.CURRENT_STATE_PLAYING) {
                player.onVideoPause();
            }
            WindowManager.LayoutParams params = dialog.getWindow().getAttributes();
            params.width = (int) TypedValue.applyDimension(
                    TypedValue.COMPLEX_UNIT_DIP, 300, context.getResources().getDisplayMetrics());
            dialog.getWindow().setAttributes(params);
            Button confirm_btn = dialogView.findViewById(R.id.confirm_btn);
            Button cancel_btn = dialogView.findViewById(R.id.cancel_btn);
            cancel_btn.setText("退出");
            confirm_btn.setText("继续");
            TextView tv_panduan = dialogView.findViewById(R.id.tv_panduan);
            tv_panduan.setText(message);
            confirm_btn.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    dialog.dismiss();
                }
            });
            cancel_btn.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    dialog.dismiss();
                    finish();
                }
            });
            dialog.setOnDismissListener(new DialogInterface.OnDismissListener() {
                @Override
                public void onDismiss(DialogInterface dialog) {
                    // Clearing the field lets the next connectivity change show a fresh dialog.
                    NetworkReceiver.this.dialog = null;
                }
            });
        }
    }

    /**
     * Three fixed rows, then one row per comment: position 0 is course intro, speaker and
     * sponsors, position 1 the chapter list, position 2 related courses and the comment heading,
     * and position 3 onward comments. It reads courseInfo and the activity's lists directly, so
     * courseInfo must be set before it is attached.
     */
    public class VideoDetailAdapter extends BaseAdapter {

        @Override
        public int getCount() {
            // For example 5 comments give 8 rows, and position 7 shows comment index 4.
            return commentList.size() + 3;
        }

        @Override
        public Object getItem(int position) {
            // The fixed rows have no backing item, so they return null.
            return position < 3 ? null : commentList.get(position - 3);
        }

        @Override
        public long getItemId(int position) {
            return position;
        }

        @Override
        public int getItemViewType(int position) {
            if (position == 0) {
                return 0;
            } else if (position == 1) {
                return 1;
            } else if (position == 2) {
                return 2;
            } else {
                return 3;
            }
        }

        @Override
        public int getViewTypeCount() {
            // Four types keep ListView from handing a fixed row's view to a comment row when
            // recycling.
            return 4;
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {

            int type = getItemViewType(position);
            if (type == 0) {
                IntroHolder holder;
                if (convertView == null) {
                    holder = new IntroHolder();
                    convertView = LayoutInflater.from(activity).inflate(R.layout.item_video_first, null);
                    holder.titleView = convertView.findViewById(R.id.tv_video_title);
                    holder.introView = convertView.findViewById(R.id.ctv_content);
                    holder.speakerPhoto = convertView.findViewById(R.id.iv_pic);
                    holder.speakerName = convertView.findViewById(R.id.tv_name_video);
                    holder.departmentView = convertView.findViewById(R.id.tv_keshi_video);
                    holder.professionalView = convertView.findViewById(R.id.tv_professional_video);
                    holder.hospitalView = convertView.findViewById(R.id.tv_hosp_video);
                    holder.lecturerView = convertView.findViewById(R.id.lecturer_content);
                    holder.introRow = convertView.findViewById(R.id.rl_exp);
                    holder.speakerRow = convertView.findViewById(R.id.rl_layout);
                    holder.expandIntroIcon = convertView.findViewById(R.id.iv_exp1);
                    holder.expandSpeakerIcon = convertView.findViewById(R.id.iv_exp2);
                    holder.timeView = convertView.findViewById(R.id.tv_time_video);
                    holder.zanzhuGrid = convertView.findViewById(R.id.gv_video_zanzhu);
                    holder.zanzhuContainer = convertView.findViewById(R.id.view_zanzhu);
                    holder.zanzhuTitle = convertView.findViewById(R.id.tv_zanzhu);
                    convertView.setTag(holder);
                } else {
                    holder = (IntroHolder) convertView.getTag();
                }

                // The sponsor list is copied from courseInfo on every bind, so it always matches
                // the course currently loaded.
                zanzhuList.clear();
                zanzhuList.addAll(courseInfo.zanzhuInfoList);

                holder.zanzhuGrid.setAdapter(zanzhuAdapter);
                zanzhuAdapter.notifyDataSetChanged();
                // With no sponsors the title, container and grid are all hidden.
                if (zanzhuList.size() == 0) {
                    holder.zanzhuTitle.setVisibility(View.GONE);
                    holder.zanzhuContainer.setVisibility(View.GONE);
                    holder.zanzhuGrid.setVisibility(View.GONE);
                } else {
                    holder.zanzhuTitle.setVisibility(View.VISIBLE);
                    holder.zanzhuContainer.setVisibility(View.VISIBLE);
                    holder.zanzhuGrid.setVisibility(View.VISIBLE);
                }

                holder.titleView.setText(title);
                holder.introView.setText(intro);
                holder.lecturerView.setText(courseInfo.getSpeaker_description());
                holder.speakerName.setText(courseInfo.getSpeaker_name());
                holder.timeView.setText(courseInfo.getTime_start() + "期");
                String titleCon = courseInfo.getSpeaker_title();
                String speaker_photo = courseInfo.getSpeaker_photo();

                x.image().bind(holder.speakerPhoto, speaker_photo, imageOptions);

                holder.professionalView.setText(titleCon);
                String hospitalCon = courseInfo.getUnit();
                String department = courseInfo.getDepartment();

                // Department, intro and speaker description are read as non-null strings; only a
                // non-empty department is shown.
                if (department.isEmpty()) {
                    holder.departmentView.setVisibility(View.GONE);
                } else {
                    holder.departmentView.setVisibility(View.VISIBLE);
                    holder.departmentView.setText(department);
                }

                // The expand icons appear only when there is text to expand.
                if (!intro.equals("")) {
                    holder.expandIntroIcon.setVisibility(View.VISIBLE);
                } else {
                    holder.expandIntroIcon.setVisibility(View.GONE);
                }
                if (!courseInfo.getSpeaker_description().equals("")) {
                    holder.expandSpeakerIcon.setVisibility(View.VISIBLE);
                } else {
                    holder.expandSpeakerIcon.setVisibility(View.GONE);
                }
                holder.hospitalView.setText(hospitalCon);

                final IntroHolder finalHolder = holder;
                // Each tap flips isIntroExpanded: true shows the whole intro with no line limit,
                // false hides it with zero lines; empty intros ignore taps.
                holder.introRow.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        if (!intro.equals("")) {
                            if (isIntroExpanded) {
                                isIntroExpanded = false;
                                finalHolder.introView.setVisibility(View.VISIBLE);
                                finalHolder.introView.setEllipsize(null);
                                finalHolder.introView.setMaxLines(Integer.MAX_VALUE);
                                finalHolder.expandIntroIcon.setBackgroundResource(R.mipmap.xy_details_c);
                            } else {
                                isIntroExpanded = true;
                                finalHolder.introView.setVisibility(View.GONE);
                                finalHolder.introView.setEllipsize(TextUtils.TruncateAt.END);
                                finalHolder.introView.setMaxLines(0);
                                finalHolder.expandIntroIcon.setBackgroundResource(R.mipmap.xy_details_o);
                            }
                        }
                    }
                });
                // Same toggle as the intro, driven by isSpeakerExpanded and the speaker
                // description.
                holder.speakerRow.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        if (!courseInfo.getSpeaker_description().equals("")) {
                            if (isSpeakerExpanded) {
                                isSpeakerExpanded = false;
                                finalHolder.lecturerView.setVisibility(View.VISIBLE);
                                finalHolder.lecturerView.setEllipsize(null);
                                finalHolder.lecturerView.setMaxLines(Integer.MAX_VALUE);
                                finalHolder.expandSpeakerIcon.setBackgroundResource(R.mipmap.xy_details_c);
                            } else {
                                isSpeakerExpanded = true;
                                finalHolder.lecturerView.setVisibility(View.GONE);
                                finalHolder.lecturerView.setEllipsize(TextUtils.TruncateAt.END);
                                finalHolder.lecturerView.setMaxLines(0);
                                finalHolder.expandSpeakerIcon.setBackgroundResource(R.mipmap.xy_details_o);
                            }
                        }
                    }
                });
            } else if (type == 1) {
                ChapterHolder holder;
                if (convertView == null) {
                    holder = new ChapterHolder();
                    convertView = LayoutInflater.from(activity).inflate(R.layout.item_video_second, null);
                    holder.chapterListView = convertView.findViewById(R.id.lv_video_chapter);
                    // chapterList is refilled from courseInfo only when the row is first inflated;
                    // a recycled row keeps whatever parseChapters last put there.
                    chapterList.clear();
                    chapterList.addAll(courseInfo.getChapterList());
                    convertView.setTag(holder);
                } else {
                    holder = (ChapterHolder) convertView.getTag();
                }

                holder.chapterListView.setAdapter(chapterAdapter);
                chapterAdapter.notifyDataSetChanged();
                holder.chapterListView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
                    @Override
                    public void onItemClick(AdapterView<?> parent, View view, int index, long id) {

                        // A chapter without a path goes through requestCourseAccess and
                        // parseChapters, which then plays that index; one with a path plays at
                        // once from its own playlist.
                        if (LoginPrefs.isLoggedIn()) {
                            if (chapterList.get(index).getVideo_path().equals("")) {
                                requestCourseAccess(index);
                            } else {

                                startPlayback(index, chapterList.get(index).getList());

                                chapterAdapter.setSelectedPosition(index);
                            }
                        } else {
                            AppUtils.showConfirmDialog(activity, "登录可查看视频,是否去登录?");
                        }
                    }
                });
            } else if (type == 2) {
                RelatedHolder holder;
                if (convertView == null) {
                    holder = new RelatedHolder();
                    convertView = LayoutInflater.from(activity).inflate(R.layout.item_video_thrid, null);
                    holder.relatedListView = convertView.findViewById(R.id.lv_video_related);
                    // Headers and footers are added before setAdapter below, because older Android
                    // versions throw if they are added after an adapter is set. The related header
                    // appears only when there are related courses; the comment header is always
                    // added as the footer.
                    // A view sits in one list only: once an earlier adapter's row holds them, this
                    // row gets its own.
                    if (relatedHeaderView.getParent() != null) {
                        relatedHeaderView = LayoutInflater.from(activity).inflate(R.layout.head_related_view, null);
                    }
                    if (commentHeaderView.getParent() != null) {
                        commentHeaderView = LayoutInflater.from(activity).inflate(R.layout.head_com_view, null);
                    }
                    if (courseInfo.getRelatedList().size() > 0) {
                        holder.relatedListView.addHeaderView(relatedHeaderView);
                    }
                    holder.relatedListView.addFooterView(commentHeaderView);
                    relatedList.clear();
                    relatedList.addAll(courseInfo.getRelatedList());
                    convertView.setTag(holder);
                } else {
                    holder = (RelatedHolder) convertView.getTag();
                }

                holder.relatedListView.setAdapter(relatedAdapter);
                relatedAdapter.notifyDataSetChanged();
                // With the related header present, index 0 is the header and index size + 1 is the
                // comment footer, both ignored; for 3 related courses items 1 to 3 map to
                // relatedList 0 to 2. With none, the footer alone sits at index 0, which the first
                // branch ignores.
                holder.relatedListView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
                    @Override
                    public void onItemClick(AdapterView<?> parent, View view, int index, long id) {
                        MobclickAgent.onEvent(activity, "xueyuan_list_xiangguan");
                        if (!LoginPrefs.isLoggedIn()) {
                            AppUtils.showConfirmDialog(activity, "您还未登录，请先登录！");
                        } else if (index == 0) {
                        } else if (index == courseInfo.getRelatedList().size() + 1) {
                        } else {
                            // Switching course reuses this activity: the player resets, comments
                            // restart at page 1 and loadCourseDetail closes the dialog opened
                            // here.
                            videoId = relatedList.get(index - 1).getId();

                            progressDialog.setMessage("正在加载...");
                            progressDialog.show();
                            player.onVideoReset();
                            page = 1;
                            loadCourseDetail();
                        }
                    }
                });
            } else {
                CommentHolder holder;
                if (convertView == null) {
                    // Comment rows are inflated against parent with attachToRoot false, so their
                    // own layout parameters apply.
                    convertView = LayoutInflater.from(activity).inflate(R.layout.item_course_com_list, parent, false);
                    holder = new CommentHolder();
                    holder.avatar = convertView.findViewById(R.id.img_avatar);
                    holder.nickname = convertView.findViewById(R.id.tv_nickname);
                    holder.replyText = convertView.findViewById(R.id.tv_yinyong);
                    holder.content = convertView.findViewById(R.id.tv_content);
                    holder.time = convertView.findViewById(R.id.tv_time);
                    holder.authBadge=convertView.findViewById(R.id.img_auth_succeed);
                    convertView.setTag(holder);
                } else {
                    holder = (CommentHolder) convertView.getTag();
                }

                // Positions from 3 on map to comment index position - 3.
                CommentBean bean = commentList.get(position - 3);
                HttpHelper.getInstance().loadCircularImage(holder.avatar,bean.avatar);

                // The quoted reply line appears only when reply is non-null and non-empty.
                if (bean.reply == null || bean.reply.isEmpty()) {
                    holder.replyText.setVisibility(View.GONE);
                } else {
                    holder.replyText.setVisibility(View.VISIBLE);
                    holder.replyText.setText(bean.reply);
                }

                // Colours are set in both branches, because a recycled row would otherwise keep
                // the previous comment's colour.
                if ("1".equals(bean.system)) {  //系统评论显示为红色
                    holder.content.setTextColor(ContextCompat.getColor(activity, R.color.red));
                } else {
                    holder.content.setTextColor(ContextCompat.getColor(activity, R.color.text333));
                }
                holder.content.setText(bean.content);
                holder.nickname.setText(bean.author);
                holder.time.setText(bean.dateandtime);
            }
            return convertView;
        }

        /**
         * Caches the views of the intro row so rebinding does not search the layout again.
         */
        class IntroHolder {
            private TextView titleView;
            private TextView timeView;
            private TextView introView;
            private ImageView speakerPhoto;
            private TextView speakerName;
            private TextView departmentView;
            private TextView professionalView;
            private TextView hospitalView;
            private TextView lecturerView;
            private RelativeLayout introRow;
            private RelativeLayout speakerRow;
            ImageView expandIntroIcon;
            ImageView expandSpeakerIcon;

            MyGridView zanzhuGrid;
            TextView zanzhuTitle;
            View zanzhuContainer;
        }

        /**
         * Caches the nested list that shows chapterAdapter.
         */
        class ChapterHolder {
            MyListView chapterListView;
        }

        /**
         * Caches the nested list that shows relatedAdapter with its header and footer.
         */
        class RelatedHolder {
            MyListView relatedListView;
        }

        /**
         * Caches the views of one comment row.
         */
        class CommentHolder {
            ImageView avatar;
            TextView nickname;
            TextView replyText;
            TextView time;
            TextView content;
            public ImageView authBadge;
        }
    }

}
