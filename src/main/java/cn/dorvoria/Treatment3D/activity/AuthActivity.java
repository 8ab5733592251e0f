/*
 * Runs the identity verification flow as a ten-page ViewPager with step markers and a title. Page
 * 0 picks an identity, pages 1–7 are the profile forms for each role, and pages 8 and 9 are the
 * real-name submission and method choice. showStep is the single place that moves the pager and
 * updates the markers and title. The back button and the back key share the same rule: leave 8 or
 * 9 for the last profile page, leave any other page for 0, and close the screen from page 0.
 */
package cn.dorvoria.Treatment3D.activity;

import android.support.v4.app.Fragment;
import android.view.KeyEvent;
import android.view.View;
import android.widget.TextView;

import cn.dorvoria.Treatment3D.R;
import cn.dorvoria.Treatment3D.adapter.PagerFragmentAdapter;
import cn.dorvoria.Treatment3D.base.BaseActivity;
import cn.dorvoria.Treatment3D.custorm.NoScrollViewPager;
import cn.dorvoria.Treatment3D.fragment.AuthNurseFragment;
import cn.dorvoria.Treatment3D.fragment.AuthRealDoctorFragment;
import cn.dorvoria.Treatment3D.fragment.AuthRealOtherFragment;
import cn.dorvoria.Treatment3D.fragment.AuthResearchFragment;
import cn.dorvoria.Treatment3D.fragment.AuthSelectFragment;
import cn.dorvoria.Treatment3D.fragment.AuthStudentFragment;
import cn.dorvoria.Treatment3D.fragment.AuthTechnicianFragment;
import cn.dorvoria.Treatment3D.fragment.DoctorAuthFragment;
import cn.dorvoria.Treatment3D.fragment.EnterpriseAuthFragment;
import cn.dorvoria.Treatment3D.fragment.MedicineAuthFragment;

import java.util.ArrayList;
import java.util.List;

/**
 *  身份认证界面
 */
public class AuthActivity extends BaseActivity implements View.OnClickListener{

    private NoScrollViewPager viewPager;
    private TextView titleView,select1,select2,select3,
            shape1,shape2,shape3,viewStep1,viewStep2;
    /**
     * Starts at 1, so backing out of page 8 or 9 before any form page was shown lands on page 1.
     */
    private int currentStep = 1;//资料完善的步骤值，用于返回退出修改页面操作

    /**
     * Moves the pager to that page and updates the step markers and title. Page 0 lights only the
     * first marker. Pages 1–7 light the first two markers and the first connector. Pages 8 and 9
     * light everything. Any other value moves the pager but leaves the markers and title
     * unchanged.
     */
    public void showStep(int page){
        // The pager moves before the switch, so it changes page even for values that no case
        // handles.
        viewPager.setCurrentItem(page);
        switch (page){
            // All markers are switched off first, so none stay lit from a later step when going
            // back to page 0.
            case 0://选择身份界面
                select1.setEnabled(false);
                select2.setEnabled(false);
                select3.setEnabled(false);
                shape1.setEnabled(false);
                shape2.setEnabled(false);
                shape3.setEnabled(false);
                viewStep1.setEnabled(false);
                viewStep2.setEnabled(false);
                select1.setEnabled(true);
                shape1.setEnabled(true);
                titleView.setText("选择身份");
                break;
            case 1://完善资料界面

            case 2:
            case 3:
            case 4:
            case 5:
            case 6:
            case 7:
                select1.setEnabled(false);
                select2.setEnabled(false);
                select3.setEnabled(false);
                shape1.setEnabled(false);
                shape2.setEnabled(false);
                shape3.setEnabled(false);
                viewStep1.setEnabled(false);
                viewStep2.setEnabled(false);

                // Only pages 1–7 are recorded here, so a later back from page 8 or 9 returns to
                // the form the user came from, for example 4.
                currentStep = page;

                select1.setEnabled(true);
                shape1.setEnabled(true);
                select2.setEnabled(true);
                shape2.setEnabled(true);
                viewStep1.setEnabled(true);
                titleView.setText("完善个人资料");
                break;
            // Pages 8 and 9 leave currentStep as it is, which the back rule depends on.
            case 8://提交实名认证界面
                select1.setEnabled(true);
                select2.setEnabled(true);
                select3.setEnabled(true);
                shape1.setEnabled(true);
                shape2.setEnabled(true);
                shape3.setEnabled(true);
                viewStep1.setEnabled(true);
                viewStep2.setEnabled(true);
                titleView.setText("实名认证");
                break;
            case 9://选择认证方式界面
                select1.setEnabled(true);
                select2.setEnabled(true);
                select3.setEnabled(true);
                shape1.setEnabled(true);
                shape2.setEnabled(true);
                shape3.setEnabled(true);
                viewStep1.setEnabled(true);
                viewStep2.setEnabled(true);
                titleView.setText("选择认证方式");
                break;
        }
    }

    @Override
    protected int getLayoutId() {
        return R.layout.activity_auth;
    }

    @Override
    protected String getUmengName() {
        return "身份认证页面";
    }

    @Override
    protected void initViews() {
        findViewById(R.id.img_back).setOnClickListener(this);
        viewPager = findViewById(R.id.viewpager);
        titleView = findViewById(R.id.tv_title);
        select1 = findViewById(R.id.tv_select1);
        select2 = findViewById(R.id.tv_select2);
        select3 = findViewById(R.id.tv_select3);
        shape1 = findViewById(R.id.tv_shape_1);
        shape2 = findViewById(R.id.tv_shape_2);
        shape3 = findViewById(R.id.tv_shape_3);
        viewStep1 = findViewById(R.id.tv_view1);
        viewStep2 = findViewById(R.id.tv_view2);

    }

    @Override
    protected void loadData() {
        // The order of these adds fixes the page numbers that showStep and the back rule use: the
        // selector at 0, seven role forms at 1–7, and the two real-name fragments at 8 and 9.
        List<Fragment> fragments = new ArrayList<>();
        AuthSelectFragment selectFragment = new AuthSelectFragment();
        DoctorAuthFragment doctor = new DoctorAuthFragment();
        AuthNurseFragment nurse = new AuthNurseFragment();
        MedicineAuthFragment medicine = new MedicineAuthFragment();
        AuthTechnicianFragment technician = new AuthTechnicianFragment();
        AuthStudentFragment student = new AuthStudentFragment();
        EnterpriseAuthFragment enterprise = new EnterpriseAuthFragment();
        AuthResearchFragment researcher = new AuthResearchFragment();
        AuthRealOtherFragment otherFragment = new AuthRealOtherFragment();
        AuthRealDoctorFragment authRealDoctorFragment = new AuthRealDoctorFragment();
        fragments.add(selectFragment);
        fragments.add(doctor);
        fragments.add(nurse);
        fragments.add(medicine);
        fragments.add(technician);
        fragments.add(student);
        fragments.add(enterprise);
        fragments.add(researcher);
        fragments.add(otherFragment);
        fragments.add(authRealDoctorFragment);
        // The adapter is built on this activity's own fragment manager.
        PagerFragmentAdapter adapter = new PagerFragmentAdapter(getSupportFragmentManager(),fragments);
        viewPager.setAdapter(adapter);
    }

    /**
     * Reports the last form page, from 1 to 7, that showStep recorded.
     */
    public int getCurrentStep() {
        return currentStep;
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()){
            case R.id.img_back:
                // This is the same three-way rule that onKeyUp applies, so the on-screen back
                // button and the hardware key behave alike.
                if (viewPager.getCurrentItem() == 8 || viewPager.getCurrentItem() == 9){
                    showStep(currentStep);
                } else if (viewPager.getCurrentItem() != 0){
                    showStep(0);
                } else {
                    finish();
                }
                break;
        }
    }


    /**
     * 处理返回键
     */

    @Override
    public boolean onKeyUp(int keyCode, KeyEvent event) {
        // Only the back key is taken over; every other key goes to the default handling below.
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            if (viewPager.getCurrentItem() == 8 || viewPager.getCurrentItem() == 9){
                showStep(currentStep);
            } else if (viewPager.getCurrentItem() != 0){
                showStep(0);
            } else {
                finish();
            }
            // Returning true marks the back key as handled here, so super.onKeyUp is not called
            // for it.
            return true;
        }
        return super.onKeyUp(keyCode, event);
    }

}
