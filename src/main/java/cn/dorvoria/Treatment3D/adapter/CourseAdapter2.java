/*
 * Shows course entries in a RecyclerView, one item_course_all row per entry with title, start-time
 * label, view count and a picture loaded through xUtils. Tapping a row opens VideoPlayActivity
 * with the course id when LoginPrefs reports a logged-in user. Otherwise it shows a confirm dialog
 * prompting the user to log in.
 */
package cn.dorvoria.Treatment3D.adapter;

import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import cn.dorvoria.Treatment3D.R;
import cn.dorvoria.Treatment3D.activity.VideoPlayActivity;
import cn.dorvoria.Treatment3D.bean.CourseChildInfo;
import cn.dorvoria.Treatment3D.util.AppUtils;
import cn.dorvoria.Treatment3D.util.LoginPrefs;

import java.util.List;

import org.xutils.image.ImageOptions;
import org.xutils.x;

public class CourseAdapter2 extends RecyclerView.Adapter<RecyclerView.ViewHolder> {

    /**
     * Built once in the constructor and shared by every bind: RGB_565 decoding, with loading and
     * failure placeholders taken from mipmap resources.
     */
    private final ImageOptions imageOptions;
    private List<CourseChildInfo> courseList;
    private final Context context;

    public CourseAdapter2(Context context, List<CourseChildInfo> courseList) {
        this.context = context;
        this.courseList = courseList;
        imageOptions = new ImageOptions.Builder().setConfig(Bitmap.Config.RGB_565)
                .setLoadingDrawableId(R.mipmap.loading_img)
                .setFailureDrawableId(R.mipmap.nopic_dorvoria).build();
    }

    @Override
    public int getItemCount() {
        // The list must be non-null; its size is the row count.
        return courseList.size();
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup viewGroup, int i) {
        View itemView = LayoutInflater.from(context).inflate(R.layout.item_course_all, viewGroup, false);
        return new CourseViewHolder(itemView);
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder viewHolder, int i) {
        CourseViewHolder holder = (CourseViewHolder) viewHolder;

        holder.titleView.setText(courseList.get(i).title);
        // Drops the first five characters of time_start and appends 期; time_start must be non-null
        // and at least five characters long, or substring throws.
        holder.timeView.setText(courseList.get(i).time_start.substring(5) + "期");
        holder.countView.setText(courseList.get(i).counter_view + "次播放");
        // xUtils loads pics into the image view with imageOptions, showing the loading drawable
        // first and the failure drawable if the load fails.
        x.image().bind(holder.imageView, courseList.get(i).pics, imageOptions);

        // Captured as final so the listener can use it; it is the index at bind time, so a click
        // reads whatever entry sits at that index when the click happens.
        final int position = i;
        holder.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                if (LoginPrefs.isLoggedIn()) {
                    Intent intent = new Intent();
                    intent.setClass(context, VideoPlayActivity.class);
                    Bundle bundle = new Bundle();
                    // The course id travels in the extras bundle under the key "id".
                    bundle.putString("id", courseList.get(position).id);
                    intent.putExtras(bundle);
                    context.startActivity(intent);

                } else {
                    AppUtils.showConfirmDialog(context,"登录可查看视频详情,是否去登登录?");
                }
            }
        });
    }

    public class CourseViewHolder extends RecyclerView.ViewHolder {
        public ImageView imageView;
        public TextView titleView;
        public TextView timeView;
        public TextView countView;

        public CourseViewHolder(View view){
            super(view);

            imageView = view.findViewById(R.id.img_pic);
            timeView = view.findViewById(R.id.tv_time);
            titleView = view.findViewById(R.id.tv_title);
            countView = view.findViewById(R.id.tv_count);
        }
    }
}
