/*
 * Full-screen pager of zoomable images whose URLs, start page and options arrive as Intent extras.
 * initViews reads the extras, configures the shared ImageLoader, then builds one GestureImageView
 * page per URL and shows the pager at the requested position with a page counter. Tapping any
 * image or the back icon closes the screen. When the "is_show_dialog" extra is set, landing on the
 * last page schedules a confirm dialog three seconds later that offers to open the case list for
 * the disease named in the extras; isActive and onDestroy stop that delayed task from acting once
 * the screen is gone.
 */
package cn.dorvoria.Treatment3D.activity;

import android.app.ActivityManager;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.os.Build;
import android.os.Handler;
import android.os.Message;
import android.support.v4.view.ViewPager;
import android.util.TypedValue;
import android.view.LayoutInflater;
import android.view.View;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.ProgressBar;
import android.widget.TextView;

import cn.dorvoria.Treatment3D.R;
import cn.dorvoria.Treatment3D.adapter.ViewListPagerAdapter;
import cn.dorvoria.Treatment3D.base.BaseActivity;
import cn.dorvoria.Treatment3D.gestureimage.GestureImageView;
import cn.dorvoria.Treatment3D.gestureimage.MyViewPager;

import com.alibaba.android.arouter.launcher.ARouter;
import com.nostra13.universalimageloader.cache.disc.naming.Md5FileNameGenerator;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.ImageLoaderConfiguration;
import com.nostra13.universalimageloader.core.assist.FailReason;
import com.nostra13.universalimageloader.core.assist.QueueProcessingType;
import com.nostra13.universalimageloader.core.listener.SimpleImageLoadingListener;

import java.util.ArrayList;
import java.util.List;

public class ShowImgActivity extends BaseActivity implements View.OnClickListener {
    /**
     * Serializable list taken from the "data" extra. Its size fixes imageCount and therefore the
     * number of pages.
     */
    private List<String> imageUrls;
    private int position;
    private TextView pageText;
    private int imageCount;
    /**
     * Parallel to the pages: index i holds the image on page i. It is used to reset the view on
     * page change and is handed to the pager for gesture handling.
     */
    private GestureImageView[] imageViews;
    private MyViewPager viewPager;
    private TextView titleView;
    private String title;
    private String from;
    private DisplayImageOptions displayOptions;
    private ImageLoader imageLoader;
    private Dialog confirmDialog;
    private String diseaseName;
    private String diseaseId;
    private String typeLabel;
    private boolean showDialogAfterLast;
    /**
     * Cleared in onDestroy. showDialogTask checks it so that a late run does not open a dialog on
     * a finished activity.
     */
    private boolean isActive = true;
    private ImageHandler delayHandler;

    /**
     * Sets the memory cache budget to one eighth of the per-app memory class, in bytes. The
     * integer division happens first, so a 256 MB class gives 32 MB and a 100 MB class gives 12
     * MB. Only devices below ECLAIR get the fixed 2 MB.
     */
    private static int getMemoryCacheSize(Context context) {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.ECLAIR) {
            ActivityManager am = ((ActivityManager) context
                    .getSystemService(Context.ACTIVITY_SERVICE));
            int memoryClass = am.getMemoryClass();
            return memoryClass / 8 * 1024 * 1024;
        }
        return 1024 * 1024 * 2; // 2MB
    }

    private void showConfirmDialog(Context context, String msg) {
        // The dialog is built once and then reused. msg is applied only on that first build, so
        // later calls show the original text.
        if (confirmDialog == null) {
            confirmDialog = new Dialog(context, R.style.customstyle);
            confirmDialog.setCanceledOnTouchOutside(false);
            View view = LayoutInflater.from(context).inflate(R.layout.customdialog, null);
            confirmDialog.setContentView(view);
            WindowManager.LayoutParams lp = confirmDialog.getWindow().getAttributes();
            lp.width = (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 300, context.getResources().getDisplayMetrics());
            confirmDialog.getWindow().setAttributes(lp);
            Button confirmBtn = view.findViewById(R.id.confirm_btn);
            Button cancelBtn = view.findViewById(R.id.cancel_btn);
            TextView tv_panduan = view.findViewById(R.id.tv_panduan);
            tv_panduan.setText(msg);
            confirmBtn.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    confirmDialog.dismiss();
                    // Confirming opens the case home route for the disease passed in the extras
                    // and then closes this viewer.
                    ARouter.getInstance().build("/app/casehome").withString("title", diseaseName).withString("id", diseaseId).withString("type_label", typeLabel).navigation();
                    finish();
                }

            });
            cancelBtn.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    confirmDialog.dismiss();
                }
            });
        }
        confirmDialog.show();
    }

    private void readIntentExtras() {
        Intent intent = getIntent();
        from = intent.getStringExtra("from");
        // Zero-based start page, defaulting to the first image.
        position = intent.getIntExtra("position", 0);
        title = intent.getStringExtra("title");
        imageUrls = (List<String>) intent.getSerializableExtra("data");
        diseaseName = intent.getStringExtra("disease_name");
        diseaseId = intent.getStringExtra("disease_id");
        typeLabel = intent.getStringExtra("type_label");
        showDialogAfterLast = intent.getBooleanExtra("is_show_dialog", false);
        // The "data" extra is required because imageCount is taken from its size.
        imageCount = imageUrls.size();
    }

    private void initViewPager() {
        findTypedView(R.id.iv_pic_back).setOnClickListener(this);
        pageText = findTypedView(R.id.text_page);
        titleView = findTypedView(R.id.tv_title);
        if (title != null) {
            titleView.setText(title);
        }
        // The counter is hidden for zero or one image. Otherwise it shows one-based text, such as
        // 3/5 for position 2 of five images.
        if (imageCount <= 1) {
            pageText.setVisibility(View.GONE);
        } else {
            pageText.setVisibility(View.VISIBLE);
            pageText.setText((position + 1) + "/" + imageCount);
        }
        viewPager = findTypedView(R.id.web_image_viewpager);
        viewPager.setPageMargin(20);
        // createPageViews fills imageViews and hands them to viewPager, so viewPager has to be
        // assigned just above.
        viewPager.setAdapter(new ViewListPagerAdapter(createPageViews()));
        viewPager.addOnPageChangeListener(new ViewPager.OnPageChangeListener() {

            @Override
            public void onPageSelected(int position) {
                pageText.setText((position + 1) + "/" + imageCount);
                imageViews[position].reset();
                // Fires only for the last page, for example position 4 of five images.
                if (showDialogAfterLast && position + 1 == imageCount) {
                    if (delayHandler == null) {
                        // Created lazily on the main thread, so the delayed task also runs there.
                        delayHandler = new ImageHandler();
                    }
                    // Removing any pending task first means that swiping away and back to the last
                    // page restarts the three-second wait instead of queuing a second dialog.
                    delayHandler.removeCallbacks(showDialogTask);
                    delayHandler.postDelayed(showDialogTask, 3000);
                }
            }

            @Override
            public void onPageScrollStateChanged(int state) {
            }

            @Override
            public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
            }
        });
        // The listener is registered before this jump, so moving to a nonzero start page goes
        // through onPageSelected just like a swipe.
        viewPager.setCurrentItem(position);
    }

    private List<View> createPageViews() {
        imageViews = new GestureImageView[imageCount];
        LayoutInflater inflater = LayoutInflater.from(this);
        List<View> views = new ArrayList<View>();
        for (int i = 0; i < imageCount; i++) {
            View view = inflater.inflate(R.layout.web_image_item, null);
            final GestureImageView image = view.findViewById(R.id.image);
            final ProgressBar loadingBar = view.findViewById(R.id.loading);
            image.setTag(Integer.valueOf(i));
            imageViews[i] = image;
            String uri = imageUrls.get(i);
            if (from.equals("sdcard"))
                uri = "file://" + uri;
            // The listener only toggles this page's progress bar; the placeholder picture comes
            // from displayOptions.
            imageLoader.displayImage(uri, image, displayOptions, new SimpleImageLoadingListener() {

                @Override
                public void onLoadingStarted(String imageUri, View view) {
                    loadingBar.setVisibility(View.VISIBLE);
                }

                @Override
                public void onLoadingFailed(String imageUri, View view, FailReason failReason) {
                    loadingBar.setVisibility(View.GONE);
                }

                @Override
                public void onLoadingComplete(String imageUri, View view, Bitmap loadedImage) {
                    loadingBar.setVisibility(View.GONE);
                }
            });
            image.setOnClickListener(new View.OnClickListener() {

                @Override
                public void onClick(View v) {
                    finish();
                }
            });
            views.add(view);
        }
        // The pager receives the same array, indexed by page.
        viewPager.setGestureImages(imageViews);
        return views;
    }

    @Override
    protected int getLayoutId() {
        return R.layout.web_image_activity;
    }

    @Override
    protected String getUmengName() {
        return "图片浏览页";
    }

    @Override
    protected void initViews() {
        readIntentExtras();
        imageLoader = ImageLoader.getInstance();
        // Three loader threads with last-in-first-out task order, so the most recently requested
        // image is loaded first.
        ImageLoaderConfiguration config = new ImageLoaderConfiguration.Builder(this)
                .threadPriority(3)
                .threadPoolSize(3)
                .memoryCacheSize(getMemoryCacheSize(this))
                .denyCacheImageMultipleSizesInMemory()
                .diskCacheFileNameGenerator(new Md5FileNameGenerator())
                .tasksProcessingOrder(QueueProcessingType.LIFO)
                .build();
        imageLoader.init(config);
        // Images are cached in memory only and decoded as RGB_565, which uses two bytes per pixel
        // instead of four.
        displayOptions = new DisplayImageOptions.Builder()
                .cacheInMemory(true)
                .cacheOnDisk(false)
                .considerExifParams(true)
                .showImageOnLoading(R.mipmap.nopic_dorvoria)
                .bitmapConfig(Bitmap.Config.RGB_565)
                .build();
        initViewPager();
    }

    @Override
    protected void loadData() {
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.iv_pic_back:
                finish();
                break;
        }

    }

    @Override
    protected void onDestroy() {
        if (imageViews != null) {
            imageViews = null;
        }
        isActive = false;
        // Drops any pending dialog task so it cannot run after the activity is destroyed.
        if (delayHandler != null) {
            delayHandler.removeCallbacks(showDialogTask);
        }
        super.onDestroy();
    }

    /**
     * Plain Handler used only to post and cancel showDialogTask; its messages get the default
     * handling.
     */
    private static class ImageHandler extends Handler {

        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
        }
    }

    /**
     * Posted three seconds after reaching the last page; it shows the dialog only while isActive
     * is still true.
     */
    private final Runnable showDialogTask = new Runnable() {

        @Override
        public void run() {
            if (isActive) {
                showConfirmDialog(activity, "您已看完所有示例影像,是否去查看更多影像案例?");
            }
        }
    };
}
