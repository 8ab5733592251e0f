/*
 * Provides the home-screen search, which takes one keyword and six category buttons. Tapping any
 * category trims the keyword and opens that category's result page through ARouter; cancel closes
 * the screen. Each destination route expects its own extra names ("keyword", "name" or "key") and
 * some also take a "type" or "from" marker. The drug and imaging categories first check the stored
 * login state and, when logged out, show a confirm dialog instead of navigating.
 */
package cn.dorvoria.Treatment3D.activity;

import com.alibaba.android.arouter.facade.annotation.Route;
import android.view.View;
import android.widget.EditText;

import cn.dorvoria.Treatment3D.R;
import cn.dorvoria.Treatment3D.base.BaseActivity;
import cn.dorvoria.Treatment3D.util.AppUtils;
import cn.dorvoria.Treatment3D.util.LoginPrefs;
import cn.dorvoria.Treatment3D.util.ToastUtil;

import com.alibaba.android.arouter.launcher.ARouter;

/**
 * Description：首页全局搜索
 */
@Route(path = "/app/allsearch")
public class AllSearchActivity extends BaseActivity implements View.OnClickListener{

    /**
     * Shared by every category, so switching categories reuses the same typed text.
     */
    private EditText et_search;

    @Override
    protected int getLayoutId() {
        return R.layout.activity_all_serach;
    }

    @Override
    protected String getUmengName() {
        return "首页全局搜索";
    }

    @Override
    protected void initViews() {
        et_search = findTypedView(R.id.et_search);
        findTypedView(R.id.tv_cancel).setOnClickListener(this);
        findTypedView(R.id.tv_yingxiang).setOnClickListener(this);
        findTypedView(R.id.tv_jibing).setOnClickListener(this);
        findTypedView(R.id.tv_yaopin).setOnClickListener(this);
        findTypedView(R.id.tv_jiancha).setOnClickListener(this);
        findTypedView(R.id.tv_lujing).setOnClickListener(this);
        findTypedView(R.id.tv_zhinan).setOnClickListener(this);
    }

    @Override
    protected void loadData() {

    }

    @Override
    public void onClick(View v) {

        // Only cancel is handled here; every other registered view passes its id on, so each
        // category button must also have a case in searchs.
        switch (v.getId()){
            case R.id.tv_cancel:
                finish();
                break;
            default:
                searchs(v.getId());
                break;
        }
    }

    /**
     * Takes the id of the tapped category view and chooses the destination route from it; an id
     * with no case hides the keyboard and does nothing else.
     */
    private void searchs(int resId){
        String et_keyword = et_search.getText().toString().trim();
        // The check runs on the trimmed text, so input of only spaces counts as empty and only
        // shows the prompt toast.
        if (et_keyword.isEmpty()){
            ToastUtil.showToast("请输入关键字");
        }else {
            //开始搜索
            AppUtils.hideKeyboard(activity, et_search.getWindowToken());
            switch (resId){
                case R.id.tv_jiancha://检查
                    // The display name wraps the keyword in quotes; for the keyword abc it becomes
                    // "abc" followed by the result-suffix text.
                    ARouter.getInstance().build("/app/fujzlist2")
                            .withString("keyword", et_keyword)
                            .withString("name", "\""+et_keyword+"\"的搜索结果")
                            .navigation();
                    break;
                case R.id.tv_jibing://疾病
                    ARouter.getInstance().build("/app/jibingresult2")
                            .withString("type","search")
                            .withString("name", et_keyword)
                            .navigation();
                    break;
                case R.id.tv_lujing://路径
                    ARouter.getInstance().build("/app/cliniclist")
                            .withString("keyword", et_keyword)
                            .withString("from", "search")
                            .navigation();
                    break;
                case R.id.tv_yaopin://药品
                    // The login check runs on every tap, so logging in elsewhere and returning
                    // lets the same keyword go through without retyping.
                    if (LoginPrefs.isLoggedIn()){
                        ARouter.getInstance().build("/app/medresult")
                                .withString("type", "1")
                                .withString("key", et_keyword)
                                .navigation();
                    }else {
                        AppUtils.showConfirmDialog(this, "登录后可查看,是否去登录?");
                    }
                    break;
                case R.id.tv_yingxiang://影像
                    if (LoginPrefs.isLoggedIn()){
                        ARouter.getInstance().build("/app/yxsearch")
                                .withString("key", et_keyword)
                                .navigation();
                    }else {
                        AppUtils.showConfirmDialog(this, "登录后可查看,是否去登录?");
                    }
                    break;
                case R.id.tv_zhinan://指南
                    ARouter.getInstance().build("/app/znresult")
                            .withString("name", et_keyword)
                            .navigation();
                    break;
            }
        }
    }
}
