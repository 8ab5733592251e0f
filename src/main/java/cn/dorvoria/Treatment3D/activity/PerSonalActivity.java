/*
 * Loads the signed-in user's profile from the server and lets the user change the avatar (camera
 * or gallery, then a square crop), the nickname, email and phone through sub-screens that return
 * results, and the description in place. The values returned by the server become the old*
 * baseline. readInputs copies the trimmed screen values into fields that collectChanges and
 * isInfoChanged compare against that baseline, so it must run first. saveInfo uploads the changed
 * parts, and once the count of pending uploads reaches zero, saveLocally stores the avatar path
 * and nickname in the "LOGIN" preferences and closes the screen. Leaving with unsaved changes asks
 * whether to save them.
 */
package cn.dorvoria.Treatment3D.activity;

import android.Manifest;
import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.Bitmap;
import android.graphics.drawable.ColorDrawable;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.provider.MediaStore;
import android.support.v4.content.FileProvider;
import android.util.Base64;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.RelativeLayout;
import android.widget.TextView;

import cn.dorvoria.Treatment3D.R;
import cn.dorvoria.Treatment3D.base.BaseActivity;
import cn.dorvoria.Treatment3D.bean.PersonInfo;
import cn.dorvoria.Treatment3D.util.AppUtils;
import cn.dorvoria.Treatment3D.util.ApiUrls;
import cn.dorvoria.Treatment3D.util.FileUtils;
import cn.dorvoria.Treatment3D.util.HttpHelper;
import cn.dorvoria.Treatment3D.util.JsonParser;
import cn.dorvoria.Treatment3D.util.LoginPrefs;
import cn.dorvoria.Treatment3D.util.ToastUtil;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import com.alibaba.android.arouter.facade.annotation.Route;
import com.umeng.analytics.MobclickAgent;

import org.xutils.image.ImageOptions;
import org.xutils.x;

import pub.devrel.easypermissions.AfterPermissionGranted;
import pub.devrel.easypermissions.AppSettingsDialog;
import pub.devrel.easypermissions.EasyPermissions;

/**
 * Profile editor for avatar, nickname, email, description and phone. A save sends up to two
 * requests, avatar and text fields, and pendingUploads counts the ones still pending.
 */
@Route(path = "/app/personal")
public class PerSonalActivity extends BaseActivity implements View.OnClickListener, EasyPermissions.PermissionCallbacks {
    private EditText et_description;
    private TextView tv_email, tv_nickname, tv_camara, tv_photo, tv_dismiss, tv_phoneNum;
    private LinearLayout ll_person, progress;
    private ImageView headImage;
    private RelativeLayout rl_layout_head;
    private PersonInfo person;
    private Uri imageUri;
    private PopupWindow popupWindow;
    private View popupView;
    /**
     * Photo file that the camera writes into. It is kept across activity recreation by
     * onSaveInstanceState and onRestoreInstanceState.
     */
    private File file;

    /**
     * Stays true until the profile request returns, whether it succeeds or fails. While it is
     * true, the back icon closes the screen without checking for changes.
     */
    private boolean isLoading = true;

    /**
     * Path of the current cropped avatar file. createImagePath sets it again for each crop.
     */
    private String headYuanImage;
    private String nickName;
    private String email;
    private String description;

    // 服务器返回的原始资料，用于判断是否有修改
    private String oldNickName;
    private String oldEmail;
    private String oldDescription;

    private int pendingUploads;
    private Button saveButton;
    private SharedPreferences prf;
    /**
     * Set only by an upload callback that completes a save. After that, back and key presses hand
     * the new values on instead of asking to save.
     */
    private boolean saveFinish = false;
    private Dialog dialog_save;
    private ImageOptions imageOptions;


    @Override
    protected int getLayoutId() {
        return R.layout.activity_personal;
    }

    @Override
    protected String getUmengName() {
        return "我的资料";
    }

    @Override
    protected void initViews() {
        //输入法默认隐藏，弹出时调整布局
        getWindow().setSoftInputMode(
                WindowManager.LayoutParams.SOFT_INPUT_STATE_HIDDEN |
                        WindowManager.LayoutParams.SOFT_INPUT_ADJUST_RESIZE);
        // saveLocally writes "img" and "userName" into these preferences.
        prf = getSharedPreferences("LOGIN", MODE_PRIVATE);
        findTypedView(R.id.iv_person_back).setOnClickListener(this);

        progress = findTypedView(R.id.progress);

        saveButton = findTypedView(R.id.but_save);
        saveButton.setOnClickListener(this);

        tv_phoneNum = findTypedView(R.id.tv_phoneNum);
        tv_email = findTypedView(R.id.tv_email);
        tv_nickname = findTypedView(R.id.tv_nickName);
        et_description = findTypedView(R.id.et_description);

        // The popup holds the camera, gallery and cancel choices, and this activity handles their
        // clicks.
        popupView = getLayoutInflater().inflate(R.layout.popu, null);
        tv_camara = popupView.findViewById(R.id.camara);
        tv_photo = popupView.findViewById(R.id.photo);
        tv_dismiss = popupView.findViewById(R.id.dismiss);

        ll_person = findTypedView(R.id.ll_person);

        tv_camara.setOnClickListener(this);
        tv_photo.setOnClickListener(this);
        tv_dismiss.setOnClickListener(this);

        headImage = findTypedView(R.id.imageView_head);
        rl_layout_head = findTypedView(R.id.rl_layout_head);
        rl_layout_head.setOnClickListener(this);

        //初始化popupwindow
        initPopupWindow();

        //头像框
        imageOptions = new ImageOptions.Builder()
                .setConfig(Bitmap.Config.RGB_565)
                .setLoadingDrawableId(R.mipmap.user_pp)
                .setCircular(true)
                .setFailureDrawableId(R.mipmap.user_pp)
                .build();

    }

    @Override
    protected void loadData() {
        // The user-info URL template is filled with the uid of the logged-in user.
        String url = String.format(ApiUrls.userInfoUrl, LoginPrefs.getUid());
        HttpHelper.getInstance().getJsonMaybeDecrypt(url, null, false, new HttpHelper.ResultListener() {
            @Override
            public void onSuccess2(String responseString) {
                // Loading ends on both outcomes, so the back icon starts comparing values from
                // here on.
                isLoading = false;
                progress.setVisibility(View.GONE);
                person = JsonParser.parsePersonInfo(responseString);//解析个人资料
                fillUserInfo();
            }

            @Override
            public void onError2(String responseString) {
                progress.setVisibility(View.GONE);
                isLoading = false;
                // Server messages shorter than 20 characters are shown as they are. A 25-character
                // body, for example, is replaced by the generic failure toast.
                if (responseString.length() < 20) {
                    ToastUtil.showToast(responseString);
                } else {
                    ToastUtil.showToast("数据刷新失败,请重试!");
                }
            }
        });
    }

    /**
     * Records the server values as the baseline for isInfoChanged and uploadInfo, then shows them.
     * The phone number is shown but not kept in an old* field; uploadInfo compares it against
     * person.
     */
    private void fillUserInfo() {
        if (person != null) {
            x.image().bind(headImage, person.getImg(), imageOptions);
            oldNickName = person.getUserName();
            oldEmail = person.getEmail();
            oldDescription = person.getDescription();
            tv_phoneNum.setText(person.getMobile());
            tv_email.setText(oldEmail);
            tv_nickname.setText(oldNickName);
            et_description.setText(oldDescription);
            // Puts the cursor at the end of the loaded description.
            et_description.setSelection(oldDescription.length());
        } else {
            ToastUtil.showToast("数据解析异常,请稍后再试!");
        }
    }

    /**
     * Dims the whole activity window. 0.5 is used while the picker popup is open, and the dismiss
     * listener set in initPopupWindow restores 1.
     */
    public void setWindowAlpha(Activity activity, float alpha) {
        WindowManager.LayoutParams attributes = activity.getWindow().getAttributes();
        attributes.alpha = alpha;
        activity.getWindow().addFlags(WindowManager.LayoutParams.FLAG_DIM_BEHIND);
        activity.getWindow().setAttributes(attributes);
    }

    /**
     * Needs the camera permission and both storage permissions. If all are held, the picker popup
     * is shown at the bottom of the layout. Otherwise they are requested with code 101, and the
     * annotation runs this method again once all are granted.
     */
    @AfterPermissionGranted(101)
    private void requsetStore() {
        String[] perms = new String[]{Manifest.permission.CAMERA, Manifest.permission.READ_EXTERNAL_STORAGE, Manifest.permission.WRITE_EXTERNAL_STORAGE};
        if (EasyPermissions.hasPermissions(activity, perms)) {
            setWindowAlpha(this, 0.5f);
            popupWindow.showAtLocation(ll_person, Gravity.BOTTOM, 0, 0);
        } else {
            EasyPermissions.requestPermissions(this, "请求允许相机和存储的相关权限!", 101, perms);
        }

    }


    /**
     * Builds "<millis>_small.jpg" under the storage root, so each crop gets a new file, and stores
     * that path in headYuanImage as a side effect.
     */
    public String createImagePath() {
        headYuanImage = FileUtils.getStorageRoot() + "/" + System.currentTimeMillis() + "_small.jpg";
        return headYuanImage;
    }

    /**
     * Requires readInputs first. Example: new avatar and edited nickname gives pendingUploads = 2; only one
     * of them gives pendingUploads = 1; neither returns false and leaves pendingUploads as it was.
     */
    public boolean collectChanges() {
        if (imageUri != null && isInfoChanged()) {
            pendingUploads = 2;
            return true;
        }
        if (imageUri != null && !isInfoChanged()) {
            pendingUploads = 1;
            return true;
        }
        if (imageUri == null && isInfoChanged()) {
            pendingUploads = 1;
            return true;
        }
        return false;
    }

    /**
     * Phone changes are not part of this check, so uploadInfo sends a new phone number only when
     * one of these three fields has also changed.
     */
    public boolean isInfoChanged() {
        // Compares the fields filled by readInputs; it fails if readInputs has not run. Without a
        // loaded profile there is nothing to compare against or send, so nothing counts as changed.
        return person != null && (!email.equals(oldEmail) ||
                !nickName.equals(oldNickName) ||
                !description.equals(oldDescription));
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        // Request codes: 1 is the camera, 2 is the gallery and 3 is the crop; each is acted on
        // only with RESULT_OK.
        if (resultCode == RESULT_OK) {
            switch (requestCode) {
                // The camera has written into file. On API 24+ it is wrapped in a content Uri so
                // the crop app can read it with the grant flag that startCrop adds.
                case 1:
                    //用照相机拍照
                    Uri fileUri;
                    if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
                        fileUri = FileProvider.getUriForFile(activity,
                                "cn.dorvoria.Treatment3D.fileprovider", file);
                    } else {
                        fileUri = Uri.fromFile(file);
                    }
                    startCrop(fileUri);
                    break;
                case 2:
                    // The gallery returns the chosen image's Uri in data, which goes straight to
                    // cropping.
                    if (data != null) {
                        //用相册的图片
                        startCrop(data.getData());
                    }
                    break;
                case 3:
                    if (imageUri != null) {
                        // The crop wrote to headYuanImage, so the new avatar is shown from that
                        // path, drawn circular by imageOptions.
                        x.image().bind(headImage, headYuanImage, imageOptions);
                    }
                    break;
            }
        }

        // A result code of 1 is treated as an answer from an edit sub-screen, carrying the new
        // value in the "change" extra. Request 1 is also used for the camera, and the result code
        // tells them apart: RESULT_OK means the camera, 1 means the phone screen.
        if (resultCode == 1) {
            Bundle bundle = data.getExtras();
            String newValue = bundle.getString("change");
            switch (requestCode) {
                case 10:
                    // Only the shown text changes here. readInputs picks it up at save or back.
                    tv_email.setText(newValue);
                    break;
                case 9:
                    tv_nickname.setText(newValue);
                    break;
                case 1:
                    //修改手机号
                    tv_phoneNum.setText(newValue);
                    break;
            }
        }

        // A cancelled crop wrote no file, so the avatar is not changed.
        if (requestCode == 3 && resultCode != RESULT_OK) {
            imageUri = null;
        }

        super.onActivityResult(requestCode, resultCode, data);
    }

    /**
     * Opens the edit screen for the tapped row, passing the label, hint and current value. Its
     * answer comes back in onActivityResult under request 9 (nickname), 10 (email) or 1 (phone).
     */
    public void clickbutton(View v) {
        Intent intent = new Intent();
        Bundle bundle = new Bundle();
        switch (v.getId()) {
            case R.id.rl_nickname:
                intent.setClass(PerSonalActivity.this, ChangeInfoActivity.class);
                bundle.putString("name", "昵称");
                bundle.putString("hint", "填写昵称");
                bundle.putString("text", tv_nickname.getText().toString());

                intent.putExtras(bundle);
                startActivityForResult(intent, 9);
                break;
            case R.id.rl_email:
                intent.setClass(PerSonalActivity.this, ChangeInfoActivity.class);
                bundle.putString("name", "绑定邮箱");
                bundle.putString("hint", "填写邮箱");
                bundle.putString("text", tv_email.getText().toString().trim());

                intent.putExtras(bundle);
                startActivityForResult(intent, 10);
                break;
            case R.id.rl_phoneNum:
                //手机号码
                if (tv_phoneNum.getText().toString().equals("")) {
                    intent.setClass(PerSonalActivity.this, BindPhoneActivity.class);
                    startActivityForResult(intent, 1);
                } else {
                    Bundle bundle1 = new Bundle();
                    bundle1.putString("number", tv_phoneNum.getText().toString());
                    intent.putExtras(bundle1);
                    intent.setClass(PerSonalActivity.this, BindPhoneActivity.class);
                    startActivityForResult(intent, 1);
                }
                break;
        }
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.dismiss:
                popupWindow.dismiss();
                break;

            case R.id.photo:
                // Picks from the external image store. The result arrives as request 2 with the
                // chosen Uri.
                Intent intent_photo = new Intent(Intent.ACTION_PICK, null);
                //用一个隐式意图去进行相册的选取
                intent_photo.setDataAndType(
                        MediaStore.Images.Media.EXTERNAL_CONTENT_URI, "image/*");
                startActivityForResult(intent_photo, 2);
                popupWindow.dismiss();
                break;

            case R.id.camara:
                Intent intent_camara = new Intent(
                        "android.media.action.IMAGE_CAPTURE");
                // Named by the current millis. Parent folders are created so the camera can write
                // the file.
                file = new File(FileUtils.getStorageRoot() + "/"
                        + System.currentTimeMillis() + ".jpg");
                if (!file.getParentFile().exists()) {
                    file.getParentFile().mkdirs();
                }
                Uri uri;
                //7.0
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
                    // The read grant and the FileProvider Uri let the camera app reach the file on
                    // API 24+. EXTRA_OUTPUT makes the camera write the full photo there instead of
                    // returning a thumbnail.
                    intent_camara.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
                    uri = FileProvider.getUriForFile(activity,
                            "cn.dorvoria.Treatment3D.fileprovider", file);
                } else {
                    uri = Uri.fromFile(file);
                }
                intent_camara.putExtra(MediaStore.EXTRA_OUTPUT, uri);

                startActivityForResult(intent_camara, 1);
                popupWindow.dismiss();
                break;

            case R.id.rl_layout_head:
                requsetStore();
                break;

            case R.id.but_save:
                // readInputs must come first, because collectChanges and isInfoChanged read the
                // fields it fills.
                readInputs();
                saveInfo();
                break;

            case R.id.iv_person_back:
                // Three exits: still loading closes at once; after a finished save the values are
                // stored and the screen closes; otherwise the save prompt appears only when
                // something changed.
                if (isLoading) {
                    finish();
                    return;
                }
                if (saveFinish) {
                    saveLocally();
                    return;
                }
                readInputs();
                if (collectChanges()) {
                    showSaveDialog();
                } else {
                    finish();
                }
                break;

        }
    }

    /**
     * 读取界面上填写的数据
     */
    private void readInputs() {
        // Values are trimmed, so typing "Tom " over a stored "Tom" counts as no change.
        email = tv_email.getText().toString().trim();
        nickName = tv_nickname.getText().toString().trim();
        description = et_description.getText().toString().trim();
    }

    private void initPopupWindow() {
        // The popup spans the full width and wraps its content height; it is shown at the bottom
        // in requsetStore.
        popupWindow = new PopupWindow(popupView,
                ViewGroup.LayoutParams.MATCH_PARENT,
                ViewGroup.LayoutParams.WRAP_CONTENT);
        // 使其聚集，要想监听菜单里控件的事件就必须要调用此方法
        popupWindow.setFocusable(true);
        // 设置控件以外的地方，可点击退出
        ColorDrawable dw = new ColorDrawable(0x00000000);
        popupWindow.setBackgroundDrawable(dw);
        popupWindow.setAnimationStyle(R.style.popwindow_animation);
        // Whichever way the popup closes, the window brightness returns to full.
        popupWindow.setOnDismissListener(new PopupWindow.OnDismissListener() {
            @Override
            public void onDismiss() {
                setWindowAlpha(activity, 1);
            }
        });
    }

    /**
     * The avatar path is stored only when a crop set imageUri. The nickname is always stored, from
     * the trimmed input. Each commit writes synchronously before finish.
     */
    private void saveLocally() {
        if (imageUri != null) {
            prf.edit().putString("img", headYuanImage).commit();
        }
        prf.edit().putString("userName", nickName).commit();
        finish();
    }

    /**
     * The avatar and field uploads run at the same time. pendingUploads, set by collectChanges, decides which
     * callback completes the save.
     */
    private void saveInfo() {
        // The analytics event is sent on every save attempt, including ones with no changes.
        MobclickAgent.onEvent(activity, "wo_save");
        // collectChanges sets pendingUploads to the number of requests about to start. For
        // example, a new avatar plus an edited email means two requests and a count of 2.
        if (collectChanges()) {
            progressDialog.setMessage("正在保存...");
            progressDialog.show();
            // Both requests may be in flight at once. Each success counts down, and whichever
            // finishes last completes the save.
            if (imageUri != null) {
                uploadAvatar();
            }
            if (isInfoChanged()) {
                uploadInfo();
            }
        } else {
            ToastUtil.showToast("内容没有修改哦!");
        }
    }

    /**
     * 上传头像
     */
    public void uploadAvatar() {
        // The cropped file is decoded through AppUtils, re-encoded as JPEG at quality 100 and sent
        // Base64-encoded under "upload". Base64.DEFAULT inserts line breaks into the text.
        ByteArrayOutputStream baos = new ByteArrayOutputStream();
        AppUtils.decodeSampledBitmap(headYuanImage).compress(Bitmap.CompressFormat.JPEG, 100,
                baos);
        byte[] imageBytes = baos.toByteArray();
        String imageBase64 = Base64.encodeToString(imageBytes, Base64.DEFAULT);
        Map<String, String> pram = new HashMap<>();
        pram.put("upload", imageBase64);
        HttpHelper.getInstance().postJsonMaybeDecrypt(ApiUrls.uploadHeadImgUrl, pram, false, new HttpHelper.ResultListener() {
            @Override
            public void onSuccess2(String responseString) {
                // With a count of 2, the first success leaves 1 and does nothing; the second
                // reaches 0, shows success and stores the values locally.
                pendingUploads--;
                if (pendingUploads <= 0) {
                    progressDialog.dismiss();
                    ToastUtil.showToast("信息保存成功");
                    saveFinish = true;
                    PerSonalActivity.this.saveLocally();
                }
            }

            @Override
            public void onError2(String responseString) {
                // An error does not count down pendingUploads, so the other upload's success cannot complete
                // the save; saveFinish stays false and the screen stays open.
                progressDialog.dismiss();
                ToastUtil.showToast(responseString);
            }
        });
    }

    /**
     * 上传信息
     */
    public void uploadInfo() {
        Map<String, String> pram = new HashMap<>();

        // Only changed fields go into the request. For example, editing just the email sends a map
        // with only "email".
        if (!nickName.equals(oldNickName)) {
            pram.put("nickname", nickName);
        }
        // person is non-null here, because this method runs only after isInfoChanged, which
        // requires it. The phone is compared with the server value, not with an old* field.
        if (!person.getMobile().equals(tv_phoneNum.getText().toString().trim())) {
            pram.put("mobile", tv_phoneNum.getText().toString().trim());
        }
        if (!email.equals(oldEmail)) {
            pram.put("email", email);
        }
        if (!description.equals(oldDescription)) {
            pram.put("description", description);
        }

        HttpHelper.getInstance().postJsonMaybeDecrypt(ApiUrls.updateUserProfileUrl, pram, false, new HttpHelper.ResultListener() {
            @Override
            public void onSuccess2(String responseString) {
                pendingUploads--;
                if (pendingUploads <= 0) {
                    progressDialog.dismiss();
                    ToastUtil.showToast("信息保存成功");
                    saveFinish = true;
                    PerSonalActivity.this.saveLocally();
                }
            }

            @Override
            public void onError2(String responseString) {
                // As on the avatar path, the count is not decreased, so the save cannot complete
                // from the other request.
                progressDialog.dismiss();
                ToastUtil.showToast(responseString);
            }
        });
    }

    /**
     * 弹出提示对话框
     */
    private void showSaveDialog() {
        //设置dialog
        dialog_save = new Dialog(activity, R.style.customstyle);
        // The custom layout is shown first, and its window width is then set to 300dp in pixels;
        // on a display with density 2 that is 600 px.
        View dialogView = LayoutInflater.from(activity).inflate(
                R.layout.customdialog, null);
        dialog_save.setContentView(dialogView);
        dialog_save.show();
        WindowManager.LayoutParams lp = dialog_save.getWindow().getAttributes();
        lp.width = (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 300, getResources().getDisplayMetrics());//px
        dialog_save.getWindow().setAttributes(lp);

        Button confirm_btn = dialogView
                .findViewById(R.id.confirm_btn);
        Button cancel_btn = dialogView
                .findViewById(R.id.cancel_btn);
        TextView titleView = dialogView
                .findViewById(R.id.tv_shanchu);
        titleView.setText("温馨提示");
        TextView tv_panduan = dialogView
                .findViewById(R.id.tv_panduan);
        tv_panduan.setText("是否保存修改的信息?");
        confirm_btn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // saveInfo runs collectChanges again, so pendingUploads is recomputed for this attempt.
                saveInfo();
                dialog_save.dismiss();
            }
        });
        cancel_btn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Cancelling discards every edit and leaves the screen.
                dialog_save.dismiss();
                finish();
            }

        });
    }

    /**
     * Sends the image to a crop activity through an implicit intent, asking for a 1:1 crop scaled
     * to 200×200 pixels. The result arrives as request 3.
     */
    private void startCrop(Uri uri) {
        Intent intent = new Intent("com.android.camera.action.CROP");
        //添加这一句表示对目标应用临时授权该Uri所代表的文件
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
            intent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
        }

        intent.setDataAndType(uri, "image/*");
        //下面这个crop=true是设置在开启的Intent中设置显示的VIEW可裁剪
        intent.putExtra("crop", "true");
        intent.putExtra("scale", true);
        // aspectX aspectY 是宽高的比例
        intent.putExtra("aspectX", 1);
        intent.putExtra("aspectY", 1);
        // outputX outputY 是裁剪图片宽高
        intent.putExtra("outputX", 200);
        intent.putExtra("outputY", 200);
        // With return-data false, the cropped image is written to the EXTRA_OUTPUT file rather
        // than returned inside the result intent.
        intent.putExtra("return-data", false);
        intent.putExtra("noFaceDetection", true);

        // Each crop gets a new timestamped file, and its path replaces headYuanImage.
        File newFile = new File(createImagePath());
        if (!newFile.getParentFile().exists()) {
            newFile.getParentFile().mkdirs();
        }
        // Setting imageUri is what later marks the avatar as changed; a cancelled crop clears it
        // again.
        imageUri = Uri.fromFile(newFile);
        //指定输出的Uri
        intent.putExtra(MediaStore.EXTRA_OUTPUT, imageUri);
        intent.putExtra("outputFormat", Bitmap.CompressFormat.JPEG.toString());
        startActivityForResult(intent, 3);
    }

    /**
     * After a finished save, any key press sets result 200 with the new nickname, and with
     * "head_img" when the avatar changed. The key is still handled by super afterwards.
     */
    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {

        if (saveFinish) {
            Intent intent = new Intent();
            if (imageUri != null) {
                intent.putExtra("head_img", headYuanImage);
            }
            intent.putExtra("nickname", nickName);
            setResult(200, intent);
        }

        return super.onKeyDown(keyCode, event);
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, String[] perms, int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, perms, grantResults);
        // EasyPermissions handles the result and calls onPermissionsGranted or
        // onPermissionsDenied, and the @AfterPermissionGranted method once all are granted.
        EasyPermissions.onRequestPermissionsResult(requestCode, perms, grantResults, this);
    }

    @Override
    public void onPermissionsGranted(int requestCode, List<String> perms) {
        // Nothing to do here: once all are granted, EasyPermissions runs requsetStore again
        // through @AfterPermissionGranted(101), which shows the picker popup.
    }

    @Override
    public void onPermissionsDenied(int requestCode, List<String> perms) {
        // A permanent denial leads to a dialog pointing to the app settings. An ordinary denial
        // does nothing, so tapping the avatar asks again.
        if (EasyPermissions.somePermissionPermanentlyDenied(this, perms)){
            if (EasyPermissions.somePermissionPermanentlyDenied(this, perms)) {
                new AppSettingsDialog.Builder(this)
                        .setNegativeButton("取消").setPositiveButton("确定").setTitle("权限申请")
                        .setRationale("若没有相机或存储权限可能导致此功能无法正常工作，请在设置页面中允许权限")
                        .build().show();
            }
        }
    }

    @Override
    protected void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        // The camera may outlive this activity; its photo's file is found again after recreation.
        if (file != null) {
            outState.putString("file", file.getAbsolutePath());
        }
    }

    @Override
    protected void onRestoreInstanceState(Bundle savedInstanceState) {
        super.onRestoreInstanceState(savedInstanceState);
        // No path is stored when no camera capture was started, so file is left as it is.
        String path = savedInstanceState.getString("file");
        if (path != null) {
            file = new File(path);
        }
    }
}
