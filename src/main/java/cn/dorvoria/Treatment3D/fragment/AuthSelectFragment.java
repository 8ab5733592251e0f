/*
 * Runs the first certification step, where the user picks an identity. Tapping the row opens
 * SelectAuthActivity, and its result sets both the displayed title and the step number. Next then
 * asks AuthActivity to show that step.
 */
package cn.dorvoria.Treatment3D.fragment;

import android.content.Intent;
import android.view.View;
import android.widget.TextView;

import cn.dorvoria.Treatment3D.R;
import cn.dorvoria.Treatment3D.activity.AuthActivity;
import cn.dorvoria.Treatment3D.activity.SelectAuthActivity;
import cn.dorvoria.Treatment3D.base.BaseFragment;
import cn.dorvoria.Treatment3D.util.ToastUtil;

/**
 * @Description: 认证身份选择页
 */
public class AuthSelectFragment extends BaseFragment implements View.OnClickListener {
    private TextView titleView;
    /**
     * The step to show next. It stays 0 until a selection returns and falls back to 1 when the
     * result has no "position" extra.
     */
    private int position;

    @Override
    protected void loadData() {

    }

    @Override
    protected int getLayoutId() {
        return R.layout.fragment_auth_select;
    }

    @Override
    protected void initViews(View rootView) {
        findTypedView(R.id.but_next).setOnClickListener(this);
        findTypedView(R.id.rl_layout).setOnClickListener(this);
        titleView = findTypedView(R.id.tv_title);
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Only request 100 answered with result 200 counts as a selection.
        if (requestCode == 100 && resultCode == 200) {
            titleView.setText(data.getStringExtra("title"));
            position = data.getIntExtra("position", 1);
        }
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.rl_layout:
                startActivityForResult(new Intent(context, SelectAuthActivity.class), 100);
                break;
            case R.id.but_next:
                // An empty title means nothing has been picked yet, so a toast is shown instead of
                // moving on.
                if (!titleView.getText().toString().isEmpty())
                    ((AuthActivity) getActivity()).showStep(position);
                else
                    ToastUtil.showToast("请选择您的身份");
                break;
        }
    }

    @Override
    protected String getUmengName() {
        return "身份选择页面";
    }

}
