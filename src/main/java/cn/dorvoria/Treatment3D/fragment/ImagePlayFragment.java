/*
 * Shows one scan series as a stack of images that the user scrubs through with a vertical seek
 * bar. The image list is fetched lazily once the fragment is prepared and visible. findView reads
 * the ids, binds the views, marks the fragment prepared and calls lazyLoadData. A non-empty result
 * sets images and imageCount, and setupSeekBar then places the bar at the top and starts a chain
 * that fetches every image in order into an off-screen view. Sliding maps the bar position to an
 * image index, and loadImage runs only one visible load at a time, catching up to the latest
 * position when each load finishes. When showDialogEnabled is set, reaching the bottom schedules a
 * dialog offering more cases; isAlive and onDestroy stop both the preload chain and that dialog
 * after destruction.
 */
package cn.dorvoria.Treatment3D.fragment;

import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.util.TypedValue;
import android.view.LayoutInflater;
import android.view.View;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.alibaba.android.arouter.launcher.ARouter;

import cn.dorvoria.Treatment3D.R;
import cn.dorvoria.Treatment3D.base.BaseLazyFragment;
import cn.dorvoria.Treatment3D.bean.ImgInfo;
import cn.dorvoria.Treatment3D.custorm.VerticalSeekBar;
import cn.dorvoria.Treatment3D.util.ApiUrls;
import cn.dorvoria.Treatment3D.util.HttpHelper;
import cn.dorvoria.Treatment3D.util.JsonUtil;
import cn.dorvoria.Treatment3D.util.ToastUtil;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.xutils.common.Callback.CancelledException;
import org.xutils.common.Callback.CommonCallback;
import org.xutils.image.ImageOptions;
import org.xutils.x;

public class ImagePlayFragment extends BaseLazyFragment implements VerticalSeekBar.OnSlideChangeListener,
        CommonCallback<android.graphics.drawable.Drawable> {
    private TextView emptyView;
    private TextView titleView;
    private LinearLayout progressView;
    private ImageView imageView;
    private VerticalSeekBar seekBar;
    private TextView imgNameView;

    private ImageOptions imageOptions;
    private String diseaseId, studyId, viewId, type;
    private List<ImgInfo> images;
    /**
     * Index of the next image for the background preload chain; it starts at 0 and only moves
     * forward.
     */
    private int currentIndex = 0;// 当前预加载图片的索引
    /**
     * Stays 0 unless a non-empty list arrives, which is the only case where setupSeekBar runs.
     */
    private int imageCount;// 影像图片总数
    private String diseaseName;
    /**
     * True while a load into the visible imageView is running; onProgress starts no new load while
     * it is set.
     */
    private boolean isLoading; // 图片是否正在加载
    private Dialog finishDialog;
    /**
     * Set from the "is_show_dialog" argument, false when it is absent.
     */
    private boolean showDialogEnabled; // 滑到最后一张后是否显示提示对话框
    /**
     * Created lazily in onProgress; it only posts and cancels finishTask, since its handleMessage
     * just calls super.
     */
    private DelayHandler handler;
    /**
     * Checks isAlive, so a task that still runs after onDestroy shows no dialog.
     */
    private final Runnable finishTask = new Runnable() {
        @Override
        public void run() {
            if (isAlive) {
                showFinishDialog(mContext, "您已看完所有示例影像,是否去查看更多影像案例?");
            }
        }
    };
    private boolean isAlive = true;
    private ImageView preloadView;

    private void setupSeekBar() {
        seekBar.setOnSlideChangeListener(this);
        // Max and progress are both imageCount, so the thumb starts at the end that onProgress
        // maps to image 0.
        seekBar.setMaxProgress(imageCount);
        seekBar.setProgress(imageCount);
        // This view is never added to the layout; binding to it only fetches images ahead of time,
        // with the memory cache enabled in imageOptions.
        preloadView = new ImageView(mContext);
        bindCurrentImage();
    }

    private void showFinishDialog(Context context, String message) {
        // The dialog is built once and reused, so the message is set only on the first call.
        if (finishDialog == null) {
            finishDialog = new Dialog(context, R.style.customstyle);
            // Touching outside does not close it; only the two buttons dismiss it.
            finishDialog.setCanceledOnTouchOutside(false);
            View view = LayoutInflater.from(context).inflate(R.layout.customdialog, null);
            finishDialog.setContentView(view);
            WindowManager.LayoutParams layoutParams = finishDialog.getWindow().getAttributes();
            // 300 dp converted to pixels, e.g. 600 px at density 2.0.
            layoutParams.width = (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 300,
                    context.getResources().getDisplayMetrics());
            finishDialog.getWindow().setAttributes(layoutParams);

            Button confirm = view.findViewById(R.id.confirm_btn);
            Button cancel = view.findViewById(R.id.cancel_btn);
            TextView tv = view.findViewById(R.id.tv_panduan);
            tv.setText(message);

            confirm.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    finishDialog.dismiss();
                    // The type label passed on is the title text, which was set from the first
                    // image's type_label.
                    ARouter.getInstance()
                            .build("/app/casehome")
                            .withString("title", diseaseName)
                            .withString("id", diseaseId)
                            .withString("type_label", titleView.getText().toString().trim())
                            .navigation();
                    // The hosting activity is closed after routing, so the player is not left
                    // under the case home page.
                    getActivity().finish();
                }
            });
            cancel.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    finishDialog.dismiss();
                }
            });
        }
        finishDialog.show();
    }

    @Override
    protected void findView(View view) {
        // Images are decoded at 480 by 800, fitted inside the view and kept in the memory cache,
        // with black shown while loading.
        imageOptions = new ImageOptions.Builder()
                .setUseMemCache(true)
                .setSize(480, 800)
                .setImageScaleType(ImageView.ScaleType.FIT_CENTER)
                .setLoadingDrawableId(R.color.black)
                .build();
        Bundle bundle = getArguments();
        diseaseName = bundle.getString("disease_name", "");
        diseaseId = bundle.getString("disease_id", "");
        studyId = bundle.getString("study_id", "");
        // Missing arguments fall back to empty ids, view_id "0" and type "2".
        viewId = bundle.getString("view_id", "0");
        type = bundle.getString("type", "2");
        showDialogEnabled = bundle.getBoolean("is_show_dialog", false);

        seekBar = $(R.id.verticalSeekBar);
        seekBar.setThumbSize(20, 20);
        seekBar.setmInnerProgressWidth(8);
        progressView = $(R.id.progress);
        emptyView = $(R.id.empty_view);
        imageView = $(R.id.imageViews);
        titleView = $(R.id.tv_title);
        imgNameView = $(R.id.tv_img_name);
        // isPrepared must be set before this call, because it is one of the guards in
        // lazyLoadData, which would otherwise do nothing.
        isPrepared = true;
        lazyLoadData();
    }

    @Override
    protected int getLayoutId() {
        return R.layout.fragment_img_play;
    }

    @Override
    protected String getUmengName() {
        return "ImgPlayFragment";
    }

    @Override
    protected void lazyLoadData() {
        // The request runs only once views are bound, the fragment is visible and no earlier load
        // succeeded; success sets mHasLoadedOnce so later visibility changes do not refetch.
        if (isPrepared && isVisible && !mHasLoadedOnce) {
            Map<String, String> params = new HashMap<>();
            params.put("disease_id", diseaseId);
            params.put("study_id", studyId);
            params.put("view_id", viewId);
            params.put("type", type);
            mCancelable = HttpHelper.getInstance().getJson(ApiUrls.showListUrl, params, new HttpHelper.ResultListener() {
                @Override
                public void onSuccess2(String result) {
                    emptyView.setVisibility(View.GONE);
                    images = JsonUtil.fromJsonResultList(result, ImgInfo.class);
                    if (images != null) {
                        if (images.size() == 0) {
                            emptyView.setText("暂无影像图片");
                            emptyView.setVisibility(View.VISIBLE);
                        } else {
                            // Index 0 fills the title and modality labels, so both show the first
                            // image's values for the whole series.
                            imageCount = images.size();
                            titleView.setText(images.get(0).type_label);
                            imgNameView.setText(images.get(0).aux_modality);
                            setupSeekBar();
                        }
                    } else {
                        emptyView.setText("数据解析异常,请稍候再试!");
                        emptyView.setVisibility(View.VISIBLE);
                    }
                    // Also set for an empty or unparsable result, so those outcomes are not
                    // requested again.
                    mHasLoadedOnce = true;
                    progressView.setVisibility(View.GONE);
                }

                @Override
                public void onError2(String error) {
                    // Cleared on error so the next lazyLoadData call can retry the request.
                    mHasLoadedOnce = false;
                    progressView.setVisibility(View.GONE);
                    emptyView.setText(error);
                    emptyView.setVisibility(View.VISIBLE);
                }
            });
        }
    }

    @Override
    public void onProgress(VerticalSeekBar seekBar, int progress) {
        // Progress counts down from the top. With imageCount 10, progress 10 gives 0 and progress
        // 3 gives 7. Progress 0 gives 10, which is clamped to 9.
        int position = imageCount - progress;
        if (position >= imageCount)
            position = imageCount - 1;
        if (position < 0)
            position = 0;
        // A slide during a running load is skipped here; onFinished then loads whatever the bar
        // shows at that moment.
        if (!isLoading)
            loadImage(position);
        // 滑到最后一张时,延时3秒显示提示对话框
        if (progress == 0 && showDialogEnabled) {
            if (handler == null)
                handler = new DelayHandler();
            // Removing the pending task first means repeated slides to the bottom restart the 3000
            // ms wait instead of queueing several dialogs.
            handler.removeCallbacks(finishTask);
            handler.postDelayed(finishTask, 3000);
        }
    }

    private void loadImage(final int position) {
        // Set before binding and cleared in onFinished, so only one visible load runs at a time.
        isLoading = true;
        x.image().bind(imageView, images.get(position).radio_image, imageOptions,
                new CommonCallback<android.graphics.drawable.Drawable>() {

                    @Override
                    public void onCancelled(
                            org.xutils.common.Callback.CancelledException cex) {
                    }

                    @Override
                    public void onError(Throwable ex, boolean isOnCallback) {
                        ToastUtil.showCenteredToast("图片加载失败");
                    }

                    @Override
                    public void onFinished() {
                        isLoading = false;
                        // Uses the same mapping and clamping as onProgress. If the bar moved
                        // during the load, e.g. image 2 was loading while the user slid to 7,
                        // image 7 is loaded next.
                        int current = imageCount - seekBar.getProgress();
                        // 索引越界矫正
                        if (current >= imageCount)
                            current = imageCount - 1;
                        if (current < 0)
                            current = 0;
                        if (current != position)
                            loadImage(current);
                    }

                    @Override
                    public void onSuccess(android.graphics.drawable.Drawable result) {
                    }
                });
    }

    /**
     * 用于延时显示提示对话框的Handler
     */
    private static class DelayHandler extends Handler {
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
        }
    }

    /**
     * 预加载当前索引的影像图片
     */
    private void bindCurrentImage() {
        if (isAlive) {
            // Passes this fragment as the callback, so its onFinished advances the chain to the
            // next index.
            x.image().bind(preloadView, images.get(currentIndex).radio_image, imageOptions, this);
        }
    }

    @Override
    public void onCancelled(CancelledException cex) {
    }

    @Override
    public void onError(Throwable ex, boolean isOnCallback) {
    }

    @Override
    public void onFinished() {
        // The chain stops at the last index; with 5 images it binds indexes 0 to 4 and then stops.
        if (currentIndex < images.size() - 1) {
            currentIndex++;
            bindCurrentImage();
        }
    }

    @Override
    public void onSuccess(android.graphics.drawable.Drawable result) {
    }

    @Override
    public void onDestroy() {
        // Cleared before super, so preload callbacks and delayed tasks that arrive afterwards do
        // nothing.
        isAlive = false;
        // 移除未执行的延时任务
        if (handler != null)
            handler.removeCallbacks(finishTask);
        super.onDestroy();
    }
}
