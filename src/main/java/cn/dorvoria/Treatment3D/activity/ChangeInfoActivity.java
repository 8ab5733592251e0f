/*
 * Edits one text value for a calling screen and hands it back as an activity result. The caller's
 * extras supply the title (name), the current text, a hint, and whether the value must be
 * non-empty (is_must, true when absent). Complete returns the trimmed input under the "change"
 * key.
 */
package cn.dorvoria.Treatment3D.activity;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import cn.dorvoria.Treatment3D.R;
import cn.dorvoria.Treatment3D.base.BaseActivity;
import cn.dorvoria.Treatment3D.util.ToastUtil;

public class ChangeInfoActivity extends BaseActivity implements View.OnClickListener {
    private EditText inputView;
    private String name;
    private boolean mustFill;

    @Override
    protected int getLayoutId() {
        return R.layout.activity_changeinfo;
    }

    @Override
    protected void initViews() {
        Intent intent = getIntent();
        Bundle bundle = intent.getExtras();
        name = bundle.getString("name");
        mustFill = bundle.getBoolean("is_must", true);
        String text = bundle.getString("text");
        String hint = bundle.getString("hint");
        inputView = findTypedView(R.id.et_change);
        findTypedView(R.id.but_close).setOnClickListener(this);
        TextView title = findTypedView(R.id.tv_info);
        findTypedView(R.id.tv_complete).setOnClickListener(this);
        findTypedView(R.id.iv_change_back).setOnClickListener(this);
        inputView.setHint(hint);
        // Pre-fills only a real value: an empty string or the literal text "null" leaves just the
        // hint. The cursor is placed at the end of any pre-filled text.
        if (!text.isEmpty() && !text.equals("null")) {
            inputView.setText(text);
            inputView.setSelection(text.length());
        }
        title.setText(name);
    }

    @Override
    protected void loadData() {
    }

    @Override
    public void onClick(View v) {
        String changeText;
        switch (v.getId()) {
            // Leaving without Complete sets no result, so the caller receives RESULT_CANCELED.
            case R.id.iv_change_back:
                finish();
                break;
            case R.id.tv_complete:
                // The input is trimmed, so input of only spaces counts as empty when the field is
                // required.
                changeText = inputView.getText().toString().trim();
                if (mustFill) {
                    if (!changeText.isEmpty()) {
                        // Returns the launching intent itself, so the result carries the original
                        // extras as well as "change". Result code 1 equals RESULT_FIRST_USER, not
                        // RESULT_OK, so callers must check for 1.
                        Intent intent1 = getIntent();
                        Bundle bundle1 = new Bundle();
                        bundle1.putString("change", changeText);
                        intent1.putExtras(bundle1);
                        setResult(1, intent1);
                        finish();
                    } else {
                        ToastUtil.showToast("修改信息不能为空");
                    }
                } else {
                    Intent intent1 = getIntent();
                    Bundle bundle1 = new Bundle();
                    bundle1.putString("change", changeText);
                    intent1.putExtras(bundle1);
                    setResult(1, intent1);
                    finish();
                }
                break;
            case R.id.but_close:
                // Only clears the field; nothing is returned until Complete is pressed.
                inputView.setText("");
                break;
        }
    }

    @Override
    protected String getUmengName() {
        return "";
    }
}
