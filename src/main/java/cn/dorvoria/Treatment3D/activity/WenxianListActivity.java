/*
 * Hosts a LiteratureFragment list under a heading taken from the "title" extra, or "最新文献" (latest
 * literature) when that is null or empty. articleId and title are public so the ARouter injector
 * can assign them. initViews reads both, so they must be injected before it runs. The list itself
 * comes from the fragment, which receives articleId as its "id" argument, so loadData has nothing
 * to do. onClick goes back for any view, and only the back icon registers it.
 */
package cn.dorvoria.Treatment3D.activity;

import android.os.Bundle;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentTransaction;
import android.view.View;
import android.view.View.OnClickListener;
import android.widget.TextView;

import cn.dorvoria.Treatment3D.R;
import cn.dorvoria.Treatment3D.base.BaseActivity;
import cn.dorvoria.Treatment3D.fragment.LiteratureFragment;

import com.alibaba.android.arouter.facade.annotation.Route;

@Route(path = "/app/wenxianlist")
public class WenxianListActivity extends BaseActivity implements OnClickListener {

    public String articleId;
    public String title;
    private TextView titleView;
    private LiteratureFragment listFragment;

    @Override
    protected int getLayoutId() {
        return R.layout.activity_zhinanlist;
    }

    @Override
    protected String getUmengName() {
        return null;
    }

    @Override
    protected void initViews() {
        titleView = findTypedView(R.id.tv_more);
        if (title != null && !title.isEmpty()) {
            titleView.setText(title);
        } else {
            titleView.setText("最新文献");
        }
        findTypedView(R.id.iv_pd_back)
                .setOnClickListener(this);

        FragmentManager fragmentManager = getSupportFragmentManager();
        // The fragment is added only once, and the "id" argument is passed through to it. After a
        // configuration change the fragment manager has already restored it.
        listFragment = (LiteratureFragment) fragmentManager.findFragmentById(R.id.container_fragment);
        if (listFragment == null) {
            listFragment = new LiteratureFragment();

            Bundle args = new Bundle();
            args.putString("id", articleId);
            listFragment.setArguments(args);

            FragmentTransaction transaction = fragmentManager.beginTransaction();
            transaction.add(R.id.container_fragment, listFragment);
            transaction.commit();
        }
    }

    @Override
    protected void loadData() {
    }

    @Override
    public void onClick(View v) {
        // Only the back icon has this listener, so every click here means going back.
        onBackPressed();
    }
}
