/*
 * Shared list screen. It supplies a fixed layout, finds its header, side bar and list views, and
 * wires pull-to-refresh and scroll-to-end paging onto the page field; both call back into
 * loadData. Subclasses choose with isRefreshEnabled whether the swipe gesture works, and fill the
 * list in setupList, which runs last in initViews. Paging stays off until
 * setLoadMoreEnabled(true). Nothing in this class clears loadingMore, so a further page is
 * requested only after a subclass sets it back to false.
 */
package cn.dorvoria.Treatment3D.base;

import android.support.v4.content.ContextCompat;
import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import cn.dorvoria.Treatment3D.R;
import cn.dorvoria.Treatment3D.custorm.ListDividerDecoration;
import cn.dorvoria.Treatment3D.custorm.sortlistview.SideBar;

public abstract class BaseListActivity extends BaseActivity {

    protected LinearLayout shareLayout, searchLayout;
    /**
     * page is 1-based and is the value loadData should request; pageSize is not read in this
     * class.
     */
    protected int page = 1, pageSize = 10;
    protected SwipeRefreshLayout swipeRefreshLayout;
    protected RecyclerView recyclerView;
    protected SideBar sideBar;
    protected TextView dialogText, titleText;
    /**
     * loadMoreEnabled gates the scroll listener; loadingMore blocks a second page request while
     * one is pending.
     */
    protected boolean loadMoreEnabled, loadingMore;
    private LinearLayoutManager layoutManager;
    protected ImageView collectImage;
    protected View shareImage;

    protected void setLoadMoreEnabled(boolean enable) {
        this.loadMoreEnabled = enable;
    }

    @Override
    protected int getLayoutId() {
        return R.layout.activity_list;
    }

    @Override
    protected void initViews() {
        // The dialog is shown before any views are bound, because BaseActivity calls loadData
        // right after initViews; nothing here dismisses it.
        progressDialog.show();
        searchLayout = findTypedView(R.id.ll_search_layout);
        shareLayout = findTypedView(R.id.ll_share_coll);
        collectImage = findTypedView(R.id.img_collect);
        shareImage = findTypedView(R.id.img_share);
        dialogText = findTypedView(R.id.dialog);
        sideBar = findTypedView(R.id.sidrbar);
        swipeRefreshLayout = findTypedView(R.id.swipe_refresh_layout_list);
        swipeRefreshLayout.setColorSchemeResources(R.color.app_color);
        recyclerView = findTypedView(R.id.recyclerView_list_activity);
        titleText = findTypedView(R.id.title_list);

        if (isRefreshEnabled()) {
            swipeRefreshLayout
                    .setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {
                        @Override
                        public void onRefresh() {
                            swipeRefreshLayout.setRefreshing(true);
                            // A refresh resets paging to page 1 before reloading.
                            page = 1;
                            loadData();
                        }

                    });
        } else {
            // With refresh off, the layout is disabled so the pull gesture does nothing.
            swipeRefreshLayout.setEnabled(false);
        }

        findTypedView(R.id.imageView_login_back).setOnClickListener(
                new View.OnClickListener() {

                    @Override
                    public void onClick(View view) {
                        onBackPressed();
                    }
                });
        layoutManager = new LinearLayoutManager(BaseListActivity.this);
        recyclerView.addItemDecoration(new ListDividerDecoration(BaseListActivity.this,
                0, 1, ContextCompat.getColor(this,
                R.color.gray)));
        recyclerView.setLayoutManager(layoutManager);
        recyclerView.addOnScrollListener(new RecyclerView.OnScrollListener() {
            @Override
            public void onScrollStateChanged(RecyclerView recyclerView, int newState) {
                if (loadMoreEnabled) {
                    super.onScrollStateChanged(recyclerView, newState);
                    switch (newState) {
                        case RecyclerView.SCROLL_STATE_IDLE:
                            // Fires only when scrolling stops with the last adapter item visible.
                            // For example, with 10 items position 9 must be on screen; page then
                            // goes from 1 to 2 and loadData runs.
                            if (layoutManager.findLastVisibleItemPosition() == layoutManager.getItemCount() - 1
                                    && !loadingMore) {
                                loadingMore = true;
                                page += 1;
                                loadData();
                            }
                            break;
                    }
                }
            }
        });

        // setupList runs after the layout manager, divider and listeners are in place.
        setupList();
    }

    protected abstract boolean isRefreshEnabled();

    protected abstract void setupList();
}
