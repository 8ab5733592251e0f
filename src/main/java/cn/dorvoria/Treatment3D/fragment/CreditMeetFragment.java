/*
 * Hosts a two-page ViewPager with a CourseHistoryFragment at index 0 and a WillMeetingFragment at
 * index 1, and keeps two radio buttons in step with the page. Page 0 shows the search icon and
 * hides the city label, and page 1 does the reverse. Tapping the city label opens
 * CitySelectActivity for a result. A result passes the chosen region to the page-1 fragment. That
 * fragment can also write into the label through the CitySelector callback it receives in
 * initViews.
 */
package cn.dorvoria.Treatment3D.fragment;

import android.content.Intent;
import android.support.v4.app.Fragment;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.widget.ImageView;
import android.widget.RadioButton;
import android.widget.TextView;

import com.alibaba.android.arouter.launcher.ARouter;

import cn.dorvoria.Treatment3D.R;
import cn.dorvoria.Treatment3D.activity.CitySelectActivity;
import cn.dorvoria.Treatment3D.adapter.PagerFragmentAdapter;
import cn.dorvoria.Treatment3D.base.BaseFragment;
import cn.dorvoria.Treatment3D.callback.CitySelector;

import java.util.ArrayList;
import java.util.List;

public class CreditMeetFragment extends BaseFragment implements View.OnClickListener{

    private ViewPager viewPager;
    private RadioButton radioButton1;
    private RadioButton radioButton2;

    private TextView cityNameText;
    private ImageView searchImage;

    /**
     * Assigned in initViews. onActivityResult needs it to forward the province and city picked in
     * CitySelectActivity.
     */
    private WillMeetingFragment cityFragment;
    @Override
    protected void loadData() {

    }

    @Override
    protected int getLayoutId() {
        return R.layout.fragment_video_meet;
    }

    @Override
    protected void initViews(View view) {
        searchImage=findTypedView(R.id.img_search);
        searchImage.setOnClickListener(this);
        cityNameText=findTypedView(R.id.tv_city_name);
        cityNameText.setOnClickListener(this);
        radioButton1=findTypedView(R.id.radio_button_1);
        radioButton2=findTypedView(R.id.radio_button_2);
        radioButton1.setOnClickListener(this);
        radioButton2.setOnClickListener(this);
        viewPager=findTypedView(R.id.viewpager);
        viewPager.addOnPageChangeListener(new ViewPager.OnPageChangeListener(){
            @Override
            public void onPageScrollStateChanged(int state) {

            }

            @Override
            public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
            }

            @Override
            public void onPageSelected(int position) {
                // Runs when the page changes, including by swipe. It checks the matching radio
                // button and swaps the label and icon, mirroring what onClick does for taps, so
                // the header and page never disagree.
                if(position==0){
                    radioButton1.setChecked(true);
                    cityNameText.setVisibility(View.GONE);
                    searchImage.setVisibility(View.VISIBLE);
                }else{
                    radioButton2.setChecked(true);
                    cityNameText.setVisibility(View.VISIBLE);
                    searchImage.setVisibility(View.GONE);
                }
            }
        });
        // Insertion order fixes the page indices: history is 0 and the city fragment is 1.
        // onPageSelected and onClick hard-code these indices.
        List<Fragment> fragments=new ArrayList<>();
        CourseHistoryFragment previousFragment=new CourseHistoryFragment();
        cityFragment=new WillMeetingFragment();
        fragments.add(previousFragment);
        fragments.add(cityFragment);

        PagerFragmentAdapter adapter=new PagerFragmentAdapter(getChildFragmentManager(),fragments);
        viewPager.setAdapter(adapter);
        // Lets the city fragment push a city name into the header label without going through
        // CitySelectActivity.
        cityFragment.setCityPicker(new CitySelector() {
            @Override
            public void setCityName(String city) {
                cityNameText.setText(city);
            }
        });
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Request code 100 matches the launch in onClick, and any result code other than 200 is
        // ignored. The label shows the location_city extra, while the fragment receives
        // province_name and city_name.
        if (requestCode==100 && resultCode==200){
            String provinceName=data.getStringExtra("province_name");
            String cityName=data.getStringExtra("city_name");
            String location_city=data.getStringExtra("location_city");
            cityNameText.setText(location_city);
            cityFragment.setRegion(provinceName,cityName);
        }
    }

    @Override
    public void onClick(View view) {
        switch (view.getId()){
            case R.id.radio_button_1:
                // The visibility changes are repeated here rather than left to onPageSelected.
                // They still apply when the tapped page is already current and no page change
                // fires.
                viewPager.setCurrentItem(0);
                cityNameText.setVisibility(View.GONE);
                searchImage.setVisibility(View.VISIBLE);
                break;
            case R.id.radio_button_2:
                viewPager.setCurrentItem(1);
                cityNameText.setVisibility(View.VISIBLE);
                searchImage.setVisibility(View.GONE);
                break;
            case R.id.tv_city_name:
                Intent intent=new Intent();
                intent.setClass(context, CitySelectActivity.class);
                startActivityForResult(intent,100);
                break;
            case R.id.img_search:
                // Opens the course search route with an empty key.
                ARouter.getInstance().build("/app/coursesearch").withString("key", "").navigation();
                break;

        }
    }

    @Override
    protected String getUmengName() {
        return "学分会议";
    }
}
