/*
 * Edits which channels are subscribed, using two grids: the upper grid holds the subscribed
 * channels and the lower grid holds the rest of the channel list fetched from the server.
 * initViews reads the subscribed channels from the local database, or uses seven built-in
 * defaults, and records their ids. loadData's response fills the lower grid with every channel
 * whose id is not among those ids. Clicking a cell appends its channel to the other grid's
 * adapter, animates a snapshot image from the clicked cell to the new last cell, and removes the
 * hidden source cell when the animation ends. Leaving the screen through the back key or the back
 * icon rewrites the database rows from userChannels whenever userAdapter reports a change.
 */
package cn.dorvoria.Treatment3D.activity;

import android.graphics.Bitmap;
import android.os.Handler;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.Animation;
import android.view.animation.AnimationSet;
import android.view.animation.TranslateAnimation;
import android.widget.AdapterView;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import cn.dorvoria.Treatment3D.R;
import cn.dorvoria.Treatment3D.adapter.ChannelAdapter;
import cn.dorvoria.Treatment3D.adapter.ChannelAdapter2;
import cn.dorvoria.Treatment3D.base.BaseActivity;
import cn.dorvoria.Treatment3D.bean.ChannelItem;
import cn.dorvoria.Treatment3D.bean.CourseChannelItem;
import cn.dorvoria.Treatment3D.custorm.DragGrid;
import cn.dorvoria.Treatment3D.custorm.MyGridView;
import cn.dorvoria.Treatment3D.util.ApiUrls;
import cn.dorvoria.Treatment3D.util.AppUtils;
import cn.dorvoria.Treatment3D.util.HttpHelper;
import cn.dorvoria.Treatment3D.util.JsonParser;
import cn.dorvoria.Treatment3D.util.ToastUtil;

import java.util.ArrayList;
import java.util.List;

import org.xutils.DbManager;
import org.xutils.ex.DbException;
import org.xutils.x;

/**
 * 学分会
 */
public class CourseChannelActivity extends BaseActivity implements View.OnClickListener, AdapterView.OnItemClickListener {

    /**
     * Upper grid of subscribed channels; clicking any cell except the first moves that channel
     * down to otherGridView.
     */
    private DragGrid userGridView;
    /**
     * Lower grid of unsubscribed channels; clicking a cell moves that channel up to userGridView.
     */
    private MyGridView otherGridView;
    /**
     * 用户栏目对应的适配器，可以拖动
     */
    private ChannelAdapter2 userAdapter;
    /**
     * 其它栏目对应的适配器
     */
    private ChannelAdapter otherAdapter;
    /**
     * 已订阅的频道id
     */
    private ArrayList<String> savedChannelIds;
    /**
     * Unsubscribed channels backing otherAdapter; only loadData's response fills it, and it skips
     * any id in savedChannelIds.
     */
    private ArrayList<ChannelItem> otherChannels = new ArrayList<>();
    /**
     * Subscribed channels in display order; loadChannels fills it and saveChannels writes it back
     * to the database.
     */
    private ArrayList<ChannelItem> userChannels = new ArrayList<>();
    /**
     * 是否在移动，由于这边是动画结束后才进行的数据更替，设置这个限制为了避免操作太频繁造成的问题
     */
    private boolean isAnimating = false;
    /**
     * xUtils database handle opened in initViews and used to read and replace the
     * CourseChannelItem rows.
     */
    private DbManager dbManager;

    @Override
    protected int getLayoutId() {
        return R.layout.channel_activity;
    }

    @Override
    protected String getUmengName() {
        return "学分会议订阅栏";
    }

    @Override
    protected void initViews() {
        // The database must be open before loadChannels queries it a few lines below.
        dbManager = x.getDb(AppUtils.getDaoConfig());
        // The dialog stays up until loadData's request finishes, because both of its callbacks
        // dismiss it.
        progressDialog.show();
        findTypedView(R.id.iv_pd_back).setOnClickListener(this);
        ((TextView) findTypedView(R.id.tv_title)).setText("视频订阅栏");

        userGridView = findTypedView(R.id.userGridView);
        userGridView.setLeastSaveNum(1);  //至少要保存一个
        otherGridView = findTypedView(R.id.otherGridView);
        //获取数据库里保存的频道信息
        loadChannels();
        // The ids are copied right after loadChannels and are not updated when items move later.
        // loadData's callback reads this list, so it must exist before the response arrives.
        savedChannelIds = new ArrayList<>();
        for (int i = 0; i < userChannels.size(); i++) {
            savedChannelIds.add(userChannels.get(i).list_id);
        }
        //设置适配器
        userAdapter = new ChannelAdapter2(this, userChannels, 1);
        userGridView.setAdapter(userAdapter);
        otherAdapter = new ChannelAdapter(this, otherChannels);
        otherGridView.setAdapter(otherAdapter);
        //设置item点击监听
        otherGridView.setOnItemClickListener(this);
        userGridView.setOnItemClickListener(this);
    }

    @Override
    protected void loadData() {
        // On success otherChannels is cleared and rebuilt from the response. For example, saved
        // ids "0" to "6" and a server list with ids "0" to "9" leave only ids "7", "8" and "9" in
        // the lower grid. A null parse result keeps the old grid and shows a toast.
        HttpHelper.getInstance().getJsonMaybeDecrypt(ApiUrls.cmeNavListUrl, null, false, new HttpHelper.ResultListener() {
            @Override
            public void onSuccess2(String json) {
                List<ChannelItem> list = JsonParser.parseChannelList(json);
                if (list != null) {
                    otherChannels.clear();
                    for (int i = 0; i < list.size(); i++) {
                        if (!savedChannelIds.contains(list.get(i).list_id))
                            otherChannels.add(list.get(i));
                    }
                    otherAdapter.notifyDataSetChanged();
                } else
                    ToastUtil.showToast("数据解析异常,请重试!");
                progressDialog.dismiss();
            }

            @Override
            public void onError2(String message) {
                ToastUtil.showToast(message);
                progressDialog.dismiss();
            }
        });
    }


    /**
     * When the table is empty or the query throws, seven built-in channels with ids "0" to "6" are
     * used. Otherwise each stored row's name and list_id are copied in the order that findAll
     * returns them.
     */
    private void loadChannels() {
        List<CourseChannelItem> list;
        try {
            list = dbManager.selector(CourseChannelItem.class).findAll();
        } catch (DbException e) {
            e.printStackTrace();
            list = null;
        }
        if (list == null || list.size() == 0) {
            userChannels.add(new ChannelItem("全部", "0"));
            userChannels.add(new ChannelItem("心内科", "1"));
            userChannels.add(new ChannelItem("呼吸科", "2"));
            userChannels.add(new ChannelItem("消化科", "3"));
            userChannels.add(new ChannelItem("内分泌科", "4"));
            userChannels.add(new ChannelItem("神经内科", "5"));
            userChannels.add(new ChannelItem("肿瘤内科", "6"));
        } else {
            for (int i = 0; i < list.size(); i++) {
                userChannels.add(new ChannelItem(list.get(i).name, list.get(i).list_id));
            }
        }
    }

    @Override
    public void onBackPressed() {
        // If anything changed, the rows are saved and finish() is called directly in place of
        // super.onBackPressed().
        if (userAdapter.isChanged()) {
            saveChannels();
            finish();
        } else
            super.onBackPressed();
    }

    /**
     * 组装添加动画ViewGroup
     */
    private ViewGroup addOverlayLayout() {
        // The full-size LinearLayout is placed on top of the window's decor view, so the moving
        // image can be drawn across both grids. animateItemMove removes it from the decor view
        // when the animation ends.
        ViewGroup decorView = (ViewGroup) getWindow().getDecorView();
        LinearLayout overlayLayout = new LinearLayout(this);
        overlayLayout.setLayoutParams(new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.MATCH_PARENT));
        decorView.addView(overlayLayout);
        return overlayLayout;
    }

    /**
     * 动画移动item
     *
     * @param moveView item
     * @param startLocation 点击时的起始坐标
     * @param endLocation 目标终点坐标
     * @param channel 我们点击的那条item
     * @param clickGridView 我们点击的是那个GridView
     */
    private void animateItemMove(final View moveView, int[] startLocation, int[] endLocation, final ChannelItem channel,
                                 final GridView clickGridView) {
        // moveView is the ImageView that createDragImage has just built, and it is not yet
        // attached to a window, so this reads the window origin. TranslateAnimation deltas are
        // offsets from the view's laid-out position, so placing the image at (0, 0) lets the start
        // and end window coordinates serve directly as the path.
        int[] initLocation = new int[2]; //平移动画的初始坐标
        moveView.getLocationInWindow(initLocation);
        // 将移动的view加入动画图层
        final ViewGroup overlayLayout = addOverlayLayout();
        final View animatingItem = addViewAt(overlayLayout, moveView, initLocation);
        TranslateAnimation translateAnimation = new TranslateAnimation(startLocation[0], endLocation[0], startLocation[1], endLocation[1]);
        // The move takes 300 ms. setFillAfter(false) makes the image snap back when the move
        // finishes, which does not show because onAnimationEnd removes the image.
        translateAnimation.setDuration(300L);
        AnimationSet animationSet = new AnimationSet(true);
        animationSet.setFillAfter(false);
        animationSet.addAnimation(translateAnimation);
        animatingItem.startAnimation(animationSet);
        // Attaching the listener after startAnimation still works, because the animation starts on
        // the next draw pass. isAnimating stays true until onAnimationEnd runs.
        animationSet.setAnimationListener(new Animation.AnimationListener() {
            @Override
            public void onAnimationStart(Animation animation) {
                isAnimating = true;
            }

            @Override
            public void onAnimationRepeat(Animation animation) {
            }

            @Override
            public void onAnimationEnd(Animation animation) {
                overlayLayout.removeView(animatingItem);  //动画结束移除这个item
                ((ViewGroup) getWindow().getDecorView()).removeView(overlayLayout);
                // A DragGrid as the click source means the channel left the upper grid. In that
                // case the lower grid becomes editable again and userAdapter drops its hidden
                // item. In the other case drag is re-enabled on the upper grid and otherAdapter
                // drops its hidden channel.
                if (clickGridView instanceof DragGrid) {
                    otherAdapter.setEditable(true);  //动画结束后允许编辑
                    otherAdapter.notifyDataSetChanged();
                    userAdapter.removeSelectedItem();  //删除不可见的DragItem
                } else {
                    userAdapter.setDragEnabled(true);
                    userAdapter.notifyDataSetChanged();
                    otherAdapter.removeSelectedChannel();  //删除不可见的DragItem
                }
                isAnimating = false;
            }
        });
    }

    /**
     * 动画图层添加View
     */
    private View addViewAt(ViewGroup parent, View view, int[] location) {
        // The view is offset inside the overlay by left and top margins equal to the given window
        // coordinates. With (0, 0) it sits at the overlay's top-left corner.
        int x = location[0];
        int y = location[1];
        parent.addView(view);
        LinearLayout.LayoutParams layoutParams = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT, LinearLayout.LayoutParams.WRAP_CONTENT);
        layoutParams.leftMargin = x;
        layoutParams.topMargin = y;
        view.setLayoutParams(layoutParams);
        return view;
    }

    /**
     * 创建移动的item镜像
     *
     * @param view 点击的item
     */
    private ImageView createDragImage(View view) {
        // The cache is rebuilt so it captures the cell as it looks now. Bitmap.createBitmap then
        // copies it, so the image survives the cache being released by
        // setDrawingCacheEnabled(false).
        view.destroyDrawingCache();
        view.setDrawingCacheEnabled(true);
        Bitmap cache = Bitmap.createBitmap(view.getDrawingCache());
        view.setDrawingCacheEnabled(false);
        ImageView iv = new ImageView(this);
        iv.setImageBitmap(cache);
        return iv;
    }

    /**
     * 点击GridView监听
     */
    @Override
    public void onItemClick(AdapterView<?> parent, View view, final int position, long id) {
        // isAnimating turns true only in onAnimationStart, after the 50 ms delay below, so it
        // blocks clicks while the 300 ms move runs.
        if (isAnimating)  //当前有item在移动时禁止点击
            return;
        final ImageView moveImage = createDragImage(view); //创建移动的鬼影
        if (moveImage == null)
            return;
        int [] startLocation = new int[2];
        switch (parent.getId()) {
            case R.id.userGridView:
                // Position 0 never leaves the upper grid, which keeps the first channel subscribed
                // ("全部" in the defaults).
                if (position == 0)  //点击第一个选项时，点击无效
                    return;
                final TextView startText = view.findViewById(R.id.text_item);
                startText.getLocationInWindow(startLocation);  //点击的TextView
                final ChannelItem channel = ((ChannelAdapter2) parent.getAdapter()).getChannelItem(position);
                // Editing is switched off on the lower grid and the channel is appended to it at
                // once, so the appended cell exists as the grid's last cell by the time the
                // delayed runnable measures the end point.
                otherAdapter.setEditable(false);
                otherAdapter.addChannel(channel);
                // The 50 ms delay gives the grid time to lay out the appended cell before
                // getChildAt reads its position. Any exception inside the runnable, such as a null
                // child, is swallowed, and in that case the move is not animated.
                new Handler().postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        try {
                            int [] endLocation = new int[2];
                            otherGridView.getChildAt(otherGridView.getLastVisiblePosition()).getLocationInWindow(endLocation); //最后一个item的位置
                            animateItemMove(moveImage, startLocation, endLocation, channel, userGridView);  //执行移动动画
                            // The source cell stays hidden while the image travels;
                            // removeSelectedItem in onAnimationEnd then drops it from userAdapter.
                            userAdapter.setSelectedPosition(position);  //设置隐藏正在移动的view
                        } catch (Exception localException) {
                        }
                    }
                }, 50L);
                break;
            case R.id.otherGridView:
                final TextView startOtherText = view.findViewById(R.id.text_item);
                startOtherText.getLocationInWindow(startLocation);  //点击的TextView
                final ChannelItem item = ((ChannelAdapter) parent.getAdapter()).getChannel(position);
                // This mirrors the upper-grid case: drag is disabled on the upper grid, the
                // channel is appended to it first, and the image then flies to its last visible
                // cell.
                userAdapter.setDragEnabled(false);
                userAdapter.addItem(item);
                new Handler().postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        try {
                            int [] endLocation = new int[2];
                            userGridView.getChildAt(userGridView.getLastVisiblePosition()).getLocationInWindow(endLocation); //最后一个item的位置
                            animateItemMove(moveImage, startLocation, endLocation, item, otherGridView); //执行移动动画
                            // The hidden source cell is removed by removeSelectedChannel when the
                            // animation ends.
                            otherAdapter.setSelectedPosition(position);  //设置隐藏正在移动的view
                        } catch (Exception localException) {
                        }
                    }
                }, 50L);
                break;
        }
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.iv_pd_back:
                // The back icon persists changes the same way as the back key; both branches
                // finish the activity.
                if (userAdapter.isChanged()) {
                    saveChannels();
                    finish();
                } else
                    finish();
                break;
        }
    }

    /**
     * 保存频道
     */
    private void saveChannels() {
        // Deleting every stored row and then saving userChannels in its current order makes the
        // next loadChannels restore exactly that list and order.
        try {
            dbManager.delete(CourseChannelItem.class);
            ArrayList<CourseChannelItem> list = new ArrayList<>();
            for(int i=0;i<userChannels.size();i++){
                list.add(new CourseChannelItem(userChannels.get(i).name,userChannels.get(i).list_id));
            }
            dbManager.save(list);
        } catch (DbException e) {
            e.printStackTrace();
        }
        // setResult(200) sits after the try block, so the result code is set even when the
        // database write threw.
        setResult(200);
    }
}
