/*
 * Fragment base that does not load from onCreateView. Loading is driven by setUserVisibleHint,
 * which records isVisible and calls lazyLoadData each time the hint turns true. The root view is
 * inflated once, passed to findView, and reused after being detached from any former parent.
 * onDestroy clears the stored context and cancels outstanding requests in mCancelable and
 * mCancelables. Page analytics bracket onResume and onPause when getUmengName is non-empty.
 */
package cn.dorvoria.Treatment3D.base;

import android.app.ProgressDialog;
import android.content.Context;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import java.util.ArrayList;
import java.util.List;

import org.xutils.common.Callback;

public abstract class BaseLazyFragment extends Fragment {
    protected Callback.Cancelable mCancelable = null;
    protected List<Callback.Cancelable> mCancelables = new ArrayList<>();
    protected ProgressDialog mDialog;
    protected Context mContext = null;
    private View rootView;

    /**
     * Mirrors the latest hint from setUserVisibleHint; true only while the fragment is marked
     * visible to the user.
     */
    protected boolean isVisible;// 是否对用户可见

    protected abstract int getLayoutId();

    protected abstract void findView(View view);

    protected abstract String getUmengName();


    /**
     * Looks ids up inside the cached root; before onCreateView has run, rootView is null.
     */
    protected <T extends View> T $(int id) {
        return rootView.findViewById(id);
    }

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        this.mContext = context;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        mDialog = new ProgressDialog(mContext);
        mDialog.setMessage("正在加载,请稍候...");
        mDialog.setCanceledOnTouchOutside(false);
        if (rootView == null) {
            // Inflated once with no parent; findView runs only on this first inflation, not when
            // the cached view is reused.
            rootView = inflater.inflate(getLayoutId(), null);
            findView(rootView);
        }
        // 缓存的rootView需要判断是否已经被加过parent，
        // 如果有parent需要从parent删除
        ViewGroup parent = (ViewGroup) rootView.getParent();
        if (parent != null) {
            parent.removeView(rootView);
        }
        return rootView;
    }

    @Override
    public void onDestroy() {
        // Here the superclass runs first and cancellation after it, the reverse of the order in
        // the other base classes.
        super.onDestroy();

        if (mContext != null) {
            mContext = null;
        }
        if (mCancelable != null) {
            if (!mCancelable.isCancelled()) {
                mCancelable.cancel();
            }
        }
        for (Callback.Cancelable c : mCancelables) {
            if (c != null) {
                if (!c.isCancelled()) {
                    c.cancel();
                }
            }
        }

    }

    @Override
    public void onPause() {
        super.onPause();
        if (getUmengName() != null && !getUmengName().isEmpty()) {
            com.umeng.analytics.MobclickAgent.onPageEnd(getUmengName());
        }
    }

    @Override
    public void onResume() {
        super.onResume();
        if (getUmengName() != null && !getUmengName().isEmpty()) {
            com.umeng.analytics.MobclickAgent.onPageStart(getUmengName());
        }
    }

    protected boolean isPrepared;

    protected boolean mHasLoadedOnce;

    /**
     * @param isVisibleToUser 是否对用户可见
     */
    @Override
    public void setUserVisibleHint(boolean isVisibleToUser) {
        super.setUserVisibleHint(isVisibleToUser);
        // The hint is read back from the superclass after being stored. Each switch to visible
        // calls lazyLoadData again, not only the first time.
        if (this.getUserVisibleHint()) {
            isVisible = true;
            lazyLoadData();
        } else {
            isVisible = false;

        }
    }


    /**
     * 延迟加载
     * 子类必须重写此方法
     */
    protected abstract void lazyLoadData();


}
