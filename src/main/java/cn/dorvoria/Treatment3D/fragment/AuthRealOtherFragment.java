/*
 * A real-name step offering only the file-upload route. The row opens AuthFilesActivity with the
 * host's current step as type_id, and a 200 result finishes the host with 200.
 */
package cn.dorvoria.Treatment3D.fragment;

import android.content.Intent;
import android.view.View;

import cn.dorvoria.Treatment3D.R;
import cn.dorvoria.Treatment3D.activity.AuthActivity;
import cn.dorvoria.Treatment3D.activity.AuthFilesActivity;
import cn.dorvoria.Treatment3D.base.BaseFragment;

public class AuthRealOtherFragment extends BaseFragment implements View.OnClickListener {

    @Override
    protected void loadData() {
    }

    @Override
    protected int getLayoutId() {
        return R.layout.fragment_auth_real_other;
    }

    @Override
    protected void initViews(View view) {
        view.findViewById(R.id.ll_layout_2).setOnClickListener(this);
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        // Only a 200 from the files screen (request 100) closes the host; any other result keeps
        // this step open.
        if (requestCode == 100 && resultCode == 200) {
            getActivity().setResult(200);
            getActivity().finish();
        }
        super.onActivityResult(requestCode, resultCode, data);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.ll_layout_2:
                Intent intent = new Intent(context, AuthFilesActivity.class);
                // The host's current step is passed on, as in the doctor variant.
                intent.putExtra("type_id", ((AuthActivity) getActivity()).getCurrentStep());
                startActivityForResult(intent, 100);
                break;
        }
    }

    @Override
    protected String getUmengName() {
        return "实名认证页面";
    }
}
