/*
 * Shows the details of a completed certification, chosen by the type id passed in the intent.
 * initViews reads that id, which defaults to 1. It looks up the views, shows the loading overlay
 * and calls updateVisibility to relabel or hide rows for the type. loadData fetches the detail for
 * the same typeId and hides the overlay on success or error; bindData then fills the text views
 * and copies the photo URLs into certificateFiles. That one list backs the photo grid's adapter
 * and is also handed to ShowImgActivity when a photo is tapped. The re-certify link opens
 * AuthActivity, sets result 200 and closes this screen.
 */
package cn.dorvoria.Treatment3D.activity;

import android.content.Intent;
import android.graphics.Paint;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import cn.dorvoria.Treatment3D.R;
import cn.dorvoria.Treatment3D.base.BaseActivity;
import cn.dorvoria.Treatment3D.bean.UserAuthInfo;
import cn.dorvoria.Treatment3D.custorm.MyGridView;
import cn.dorvoria.Treatment3D.util.ApiUrls;
import cn.dorvoria.Treatment3D.util.HttpHelper;
import cn.dorvoria.Treatment3D.util.JsonUtil;
import cn.dorvoria.Treatment3D.util.ToastUtil;

import java.util.ArrayList;

import org.xutils.image.ImageOptions;
import org.xutils.x;

public class AuthSucceedActivity extends BaseActivity implements View.OnClickListener{

    /**
     * Shared by every grid cell: a placeholder is shown while a photo loads, and a fallback image
     * if the load fails.
     */
    private ImageOptions imageOptions;

    private ScrollView scrollView;
    private LinearLayout numberContainer;               //证件编号
    private View numberDivider;                         //证件编号分隔线
    private LinearLayout zhichengContainer;             //职称
    private View zhichengDivider;                       //分隔线
    private TextView goAuthView;                        //重新认证

    private MyGridView gridView;

    //认证类型
    private int typeId;

    private TextView typeNameView;                      //证件编号名称
    private TextView unitsNameView;                     //单位名称
    private TextView nameView;                          //姓名
    private TextView doctorNumberView;                  //证件编号
    private TextView cityView;                          //城市
    private TextView unitsView;                         //单位
    private TextView professionView;                    //科室-专业
    private TextView zhichengView;                      //职称
    private TextView emailView;                         //邮箱
    private TextView phoneView;                         //手机号

    private LinearLayout progressLayout;                //数据加载

    private UserAuthInfo userAuthInfo;

    /**
     * The grid adapter reads this list by position, and the same list goes to ShowImgActivity, so
     * a tapped grid position is also a valid index into the list sent there.
     */
    private ArrayList<String> certificateFiles;         //证件照片的集合


    @Override
    protected int getLayoutId() {
        return R.layout.activity_auth_succeed;
    }

    @Override
    protected String getUmengName() {
        return "认证成功页面";
    }

    @Override
    protected void initViews() {
        // Created before the adapter or click listener can touch it, so neither sees null.
        certificateFiles = new ArrayList<>();

        //认证类型
        Intent intent = getIntent();
        // A missing extra gives 1, which matches no case in updateVisibility, so every row keeps
        // its layout default.
        typeId = intent.getIntExtra("type_id", 1);

        imageOptions = new ImageOptions.Builder()
                .setLoadingDrawableId(R.mipmap.loading_img)
                .setFailureDrawableId(R.mipmap.nopic_dorvoria)
                .build();

        //数据加载
        progressLayout = findViewById(R.id.progress);
        // The overlay stays up until one of loadData's callbacks hides it.
        progressLayout.setVisibility(View.VISIBLE);

        scrollView = findViewById(R.id.scrollView);

        findViewById(R.id.iv_send_back).setOnClickListener(this);

        numberContainer = findViewById(R.id.ll_layout_number);
        numberDivider = findViewById(R.id.view_number);

        zhichengContainer = findViewById(R.id.ll_layout_zhicheng);
        zhichengDivider = findViewById(R.id.view_zhicheng);

        findViewById(R.id.ll_go_auth).setOnClickListener(this);

        goAuthView = findViewById(R.id.tv_go_auth);
        // setFlags replaces all paint flags with underline alone, which clears anti-aliasing, so
        // the next line turns it back on.
        goAuthView.getPaint().setFlags(Paint.UNDERLINE_TEXT_FLAG);
        goAuthView.getPaint().setAntiAlias(true);

        typeNameView = findViewById(R.id.tv_type_name);
        unitsNameView = findViewById(R.id.tv_units_name);

        nameView = findViewById(R.id.tv_name);
        doctorNumberView = findViewById(R.id.tv_doctor_number);
        cityView = findViewById(R.id.tv_city);
        unitsView = findViewById(R.id.tv_units);
        professionView = findViewById(R.id.tv_profession);
        zhichengView = findViewById(R.id.tv_zhicheng);

        emailView = findViewById(R.id.tv_email);
        phoneView = findViewById(R.id.tv_phone);

        gridView = findViewById(R.id.my_gridView);
        gridView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                Intent intent = new Intent();
                intent.setClass(activity, ShowImgActivity.class);
                // The whole URL list goes along with the tapped index and a "from" extra of "net".
                intent.putExtra("data", certificateFiles);
                intent.putExtra("position", position);
                intent.putExtra("from", "net");
                startActivity(intent);
            }
        });

        // Must run after the lookups above, because it writes to those view fields.
        updateVisibility();

    }

    //根据认证的类型显示隐藏内容
    private void updateVisibility() {
        // For example, type 5 renames the units heading to "学校" and hides both the number and
        // title rows. Types 2 and 3 only rename the number heading, 4 and 7 hide only the number
        // row, and 6 hides the number and title rows; any other value changes nothing.
        switch (typeId){
            case 2:
                typeNameView.setText("护师证编号");
                break;
            case 3:
                typeNameView.setText("药师证编号");
                break;
            case 4:
                numberContainer.setVisibility(View.GONE);
                numberDivider.setVisibility(View.GONE);
                break;
            case 5:
                unitsNameView.setText("学校");
                numberContainer.setVisibility(View.GONE);
                numberDivider.setVisibility(View.GONE);
                zhichengContainer.setVisibility(View.GONE);
                zhichengDivider.setVisibility(View.GONE);
                break;
            case 6:
                numberContainer.setVisibility(View.GONE);
                numberDivider.setVisibility(View.GONE);
                zhichengContainer.setVisibility(View.GONE);
                zhichengDivider.setVisibility(View.GONE);
                break;
            case 7:
                numberContainer.setVisibility(View.GONE);
                numberDivider.setVisibility(View.GONE);
                break;
        }
    }

    @Override
    protected void loadData() {
        // typeId is formatted into the detail URL, so the server returns the record for the same
        // type this screen laid out.
        HttpHelper.getInstance().getJsonMaybeDecrypt(String.format(ApiUrls.certificateDetailUrl, typeId), null, false, new HttpHelper.ResultListener() {
            @Override
            public void onSuccess2(String json) {
                progressLayout.setVisibility(View.GONE);
                // bindData checks for a null result and shows a parse-error toast instead of
                // binding.
                userAuthInfo = JsonUtil.fromJsonResult(json, UserAuthInfo.class);
                bindData();
            }

            @Override
            public void onError2(String json) {
                progressLayout.setVisibility(View.GONE);
                ToastUtil.showToast(json);
            }
        });
    }

    //绑定数据
    private void bindData(){
        if(userAuthInfo != null){
            nameView.setText(userAuthInfo.name);
            doctorNumberView.setText(userAuthInfo.certificate_number);
            cityView.setText(userAuthInfo.city);
            unitsView.setText(userAuthInfo.location_detail);
            professionView.setText(userAuthInfo.major_second);
            zhichengView.setText(userAuthInfo.title_second);
            emailView.setText(userAuthInfo.email);
            phoneView.setText(userAuthInfo.mobile);
            // Each URL is appended to certificateFiles, which the adapter and the viewer intent
            // both read.
            for (int i = 0; i < userAuthInfo.certificate_file.size(); i++) {
                certificateFiles.add(userAuthInfo.certificate_file.get(i));
            }
            // The adapter is set only after the list is filled, so its first getCount already sees
            // every photo.
            CertificateImageAdapter adapter = new CertificateImageAdapter();
            gridView.setAdapter(adapter);
            // Returns the scroll view to the top once the content is bound.
            scrollView.fullScroll(ScrollView.FOCUS_UP);
        } else {
            ToastUtil.showToast("数据解析异常,请稍后再试!");
        }
    }

    @Override
    public void onClick(View v) {
        Intent intent = new Intent();
        switch (v.getId()){
            case R.id.iv_send_back:
                finish();
                break;
            case R.id.ll_go_auth:
                intent.setClass(activity, AuthActivity.class);
                startActivity(intent);
                // The result code is set before finish so the calling screen receives 200 along
                // with the close.
                setResult(200);
                finish();
                break;
        }
    }

    /**
     * 证件照片适配器
     */
    public class CertificateImageAdapter extends BaseAdapter {

        // 获取图片的个数
        public int getCount() {
            return certificateFiles.size();
        }

        // 获取图片地址
        public Object getItem(int position) {
            return certificateFiles.get(position);
        }

        // 获取图片ID
        public long getItemId(int position) {
            // The item id is just the position, which is enough here because items are looked up
            // by index.
            return position;
        }

        public View getView(int position, View convertView, ViewGroup parent) {
            ViewHolder viewHolder;
            // A new cell is inflated only when there is no recycled one. Its ViewHolder is stored
            // as the tag so later reuse skips the findViewById calls.
            if (convertView == null) {
                convertView = LayoutInflater.from(activity)
                        .inflate(R.layout.item_img_zhizhao, null);
                viewHolder = new ViewHolder();
                viewHolder.photoView = convertView
                        .findViewById(R.id.photo_item_bianjibingli);
                viewHolder.closeView = convertView
                        .findViewById(R.id.close_item_bianjibingli);

                // The item layout includes a close icon; this grid hides it, so cells only display
                // photos.
                viewHolder.closeView.setVisibility(View.GONE);

                convertView.setTag(viewHolder);
            } else {
                viewHolder = (ViewHolder) convertView.getTag();
            }
            // Binds on every call, including for recycled cells, so a reused view always shows the
            // URL at its current position.
            x.image().bind(viewHolder.photoView, certificateFiles.get(position), imageOptions);
            return convertView;
        }

        private class ViewHolder {
            private ImageView photoView;
            private ImageView closeView;

        }
    }

}
