/*
 * Shows courses in a RecyclerView, each row with a title, a date label and a cover image. The date
 * label is start_time with its first five characters dropped, plus a suffix; a value shaped like
 * yyyy-MM-dd keeps only month and day, and a string shorter than five characters throws
 * StringIndexOutOfBoundsException. A tap opens the course's child page through ARouter when the
 * user is logged in, and otherwise asks whether to log in. The count view of the shared row layout
 * is hidden.
 */
package cn.dorvoria.Treatment3D.adapter;

import android.content.Context;
import android.graphics.Bitmap;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.alibaba.android.arouter.launcher.ARouter;

import cn.dorvoria.Treatment3D.R;
import cn.dorvoria.Treatment3D.bean.CourseAllInfo;
import cn.dorvoria.Treatment3D.util.AppUtils;
import cn.dorvoria.Treatment3D.util.LoginPrefs;

import java.util.List;

import org.xutils.image.ImageOptions;
import org.xutils.x;

/**
 * 课程列表适配器
 */
public class CourseAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {
    private List<CourseAllInfo> courses;
    private final Context context;
    /**
     * FIT_XY stretches the cover to the view's bounds without keeping its aspect ratio; one
     * placeholder is used while loading and another on failure.
     */
    private final ImageOptions imageOptions;


    public CourseAdapter(Context context, List<CourseAllInfo> courses) {
        this.context = context;
        this.courses = courses;
        this.imageOptions = new ImageOptions.Builder()
                .setConfig(Bitmap.Config.RGB_565)
                .setImageScaleType(ImageView.ScaleType.FIT_XY)
                .setLoadingDrawableId(R.mipmap.loading_img)
                .setFailureDrawableId(R.mipmap.nopic_dorvoria)
                .build();
    }

    @Override
    public int getItemCount() {
        return courses.size();
    }

    /**
     * 创建RecyclerView.ViewHolder
     *
     * @param parent
     * @param viewType
     * @return 返回对应的ViewHolder实例
     */
    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(final ViewGroup parent, int viewType) {
        View layout = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_course_all, parent, false);
        return new ViewHolder(layout);
    }

    /**
     * 设置RecyclerView.ViewHolder
     *
     * @param holder
     * @param position
     */
    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, final int position) {
        ((ViewHolder) holder).titleView.setText(courses.get(position).title);
        ((ViewHolder) holder).dateView.setText(courses.get(position).start_time.substring(5)+"期");
        // Loaded asynchronously, so the loading placeholder shows until the cover arrives.
        x.image().bind(((ViewHolder) holder).coverView, courses.get(position).coverpic,imageOptions);
        ((ViewHolder) holder).itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Login is checked at tap time rather than at bind time, so logging in after the
                // list appears takes effect without rebinding.
                if (LoginPrefs.isLoggedIn()) {
                    // The target route receives four string extras taken from the tapped course.
                    ARouter.getInstance().build("/app/coursechild")
                            .withString("title", courses.get(position).title)
                            .withString("interact_url", courses.get(position).interact_url)
                            .withString("banner",courses.get(position).banner)
                            .withString("series_id", courses.get(position).series_id)
                            .navigation();
                } else {
                    // Only a dialog is shown; nothing is opened.
                    AppUtils.showConfirmDialog(context, "登录可查看视频列表,是否去登录?");
                }
            }
        });

    }


    public class ViewHolder extends RecyclerView.ViewHolder {
        public TextView dateView;
        public TextView titleView;
        public TextView countView;
        public ImageView coverView;

        public ViewHolder(View view) {
            super(view);
            coverView = view.findViewById(R.id.img_pic);
            dateView  = view.findViewById(R.id.tv_time);
            titleView = view.findViewById(R.id.tv_title);
            countView = view.findViewById(R.id.tv_count);
            // Hidden for every course row, since this list has no count; CourseChildAdapter fills
            // the same view from the same layout.
            countView.setVisibility(View.GONE);
        }
    }
}
