/*
 * Shows a set of case images fetched from the server as a swipeable gallery with a page counter.
 * initViews reads the disease, study and type ids and an optional title from the launching intent,
 * binds the views and configures the shared image loader. loadData then sends those ids, and when
 * the reply parses to a non-empty list of ImgInfo, setupViewPager builds one page per entry. Each
 * page loads its radio_image URL in the background behind a spinner, and the modality label
 * follows the selected page. Tapping any image or the back icon closes the screen.
 */
package cn.dorvoria.Treatment3D.activity;

import android.app.ActivityManager;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.os.Build;
import android.support.v4.view.ViewPager;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ProgressBar;
import android.widget.TextView;

import cn.dorvoria.Treatment3D.R;
import cn.dorvoria.Treatment3D.adapter.ViewListPagerAdapter;
import cn.dorvoria.Treatment3D.base.BaseActivity;
import cn.dorvoria.Treatment3D.bean.ImgInfo;
import cn.dorvoria.Treatment3D.util.ApiUrls;
import cn.dorvoria.Treatment3D.util.HttpHelper;
import cn.dorvoria.Treatment3D.util.JsonUtil;
import cn.dorvoria.Treatment3D.util.ToastUtil;
import cn.dorvoria.Treatment3D.gestureimage.GestureImageView;
import cn.dorvoria.Treatment3D.gestureimage.MyViewPager;

import com.nostra13.universalimageloader.cache.disc.naming.Md5FileNameGenerator;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.ImageLoaderConfiguration;
import com.nostra13.universalimageloader.core.assist.FailReason;
import com.nostra13.universalimageloader.core.assist.QueueProcessingType;
import com.nostra13.universalimageloader.core.listener.SimpleImageLoadingListener;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class CaseImgActivity extends BaseActivity implements View.OnClickListener {
    private ImageLoader imageLoader;
    private DisplayImageOptions displayOptions;
    private MyViewPager viewPager;
    private GestureImageView[] imageViews;
    private TextView titleView, pageText, typeNameView, imgNameView;
    /**
     * Number of pages, set from imageInfos in setupViewPager and then used both to size imageViews
     * and to build the "n/total" counter text.
     */
    private int imageCount;
    private View caseLayout;
    /**
     * Null until loadData succeeds; onPageSelected indexes it with the pager position, so it must
     * stay the same list the pages were built from.
     */
    private List<ImgInfo> imageInfos;
    private String title, diseaseId, studyId, type;

    //获取内存缓存大小
    private static int getMemoryCacheSize(Context context) {
        // getMemoryClass exists only from ECLAIR on, so older devices get a fixed 2 MiB (2097152
        // bytes).
        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.ECLAIR) {
            return 2 * 1024 * 1024;
        } else {
            // The per-app heap limit in megabytes; integer division rounds down, e.g. 64 MB gives
            // 64 / 8 = 8, so 8 MiB, while 20 MB gives only 2 MiB.
            final int memClass = ((ActivityManager) context.getSystemService(Context.ACTIVITY_SERVICE)).getMemoryClass();
            // 可用内存的八分之一
            return (memClass / 8) * 1024 * 1024;
        }
    }

    //分页滑动
    private void setupViewPager() {
        // Must be set before createPageViews, which sizes the imageViews array from it. Callers
        // reach this only with a non-empty list, so the get(0) calls below stay in range.
        imageCount = imageInfos.size();
        if (title != null) {
            titleView.setText(title);
        }
        // A single image needs no counter; otherwise the text starts at "1/N" because the pager
        // opens on its first page.
        if (imageCount <= 1) {
            pageText.setVisibility(View.GONE);
        } else {
            pageText.setVisibility(View.VISIBLE);
            pageText.setText(1 + "/" + imageCount);
        }
        // Leaves a 20 pixel gap between neighbouring pages while swiping.
        viewPager.setPageMargin(20);
        viewPager.setAdapter(new ViewListPagerAdapter(createPageViews()));
        viewPager.addOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            @Override
            public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
            }

            @Override
            public void onPageScrollStateChanged(int state) {
            }

            @Override
            public void onPageSelected(int position) {
                // The pager index position is 0-based, while the counter is 1-based.
                pageText.setText((position + 1) + "/" + imageCount);
                imageViews[position].reset();
                // Example: with five images, selecting position 2 shows "3/5" and the third
                // entry's aux_modality.
                imgNameView.setText(imageInfos.get(position).aux_modality);
            }
        });
        // The listener is not fired for the page shown first, so page 0's labels are filled in
        // here. type_label is read only from the first entry and stays fixed while swiping.
        typeNameView.setText(imageInfos.get(0).type_label);
        imgNameView.setText(imageInfos.get(0).aux_modality);
    }

    //创建多个pageView
    private List<View> createPageViews() {
        // Indexed by page position. onPageSelected relies on this when it calls reset on
        // imageViews[position].
        imageViews = new GestureImageView[imageCount];
        LayoutInflater mInflater = LayoutInflater.from(this);
        List<View> pageViews = new ArrayList<>();
        View viewItem;
        for (int i = 0; i < imageCount; i++) {
            // Each page is a fresh copy of the item layout, holding the zoomable image and its own
            // spinner.
            viewItem = mInflater.inflate(R.layout.web_image_item, null);
            final GestureImageView view = viewItem.findViewById(R.id.image);
            final ProgressBar loadingBar = viewItem.findViewById(R.id.loading);
            // The tag records which page index this image view belongs to.
            view.setTag(i);
            imageViews[i] = view;
            String imageUrl = imageInfos.get(i).radio_image;
            // Loads in the background with the shared display options. The spinner is shown when
            // loading starts and hidden on both success and failure, so a failed image does not
            // leave it showing.
            imageLoader.displayImage(imageUrl, view, displayOptions, new SimpleImageLoadingListener() {
                @Override
                public void onLoadingStarted(String imageUri, View view) {
                    loadingBar.setVisibility(View.VISIBLE);
                }

                @Override
                public void onLoadingFailed(String imageUri, View view, FailReason failReason) {
                    loadingBar.setVisibility(View.GONE);
                }

                @Override
                public void onLoadingComplete(String imageUri, View view, Bitmap bitmap) {
                    loadingBar.setVisibility(View.GONE);
                }
            });
            // A tap on any image closes the whole gallery, not just that page.
            view.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    finish();
                }
            });
            pageViews.add(viewItem);
        }
        // Gives the custom pager the same array, so it sees the image views in page order.
        viewPager.setGestureImages(imageViews);
        return pageViews;
    }

    @Override
    protected int getLayoutId() {
        return R.layout.web_image_activity;
    }

    @Override
    protected void initViews() {
        // A missing title only leaves the title view unchanged, while the three ids go into the
        // request as they are.
        Intent intent = getIntent();
        title = intent.getStringExtra("title");
        diseaseId = intent.getStringExtra("disease_id");
        studyId = intent.getStringExtra("study_id");
        type = intent.getStringExtra("type");
        findTypedView(R.id.iv_pic_back).setOnClickListener(this);
        pageText = findTypedView(R.id.text_page);
        titleView = findTypedView(R.id.tv_title);
        caseLayout = findTypedView(R.id.ll_case_layout);
        caseLayout.setVisibility(View.VISIBLE);
        typeNameView = findTypedView(R.id.tv_type_name);
        imgNameView = findTypedView(R.id.tv_img_name);
        viewPager = findTypedView(R.id.web_image_viewpager);
        // ImageLoader is a process-wide singleton, so the configuration below applies to the
        // shared instance.
        imageLoader = ImageLoader.getInstance();
        // Runs three worker threads at priority 3, below the normal 5, keeps one size per image in
        // memory, caps the memory cache with getMemoryCacheSize and serves the newest queued
        // request first (LIFO).
        ImageLoaderConfiguration config = new ImageLoaderConfiguration.Builder(this)
                .threadPriority(3)
                .threadPoolSize(3)
                .memoryCacheSize(getMemoryCacheSize(this)).denyCacheImageMultipleSizesInMemory()
                .diskCacheFileNameGenerator(new Md5FileNameGenerator()).tasksProcessingOrder(QueueProcessingType.LIFO).build();
        imageLoader.init(config);
        // Images are cached in memory only and not on disk, rotated by their EXIF data and shown
        // with a placeholder while loading. They are decoded as RGB_565, which uses 2 bytes per
        // pixel instead of 4.
        displayOptions = new DisplayImageOptions.Builder().cacheInMemory(true).cacheOnDisk(false).considerExifParams(true).showImageOnLoading(R.mipmap.nopic_dorvoria).bitmapConfig(Bitmap.Config.RGB_565).build();
    }

    @Override
    protected void loadData() {
        // The dialog is dismissed on every outcome in the callbacks below.
        progressDialog.show();
        Map<String, String> map = new HashMap<>();
        map.put("disease_id", diseaseId);
        map.put("study_id", studyId);
        map.put("type", type);
        cancelable = HttpHelper.getInstance().getJson(ApiUrls.heightListsUrl, map, new HttpHelper.ResultListener() {
            @Override
            public void onSuccess2(String resultStr) {
                // There are three outcomes: null means the reply could not be parsed, an empty
                // list means there are no images, and only a non-empty list builds the pager.
                imageInfos = JsonUtil.fromJsonResultList(resultStr, ImgInfo.class);
                if (imageInfos != null) {
                    if (imageInfos.size() != 0) {
                        setupViewPager();
                    } else {
                        ToastUtil.showToast("暂无影像图片");
                    }
                } else {
                    ToastUtil.showToast("数据解析异常,请稍候再试!");
                }

                progressDialog.dismiss();
            }

            @Override
            public void onError2(String errMsg) {
                progressDialog.dismiss();
                ToastUtil.showToast(errMsg);
            }
        });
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
        // Drops the reference to the page image views before the base class tears down.
        if (imageViews != null) {
            imageViews = null;
        }
        super.onDestroy();
    }

    @Override
    protected String getUmengName() {
        return "图片浏览页";
    }
}
