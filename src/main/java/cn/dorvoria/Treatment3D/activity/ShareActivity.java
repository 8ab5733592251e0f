/*
 * Opens the OnekeyShare dialog as soon as the activity is created, using fields filled by
 * injection, and finishes on every share outcome with a matching toast. It also finishes on any
 * touch that reaches it and on its second resume, so coming back from a share target does not
 * leave an empty screen behind.
 */
package cn.dorvoria.Treatment3D.activity;

import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.view.MotionEvent;

import cn.dorvoria.Treatment3D.R;
import cn.dorvoria.Treatment3D.util.ToastUtil;
import cn.sharesdk.framework.Platform;
import cn.sharesdk.framework.PlatformActionListener;
import cn.sharesdk.onekeyshare.OnekeyShare;

import com.alibaba.android.arouter.facade.annotation.Route;
import com.alibaba.android.arouter.launcher.ARouter;

import java.util.HashMap;

@Route(path = "/app/share")
public class ShareActivity extends AppCompatActivity implements PlatformActionListener {
	public String title;
	public String content;
	public String url;
	public String imageUrl;
	private boolean dialogShown;


	@Override
	public void onCancel(Platform platform, int action) {
		ToastUtil.showToast("分享取消");
		finish();
	}

	@Override
	public void onComplete(Platform platform, int action, HashMap<String, Object> result) {
		ToastUtil.showToast("分享成功");
        finish();
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
        // Must come before the OnekeyShare setup, which reads the injected title, content, url and
        // imageUrl.
        ARouter.getInstance().inject(this);
		setContentView(R.layout.activity_share);
		OnekeyShare oks = new OnekeyShare();
		oks.disableSSOWhenAuthorize();
		oks.setTitle(title);
		oks.setTitleUrl(url);
		oks.setUrl(url);
		oks.setText(content);
		// A null or empty image extra falls back to a fixed app icon URL.
		if (imageUrl != null && !imageUrl.isEmpty()) {
			oks.setImageUrl(imageUrl);
		} else {
			oks.setImageUrl("http://3d.api.site.example/images/app_icon.png");
		}
		oks.setSiteUrl(url);
		oks.setCallback(this);
		oks.setDialogMode(true);
		oks.show(this);
	}

	@Override
	public void onError(Platform platform, int action, Throwable error) {
		ToastUtil.showToast("分享失败");
		finish();
	}

    @Override
    protected void onResume() {
	    if (dialogShown) {
		    finish();
        }
	    // The first resume follows creation; any later one, back from the share target, closes
	    // this screen.
	    dialogShown = true;
        super.onResume();
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
	    finish();
	    return true;
    }
}
