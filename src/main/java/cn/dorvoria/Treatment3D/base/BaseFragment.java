/*
 * Base for fragments that inflate their layout once and reuse it. The first onCreateView inflates
 * it and calls initViews; later calls only detach the cached root from any old parent. Every
 * onCreateView calls loadData. onAttach stores the context used by the loading dialog and
 * subclasses. onDestroy clears that context and cancels pending requests held in cancelable or
 * cancelables. Page analytics start in onResume and end in onPause when getUmengName gives a
 * non-empty name.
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

public abstract class BaseFragment extends Fragment {
    protected Callback.Cancelable cancelable = null;
    protected List<Callback.Cancelable> cancelables = new ArrayList<>();
    protected ProgressDialog progressDialog;
    protected Context context = null;
    private View rootView;

    protected abstract int getLayoutId();

    protected abstract void initViews(View view);

    protected abstract void loadData();

    protected abstract String getUmengName();

    /**
     * Searches inside the cached root, so it works only after onCreateView has inflated it; before
     * that rootView is null.
     */
    protected <T extends View> T findTypedView(int id) {
        return rootView.findViewById(id);
    }

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        this.context = context;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        // A new dialog is built on each onCreateView, even when the root view is reused.
        progressDialog = new ProgressDialog(context);
        progressDialog.setMessage("正在加载,请稍候...");
        progressDialog.setCanceledOnTouchOutside(false);
        if (rootView == null) {
            // Inflated with no parent so it can be returned and attached by the fragment manager;
            // initViews runs only for this first inflation.
            rootView = inflater.inflate(getLayoutId(), null);
            initViews(rootView);
        }
        // 缓存的rootView需要判断是否已经被加过parent，
        // 如果有parent需要从parent删除
        ViewGroup parent = (ViewGroup) rootView.getParent();
        // A cached root still attached to its old container must be removed, or returning it again
        // fails because a view can have only one parent.
        if (parent != null) {
            parent.removeView(rootView);
        }
        // Runs on every view creation, so coming back to this fragment reloads its data.
        loadData();
        return rootView;
    }

    @Override
    public void onDestroy() {
        if (context != null) {
            context = null;
        }
        if (cancelable != null) {
            if (!cancelable.isCancelled()) {
                cancelable.cancel();
            }
        }
        for (Callback.Cancelable c : cancelables) {
            if (c != null) {
                if (!c.isCancelled()) {
                    c.cancel();
                }
            }
        }
        super.onDestroy();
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
}
