/*
 * Shows a swipeable set of images for one disease, with one ImagePlayFragment per ViewId passed in
 * the launching intent, a row of dot indicators, and previous/next buttons. initViews reads the
 * intent extras into fields, wires the buttons and registers a page listener. loadData then builds
 * the dots and fragments in the same loop, so page i and dot i share an index. The page listener
 * and the arrow buttons rely on pointViews, currentPoint and viewIds being filled this way.
 */
package cn.dorvoria.Treatment3D.activity;

import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import cn.dorvoria.Treatment3D.R;
import cn.dorvoria.Treatment3D.adapter.FragmentListPagerAdapter2;
import cn.dorvoria.Treatment3D.base.BaseActivity;
import cn.dorvoria.Treatment3D.bean.ViewId;
import cn.dorvoria.Treatment3D.fragment.ImagePlayFragment;
import cn.dorvoria.Treatment3D.util.AppUtils;

import java.util.ArrayList;
import java.util.List;

public class ImgPlayActivity extends BaseActivity implements View.OnClickListener {

    private ViewPager viewPager;
    private List<Fragment> fragments;
    private FragmentListPagerAdapter2 adapter;
    /**
     * Dot views in page order; index i is the indicator for fragment i.
     */
    private ArrayList<TextView> pointViews;
    /**
     * The dot of the visible page. It stays disabled while the other dots stay enabled.
     */
    private TextView currentPoint;
    private String diseaseName;
    private ArrayList<ViewId> viewIds;
    private String type;
    private String diseaseId;
    private String studyId;
    private LinearLayout pointContainer;

    private TextView titleView;
    private LinearLayout pointLayout;//小圆点外层布局
    /**
     * When true, only the last image's fragment is told to show its dialog.
     */
    private boolean showDialog;//是否显示对话框

    @Override
    protected int getLayoutId() {
        return R.layout.activity_img_play;
    }

    @Override
    protected String getUmengName() {
        return "查看图集";
    }

    @Override
    protected void initViews() {
        Intent intent = getIntent();
        diseaseName = intent.getStringExtra("disease_name");
        diseaseId = intent.getStringExtra("disease_id");
        studyId = intent.getStringExtra("study_id");
        type = intent.getStringExtra("type");
        // "data" must hold a serialized ArrayList of ViewId; its size sets how many pages and dots
        // are built.
        viewIds = (ArrayList<ViewId>) intent.getSerializableExtra("data");
        showDialog = intent.getBooleanExtra("is_show_dialog",false);

        findTypedView(R.id.img_back).setOnClickListener(this);
        findTypedView(R.id.img_left).setOnClickListener(this);
        findTypedView(R.id.img_right).setOnClickListener(this);

        titleView = findTypedView(R.id.tv_title);
        pointLayout = findTypedView(R.id.ll_layout_point);
        // With one image or fewer the dot row is hidden, since there is nothing to page through.
        if (viewIds.size()<=1){
            pointLayout.setVisibility(View.GONE);
        }
        pointContainer = findTypedView(R.id.ll_point);

        viewPager = findTypedView(R.id.viewpager);
        // Keeps up to three pages on each side of the current one alive, so nearby fragments are
        // not rebuilt while swiping.
        viewPager.setOffscreenPageLimit(3);
        fragments = new ArrayList<>();
        adapter = new FragmentListPagerAdapter2(getSupportFragmentManager(), fragments);
        viewPager.setAdapter(adapter);

        viewPager.addOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            @Override
            public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {

            }

            @Override
            public void onPageSelected(int position) {
                // Re-enables the old dot before disabling the new one, so exactly one dot is
                // disabled. position indexes pointViews directly because the dots were added in
                // page order.
                currentPoint.setEnabled(true);
                currentPoint = pointViews.get(position);
                currentPoint.setEnabled(false);
            }

            @Override
            public void onPageScrollStateChanged(int state) {

            }
        });

        titleView.setText(diseaseName);
    }

    @Override
    protected void loadData() {

        pointViews = new ArrayList<>();

        //小圆点
        for (int i = 0; i < viewIds.size(); i++) {
            TextView pointView = new TextView(this);
            LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
            // Each dot gets 2dp on both sides and a 7dp square size, converted to pixels for this
            // screen.
            params.leftMargin = AppUtils.dp2px(this, 2.0F);
            params.rightMargin = AppUtils.dp2px(this, 2.0F);
            pointView.setLayoutParams(params);
            pointView.setBackgroundResource(R.drawable.select_point_back);
            pointView.setWidth(AppUtils.dp2px(this, 7.0F));
            pointView.setHeight(AppUtils.dp2px(this, 7.0F));
            // Inserted at index i, so the dot order in the container matches the fragment order.
            pointContainer.addView(pointView, i);
            pointViews.add(pointView);

            Bundle bundle = new Bundle();
            bundle.putString("disease_name", diseaseName);
            bundle.putString("disease_id", diseaseId);
            bundle.putString("study_id", studyId);
            bundle.putString("view_id", viewIds.get(i).view_id);
            bundle.putString("type", type);
            // Only the final page carries the flag. For example, with three images and showDialog
            // true, pages 0 and 1 get false and page 2 gets true.
            if (showDialog&&i==viewIds.size()-1){
                bundle.putBoolean("is_show_dialog",showDialog);
            }else {
                bundle.putBoolean("is_show_dialog",false);
            }
            ImagePlayFragment imagePlayFragment = new ImagePlayFragment();
            imagePlayFragment.setArguments(bundle);

            fragments.add(imagePlayFragment);
        }
        // Fragments were added to the list after the adapter was built with it, so the pager is
        // told to refresh here.
        adapter.notifyDataSetChanged();
        // The first page starts selected, so its dot starts disabled.
        currentPoint = pointViews.get(0);
        currentPoint.setEnabled(false);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.img_back:
                finish();
                break;
            case R.id.img_left:
                // Stops at the first page; pressing left on page 0 does nothing.
                if (viewPager.getCurrentItem() != 0) {

                    viewPager.setCurrentItem(viewPager.getCurrentItem() - 1);
                }

                break;
            case R.id.img_right:
                // Stops at the last page; for example, with four images, pressing right on page 3
                // does nothing.
                if (viewPager.getCurrentItem() != viewIds.size()-1) {

                    viewPager.setCurrentItem(viewPager.getCurrentItem()+1);

                }

                break;
        }
    }
}
