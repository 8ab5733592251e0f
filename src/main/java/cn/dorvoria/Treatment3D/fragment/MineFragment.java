/*
 * Drives the profile tab, which shows the signed-in user's avatar and name, their verification
 * state, and shortcuts that mostly require login. On each resume while logged in, it either
 * fetches user info or reads the name and avatar cached in the LOGIN preferences. It fetches user
 * info on the first resume or after a failed fetch. It then always fetches the verification state,
 * which updateAuthView maps to one of four labels. Logged-out users see a login prompt with the
 * info and auth views hidden. Settings is opened for a result, and a logout result there clears
 * the login and posts an "exit" event on EventBus.
 */
package cn.dorvoria.Treatment3D.fragment;

import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.Bitmap;
import android.graphics.Paint;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import cn.dorvoria.Treatment3D.R;
import cn.dorvoria.Treatment3D.activity.AuthActivity;
import cn.dorvoria.Treatment3D.activity.AuthFilesFailActivity;
import cn.dorvoria.Treatment3D.activity.AuthSucceedActivity;
import cn.dorvoria.Treatment3D.activity.AuthenticatingActivity;
import cn.dorvoria.Treatment3D.activity.SettingActivity;
import cn.dorvoria.Treatment3D.base.BaseFragment;
import cn.dorvoria.Treatment3D.bean.AuthState;
import cn.dorvoria.Treatment3D.bean.EventInfo;
import cn.dorvoria.Treatment3D.bean.PersonInfo;
import cn.dorvoria.Treatment3D.util.ApiUrls;
import cn.dorvoria.Treatment3D.util.AppUtils;
import cn.dorvoria.Treatment3D.util.HttpHelper;
import cn.dorvoria.Treatment3D.util.JsonParser;
import cn.dorvoria.Treatment3D.util.JsonUtil;
import cn.dorvoria.Treatment3D.util.LoginPrefs;
import cn.dorvoria.Treatment3D.util.ToastUtil;

import com.alibaba.android.arouter.launcher.ARouter;

import org.greenrobot.eventbus.EventBus;
import org.xutils.image.ImageOptions;

public class MineFragment extends BaseFragment implements View.OnClickListener {
    private ImageView headImage;
    private TextView usernameText;
    private ImageOptions imageOptions;
    private SharedPreferences loginPrefs;
    /**
     * Starts true, which makes onResume call loadData. A successful response sets it false, and
     * later resumes then show the name and avatar cached in loginPrefs without refetching; after
     * an error the next resume fetches again.
     */
    private boolean shouldLoadUserInfo=true;
    private TextView authSucceedText;
    private TextView authFailText;
    private TextView authIngText;
    private TextView goAuthText;
    private TextView infoText;
    private LinearLayout authStatusLayout;

    /**
     * Starts as a blank AuthState from initViews and is replaced by each successful
     * fetchAuthState. startAuthActivity and updateAuthView both branch on its state string.
     */
    private AuthState authState;

    /**
     * Chooses the screen from the last fetched state. "success" goes to AuthSucceedActivity with
     * the type_id extra, "pending" to AuthenticatingActivity and "fail" to AuthFilesFailActivity.
     * Any other value goes to AuthActivity.
     */
    private void startAuthActivity(Intent intent) {
        if (authState.state.equals("success")){
            intent.setClass(context, AuthSucceedActivity.class);
            intent.putExtra("type_id",authState.type_id);
        }else if (authState.state.equals("pending")){
            intent.setClass(context, AuthenticatingActivity.class);
        }else if (authState.state.equals("fail")){
            intent.setClass(context, AuthFilesFailActivity.class);
        }else {
            intent.setClass(context, AuthActivity.class);
        }
        startActivity(intent);
    }

    /**
     * Stores the name and avatar URL under the "userName" and "img" keys, which onResume reads
     * back when no fetch is needed. commit writes synchronously before returning.
     */
    private void saveUserInfo(PersonInfo personInfo) {
        SharedPreferences.Editor editor=loginPrefs.edit();
        editor.putString("userName",personInfo.getUserName());
        editor.putString("img",personInfo.getImg());
        editor.commit();
    }

    @Override
    protected void loadData() {
        if (LoginPrefs.isLoggedIn()){
            // The logged-in uid is formatted into userInfoUrl.
            HttpHelper.getInstance().getJsonMaybeDecrypt(String.format(ApiUrls.userInfoUrl, LoginPrefs.getUid()), null,
                    false,new HttpHelper.ResultListener() {
                @Override
                public void onSuccess2(String result) {
                    // Clearing the flag makes later resumes use the cached values written by
                    // saveUserInfo instead of refetching.
                    shouldLoadUserInfo=false;
                    PersonInfo personInfo= JsonParser.parsePersonInfo(result);
                    org.xutils.x.image().bind(headImage,personInfo.getImg(),imageOptions);
                    usernameText.setText(personInfo.getUserName());
                    saveUserInfo(personInfo);
                }

                @Override
                public void onError2(String message) {
                    // Short server messages are shown as they are. A message of 20 or more
                    // characters, for example 25, is replaced by a generic retry toast.
                    // shouldLoadUserInfo stays true, so the next resume retries.
                    if(message.length()<20){
                        ToastUtil.showToast(message);
                    }else{
                        ToastUtil.showToast("数据刷新失败,请重试!");
                    }
                }
            });
        }else{
            infoText.setVisibility(View.GONE);
            usernameText.setText("点击去登录");
        }
    }

    @Override
    protected int getLayoutId() {
        return R.layout.fragment_third;
    }

    @Override
    protected void initViews(View view) {
        authState=new AuthState();
        // The avatar is decoded as RGB_565 and cropped to a circle, with user_pp shown both while
        // loading and on failure.
        imageOptions = new ImageOptions.Builder()
                .setConfig(Bitmap.Config.RGB_565)
                .setLoadingDrawableId(R.mipmap.user_pp)
                .setCircular(true)
                .setFailureDrawableId(R.mipmap.user_pp)
                .build();
        // The same preferences file is written by saveUserInfo and read in onResume.
        loginPrefs=context.getSharedPreferences("LOGIN",Context.MODE_PRIVATE);
        findTypedView(R.id.ll_layout).setOnClickListener(this);
        // tv_info is also stored as infoText below. It opens the personal page without a login
        // check, relying on onResume hiding it when logged out.
        findTypedView(R.id.tv_info).setOnClickListener(this);
        findTypedView(R.id.ll_auth_layout).setOnClickListener(this);
        findTypedView(R.id.ll_collect).setOnClickListener(this);
        findTypedView(R.id.ll_download).setOnClickListener(this);
        findTypedView(R.id.ll_feedback).setOnClickListener(this);
        findTypedView(R.id.ll_setting).setOnClickListener(this);
        headImage=findTypedView(R.id.img_head);
        usernameText=findTypedView(R.id.tv_username);
        infoText=findTypedView(R.id.tv_info);

        authStatusLayout=findTypedView(R.id.ll_auth_status);
        authSucceedText=findTypedView(R.id.tv_auth_succeed);
        authIngText=findTypedView(R.id.tv_auth_ing);
        authFailText=findTypedView(R.id.tv_auth_fail);
        goAuthText=findTypedView(R.id.tv_go_auth);

        goAuthText.getPaint().setFlags(Paint.UNDERLINE_TEXT_FLAG); //下划线
        goAuthText.getPaint().setAntiAlias(true);//抗锯齿

    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Request code 100 matches the settings launch in onClick, and result code 200 is treated
        // as logout. The exit event lets other subscribers react to it.
        if (requestCode==100 && resultCode==200){
            LoginPrefs.clearLogin();
            EventInfo info=new EventInfo();
            info.action="exit";
            EventBus.getDefault().post(info);
        }
    }

    @Override
    public void onClick(View view) {
        // A fresh Intent is made per click, but only the auth and settings branches use it.
        Intent intent=new Intent();
        switch (view.getId()){
            case R.id.tv_info:
                ARouter.getInstance().build("/app/personal").navigation();
                break;
            case R.id.ll_layout:
                if (LoginPrefs.isLoggedIn()){
                    ARouter.getInstance().build("/app/personal").navigation();
                }else {
                    ARouter.getInstance().build("/app/login").withString("action","").navigation();
                }
                break;
            case R.id.ll_auth_layout:
                if(LoginPrefs.isLoggedIn()){
                    startAuthActivity(intent);
                }else {
                    AppUtils.showConfirmDialog(context, "此功能需要登录,是否去登录?");
                }
                break;
            case R.id.ll_collect:
                if(LoginPrefs.isLoggedIn()){
                    ARouter.getInstance().build("/app/mycollect").navigation();
                }else {
                    AppUtils.showConfirmDialog(context, "登录后可以查看,是否去登录?");
                }
                break;
            case R.id.ll_download:
                if(LoginPrefs.isLoggedIn()){
                    ARouter.getInstance().build("/app/mydownload").navigation();
                }else {
                    AppUtils.showConfirmDialog(context, "登录后可以查看,是否去登录?");
                }
                break;
            case R.id.ll_feedback:
                if(LoginPrefs.isLoggedIn()){
                    ARouter.getInstance().build("/app/feedback").navigation();
                }else {
                    AppUtils.showConfirmDialog(context, "此功能需要登录,是否去登录?");
                }
                break;
            case R.id.ll_setting:
                intent.setClass(context,SettingActivity.class);
                // Settings receives the current login state, and the result comes back to
                // onActivityResult.
                intent.putExtra("isLogin",LoginPrefs.isLoggedIn());
                startActivityForResult(intent,100);
                break;
        }
    }

    @Override
    public void onResume() {
        super.onResume();
        if (LoginPrefs.isLoggedIn()){
            infoText.setVisibility(View.VISIBLE);
            authStatusLayout.setVisibility(View.VISIBLE);
            // The cached path falls back to a default nickname when no "userName" was saved.
            if(!shouldLoadUserInfo){
                usernameText.setText(loginPrefs.getString("userName", "暂无昵称"));
                org.xutils.x.image().bind(headImage,loginPrefs.getString("img",""),imageOptions);
            }else{
                loadData();
            }
            // Verification state is refetched on every logged-in resume, regardless of
            // shouldLoadUserInfo.
            fetchAuthState();
        }else {
            infoText.setVisibility(View.GONE);
            authStatusLayout.setVisibility(View.GONE);
            usernameText.setText("点击去登录");
            // Resets the avatar so a previous user's image is not left showing after logout.
            headImage.setImageResource(R.mipmap.user_pp);
        }
    }

    public void fetchAuthState(){
        HttpHelper.getInstance().getJsonMaybeDecrypt(ApiUrls.isVerifiedUrl, null,
                false, new HttpHelper.ResultListener() {
            @Override
            public void onSuccess2(String result) {
                // The response is parsed into authState before the labels are redrawn, so
                // startAuthActivity then also sees the new state.
                authState=JsonUtil.fromJsonResult(result, AuthState.class);
                updateAuthView();

            }

            @Override
            public void onError2(String message) {
                ToastUtil.showToast(message);
            }
        });
    }

    /**
     * Exactly one of the four auth labels is made visible. The last branch covers any state other
     * than the three known strings.
     */
    public void updateAuthView(){
        if (authState.state.equals("success")){
            authSucceedText.setVisibility(View.VISIBLE);
            authFailText.setVisibility(View.GONE);
            authIngText.setVisibility(View.GONE);
            goAuthText.setVisibility(View.GONE);
        }else if (authState.state.equals("pending")){
            authSucceedText.setVisibility(View.GONE);
            authFailText.setVisibility(View.GONE);
            authIngText.setVisibility(View.VISIBLE);
            goAuthText.setVisibility(View.GONE);
        }else if (authState.state.equals("fail")){
            authSucceedText.setVisibility(View.GONE);
            authFailText.setVisibility(View.VISIBLE);
            authIngText.setVisibility(View.GONE);
            goAuthText.setVisibility(View.GONE);
        }else {
            authSucceedText.setVisibility(View.GONE);
            authFailText.setVisibility(View.GONE);
            authIngText.setVisibility(View.GONE);
            goAuthText.setVisibility(View.VISIBLE);
        }
    }


    @Override
    protected String getUmengName() {
        return "我的";
    }
}
