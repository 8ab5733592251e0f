/*
 * Lets the user collect up to three certificate photos and submit them for the verification type
 * given in the "type_id" extra. The photos come from the camera or from PhotoSelectorActivity. The
 * add button first asks for camera and storage permissions through EasyPermissions, then shows a
 * bottom popup offering both sources. Results arrive in onActivityResult and fill imagePaths and
 * photoItems, two lists that PhotoGridAdapter shares and that must stay in the same order. Posting
 * encodes every path on a worker thread, then uploadImages sends them; on success it opens
 * AuthenticatingActivity and finishes with result 200.
 */
package cn.dorvoria.Treatment3D.activity;

import android.Manifest;
import android.app.Activity;
import android.app.ProgressDialog;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.drawable.ColorDrawable;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.provider.MediaStore;
import android.support.v4.content.FileProvider;
import android.util.Base64;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.TextView;

import cn.dorvoria.Treatment3D.R;
import cn.dorvoria.Treatment3D.adapter.PhotoGridAdapter;
import cn.dorvoria.Treatment3D.base.BaseActivity;
import cn.dorvoria.Treatment3D.custorm.MyGridView;
import cn.dorvoria.Treatment3D.util.ApiUrls;
import cn.dorvoria.Treatment3D.util.AppUtils;
import cn.dorvoria.Treatment3D.util.FileUtils;
import cn.dorvoria.Treatment3D.util.HttpHelper;
import cn.dorvoria.Treatment3D.util.JsonParser;
import cn.dorvoria.Treatment3D.util.ToastUtil;

import com.photoselector.model.PhotoModel;
import com.photoselector.ui.PhotoSelectorActivity;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.IOException;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONArray;

import pub.devrel.easypermissions.AfterPermissionGranted;
import pub.devrel.easypermissions.AppSettingsDialog;
import pub.devrel.easypermissions.EasyPermissions;

/**
 * 上传认证资料
 */
public class AuthFilesActivity extends BaseActivity implements View.OnClickListener, EasyPermissions.PermissionCallbacks {


	private LinearLayout personLayout;
	private MyGridView gridView;
	// 存放所有的图片路径--用于imageAdapter的数据显示
	private ArrayList<String> imagePaths = new ArrayList<>();
	/**
	 * Models of the same photos, index for index with imagePaths; handed to PhotoSelectorActivity
	 * as its "photos" extra.
	 */
	private ArrayList<PhotoModel> photoItems;
	private PhotoGridAdapter imageAdapter;
	private int typeId;// 请求认证的类型id
	private ProgressDialog uploadDialog;
	private TextView tipText;
	private ImageView tipImage;
	private PopupWindow popupWindow;
	private View popupView;
	/**
	 * Output file of the current camera capture: set when the camera is launched, read in
	 * onActivityResult, and kept across recreation by the instance-state methods.
	 */
	private File tempImageFile;


	@Override
	protected int getLayoutId() {
		return R.layout.activity_auth_files;
	}

	@Override
	protected String getUmengName() {
		return "上传证件认证页面";
	}

	@Override
	protected void initViews() {
		// 读取认证类型
		typeId = getIntent().getIntExtra("type_id", 1);
		uploadDialog = new ProgressDialog(this);
		uploadDialog.setMessage("正在上传,请稍候...");
		uploadDialog.setCanceledOnTouchOutside(false);
		findViewById(R.id.iv_send_back).setOnClickListener(this);
		findViewById(R.id.but_post).setOnClickListener(this);
		findViewById(R.id.img_add).setOnClickListener(this);
		gridView = findViewById(R.id.my_gridView);
		tipText = findViewById(R.id.tv_explain);
		tipImage = findViewById(R.id.imageView);
		photoItems = new ArrayList<>();
		imageAdapter = new PhotoGridAdapter(this, imagePaths, photoItems);
		gridView.setAdapter(imageAdapter);
		// Opens ShowImgActivity with all paths and the tapped index, marked as local files through
		// "from".
		gridView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> parent, View view,
			                        int position, long id) {
				Intent intent = new Intent();
				intent.setClass(activity, ShowImgActivity.class);
				intent.putExtra("data", imagePaths);
				intent.putExtra("position", position);
				intent.putExtra("from", "sdcard");
				startActivity(intent);
			}
		});
		// 初始化布局
		popupView = getLayoutInflater().inflate(R.layout.popu, null);
		popupView.findViewById(R.id.camara).setOnClickListener(this);
		popupView.findViewById(R.id.photo).setOnClickListener(this);
		popupView.findViewById(R.id.dismiss).setOnClickListener(this);
		personLayout = findViewById(R.id.ll_person);
		// 初始化弹出框
		initPopupWindow();
		// 设置提示
		updateTipForType();
	}

	@Override
	protected void loadData() {

	}

	// 上传图片
	private void uploadImages(String[] base64Strings) {
		JSONArray jsonArray = new JSONArray();
		for (int i = 0; i < base64Strings.length; i++) {
			jsonArray.put(base64Strings[i]);
		}
		Map<String, String> params = new HashMap<>();
		params.put("type_id", "" + typeId);
		params.put("files", jsonArray.toString());
		cancelable = HttpHelper.getInstance().postJsonMaybeDecrypt(ApiUrls.verifyCertificateUrl, params, false, new HttpHelper.ResultListener() {
			@Override
			public void onSuccess2(String result) {
				// Shows the message parsed from the reply even on success, then opens the next
				// page and returns 200 to the caller before closing.
				ToastUtil.showToast(JsonParser.parseErrorMessage(result));
				uploadDialog.dismiss();
				Intent intent = new Intent(activity, AuthenticatingActivity.class);
				startActivity(intent);
				setResult(200);
				finish();
			}

			@Override
			public void onError2(String result) {
				uploadDialog.dismiss();
				ToastUtil.showToast(result);
			}
		});
	}

	/**
	 * Types 4, 6 and 7 share a generic business-card tip and hide the example image; any other
	 * value leaves the layout's defaults untouched.
	 */
	private void updateTipForType() {
		switch (typeId) {
			case 1:       // 身份认证-医师
				tipImage.setImageResource(R.drawable.auth_yishi);
				tipText.setText("1. 必须看清执业医师证件信息，且证件信息不能被遮挡;");
				break;
			case 2:       // 身份认证-护士
				tipImage.setImageResource(R.drawable.auth_hushi);
				tipText.setText("1. 必须看清执业护士证件或胸牌信息，且证件信息不能被遮挡;");
				break;
			case 3:      // 身份认证-药师
				tipImage.setImageResource(R.drawable.auth_yaoshi);
				tipText.setText("1. 必须看清执业药师证件信息，且证件信息不能被遮挡;");
				break;
			case 4:
			case 6:
			case 7:
				tipImage.setVisibility(View.GONE);
				tipText.setText("1. 必须看清名片或其他可认证身份信息的图片，且证件信息不能被遮挡;");
				break;
			case 5:      // 身份认证--学生
				tipImage.setImageResource(R.drawable.auth_student);
				tipText.setText("1. 必须看清学生证信息，且证件信息不能被遮挡;");
				break;
		}
	}

	private void initPopupWindow() {
		// Full screen width, height wrapping the popup's buttons.
		popupWindow = new PopupWindow(popupView, ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
		popupWindow.setFocusable(true);
		// Together with setFocusable, a background drawable lets a touch outside or the back key
		// dismiss the popup.
		popupWindow.setBackgroundDrawable(new ColorDrawable());
		popupWindow.setAnimationStyle(R.style.popwindow_animation);
		// 设置popwindow关闭监听，当PoPwindow关闭，改变透明度
		popupWindow.setOnDismissListener(new PopupWindow.OnDismissListener() {
			@Override
			public void onDismiss() {
				// Undoes the half opacity set in requsetStore, whichever way the popup was closed.
				setWindowAlpha(activity, 1f);
			}
		});
	}

	//将图片转换为base64编码
	private void encodeImagesToBase64() {
		String[] base64Strings = new String[imagePaths.size()];
		Bitmap bmp;
		byte[] bitmapBytes;
		ByteArrayOutputStream stream;
		for (int i = 0; i < imagePaths.size(); i++) {
			stream = new ByteArrayOutputStream();
			bmp = AppUtils.decodeSampledBitmap(imagePaths.get(i));
			// 判断图片是png还是jpg格式
			if ("png".equalsIgnoreCase(imagePaths.get(i).substring(imagePaths.get(i).length() - 3))) {
				bmp.compress(Bitmap.CompressFormat.PNG, 100, stream);
			} else {
				bmp.compress(Bitmap.CompressFormat.JPEG, 100, stream);
			}
			bitmapBytes = stream.toByteArray();
			try {
				stream.close();
			} catch (IOException e) {
				e.printStackTrace();
			}
			// Base64.DEFAULT wraps its output with line breaks, and the server receives them
			// inside each string.
			base64Strings[i] = Base64.encodeToString(bitmapBytes, Base64.DEFAULT);
		}
		uploadImages(base64Strings);
	}

	@AfterPermissionGranted(101)
	private void requsetStore() {
		String[] perms = {Manifest.permission.CAMERA,
				Manifest.permission.READ_EXTERNAL_STORAGE,
				Manifest.permission.WRITE_EXTERNAL_STORAGE
		};
		if (!EasyPermissions.hasPermissions(activity, perms)) {
			EasyPermissions.requestPermissions(this, "请求允许相机和存储权限!", 101, perms);
		} else {
			// Dims the page while the popup is up; the dismiss listener restores it.
			setWindowAlpha(this, 0.5f);
			// personLayout only supplies the window to attach to; Gravity.BOTTOM with zero offsets
			// pins the popup to the screen bottom.
			popupWindow.showAtLocation(personLayout, Gravity.BOTTOM, 0, 0);
		}
	}

	@Override
	public void onPermissionsGranted(int requestCode, List<String> perms) {
		// Nothing to do here: once all are granted, EasyPermissions runs requsetStore again
		// through @AfterPermissionGranted(101).
	}

	/**
	 * Sets the given activity's window opacity; FLAG_DIM_BEHIND is added on every call and not
	 * cleared here.
	 */
	public void setWindowAlpha(Activity context, float alpha) {
		WindowManager.LayoutParams lp = context.getWindow().getAttributes();
		lp.alpha = alpha;
		context.getWindow().addFlags(WindowManager.LayoutParams.FLAG_DIM_BEHIND);
		context.getWindow().setAttributes(lp);
	}

	@Override
	public void onPermissionsDenied(int requestCode, List<String> perms) {
		// 权限被永久拒绝时，引导用户到设置页面开启
		if (EasyPermissions.somePermissionPermanentlyDenied(this, perms)) {
			if (EasyPermissions.somePermissionPermanentlyDenied(this, perms)) {
				// The positive button of AppSettingsDialog leads to the app's system settings
				// page.
				new AppSettingsDialog.Builder(this)
						.setNegativeButton("取消")
						.setPositiveButton("确定")
						.setTitle("权限申请")
						.setRationale("若没有相机或存储权限可能导致此功能无法正常工作，请在设置页面中允许权限")
						.build()
						.show();
			}
		}
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		// The camera wrote into tempImageFile, so its path is appended to both lists; the
		// three-photo limit was already checked in onClick before the popup opened.
		if (requestCode == 101 && resultCode == RESULT_OK) {
			imagePaths.add(tempImageFile.getAbsolutePath());
			photoItems.add(new PhotoModel(tempImageFile.getAbsolutePath(), true));
			imageAdapter.notifyDataSetChanged();
		} else if (requestCode == 102 && resultCode == RESULT_OK) {
			// The selector's list replaces both lists instead of adding to them. Camera photos
			// survive only if the selector returns them.
			if (data == null || data.getExtras() == null) return;
			List<PhotoModel> photos = (List<PhotoModel>) data.getExtras().getSerializable("photos");
			if (photos != null) {
				imagePaths.clear();
				photoItems.clear();
				for (PhotoModel item : photos) {
					// If five photos come back, the first three are kept and the toast is shown
					// once.
					if (imagePaths.size() >= 3) {
						ToastUtil.showToast("最多上传3张图片");
						break;
					}
					imagePaths.add(item.getOriginalPath());
					photoItems.add(item);
				}
				imageAdapter.notifyDataSetChanged();
			}
		}
	}

	@Override
	public void onClick(View view) {
		switch (view.getId()) {
			case R.id.iv_send_back:  // 返回键
				finish();
				break;
			case R.id.but_post:     // 上传按钮
				// With no photos, only a toast is shown and no request is made.
				if (imagePaths.size() == 0) {
					ToastUtil.showToast("请上传相关证件照片!");
				} else {
					// The dialog is shown here on the main thread and dismissed by the upload
					// callbacks; decoding and compressing run off the main thread.
					uploadDialog.show();
					// 图片编码为base64
					new Thread() {
						@Override
						public void run() {
							encodeImagesToBase64();
						}
					}.start();
				}
				break;
			case R.id.img_add:      // 添加图片
				// The limit is checked before permissions are requested, so a full list never
				// opens the popup.
				if (imagePaths.size() >= 3) {
					ToastUtil.showToast("最多上传三张图片");
				} else {
					requsetStore();
				}
				break;
			// ***********popwindow**********//
			// 拍照
			case R.id.camara:
				Intent intent = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
				// A millisecond timestamp names the file under FileUtils.getStorageRoot(); its
				// folder is created first if missing.
				tempImageFile = new File(FileUtils.getStorageRoot() + "/" + System.currentTimeMillis() + ".jpg");

				if (!tempImageFile.getParentFile().exists()) {
					tempImageFile.getParentFile().mkdirs();
				}
				Uri outputFileUri;
				if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
					intent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
					outputFileUri = FileProvider.getUriForFile(activity, "cn.dorvoria.Treatment3D.fileprovider", tempImageFile);
				} else {
					outputFileUri = Uri.fromFile(tempImageFile);
				}
				intent.putExtra(MediaStore.EXTRA_OUTPUT, outputFileUri);
				startActivityForResult(intent, 101);
				popupWindow.dismiss();
				break;
			case R.id.photo:
				// 跳转到相册页面
				intent = new Intent(activity, PhotoSelectorActivity.class);
				Bundle bundle = new Bundle();
				// The current selection goes along so the selector starts from the photos already
				// picked.
				bundle.putSerializable("photos", photoItems);
				intent.putExtras(bundle);
				intent.addFlags(Intent.FLAG_ACTIVITY_NO_ANIMATION);
				startActivityForResult(intent, 102);
				popupWindow.dismiss();
				break;
			//取消
			case R.id.dismiss:
				popupWindow.dismiss();
				break;
		}
	}

	// 处理权限回调结果
	@Override
	public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
		super.onRequestPermissionsResult(requestCode, permissions, grantResults);
		// Forwards the result so EasyPermissions can call the two callbacks and the
		// @AfterPermissionGranted method.
		EasyPermissions.onRequestPermissionsResult(requestCode, permissions, grantResults, this);
	}


	@Override
	protected void onSaveInstanceState(Bundle outState) {
		super.onSaveInstanceState(outState);
		// The camera may outlive this activity; its photo's file is found again after recreation.
		if (tempImageFile != null) {
			outState.putString("tempImageFile", tempImageFile.getAbsolutePath());
		}
	}

	@Override
	protected void onRestoreInstanceState(Bundle savedInstanceState) {
		super.onRestoreInstanceState(savedInstanceState);
		// Restores the path saved above, so a camera result delivered after recreation still finds
		// its file.
		String path = savedInstanceState.getString("tempImageFile");
		if (path != null) {
			tempImageFile = new File(path);
		}
	}
}
