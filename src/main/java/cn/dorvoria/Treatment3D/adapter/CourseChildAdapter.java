/*
 * Shows a course's videos in a RecyclerView: position 0 is a header row and each later position is
 * one video. The item count is therefore videos.size() + 1, and a video's index is its position
 * minus one. The header shows coverUrl and opens the browser route with the course title and url.
 * A video row shows title, date label, play count and cover, and a tap starts VideoPlayActivity
 * with that video's id.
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

import com.alibaba.android.arouter.launcher.ARouter;

import cn.dorvoria.Treatment3D.R;
import cn.dorvoria.Treatment3D.activity.VideoPlayActivity;
import cn.dorvoria.Treatment3D.bean.CourseChildInfo;

import java.util.List;

import org.xutils.image.ImageOptions;
import org.xutils.x;

public class CourseChildAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {
    private List<CourseChildInfo> videos;
    private final Context context;
    private ImageOptions imageOptions;
    private final String url;
    private final String title;
    private final String coverUrl;


    /**
     * The argument order is url, then coverUrl, then title; a caller that swaps them sends the
     * header to the wrong page or image.
     */
    public CourseChildAdapter(Context context, List<CourseChildInfo> videos,String url,String coverUrl,String title) {
        this.context = context;
        this.videos = videos;
        this.url = url;
        this.coverUrl = coverUrl;
        this.title = title;
        this.imageOptions = new ImageOptions.Builder()
                .setConfig(Bitmap.Config.RGB_565)
                .setImageScaleType(ImageView.ScaleType.FIT_XY)
                .setLoadingDrawableId(R.mipmap.loading_img)
                .setFailureDrawableId(R.mipmap.nopic_dorvoria)
                .build();
    }

    @Override
    public int getItemCount() {
        // The extra one is the header, so an empty video list still gives one row.
        return videos.size() + 1;
    }

    //多头部引用 - 多种item样式
    @Override
    public int getItemViewType(int position) {
        // Only position 0 gets header type 0; every other position is a video row.
        if (0 == position) {
            return 0;
        } else {
            return 1;
        }
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        RecyclerView.ViewHolder holder;
        // The header uses its own layout, while video rows share item_course_all with
        // CourseAdapter.
        if (0 == viewType) {
            //多头部引用 - 复杂布局
            View view = LayoutInflater.from(context).inflate(R.layout.item_course_child_head, parent, false);
            holder = new HeadViewHolder(view);
        } else {
            View layout = LayoutInflater.from(context).inflate(R.layout.item_course_all, parent, false);
            holder = new VideoViewHolder(layout);
        }
        return holder;
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, final int position) {
        // Which branch runs depends on the holder's class, and the holder's class follows from the
        // view type chosen in getItemViewType.
        if (holder instanceof VideoViewHolder) {
            // Skips the header: position 3, for example, shows videos.get(2).
            final int index = position - 1;
            ((VideoViewHolder) holder).titleView.setText(videos.get(index).title);
            ((VideoViewHolder) holder).dateView.setText(videos.get(index).time_start.substring(5) + "期");
            ((VideoViewHolder) holder).countView.setText(videos.get(index).counter_view + "次播放");
            // Below this, the date label drops the first five characters of time_start and the
            // play count is followed by a suffix.
            x.image().bind(((VideoViewHolder) holder).coverView, videos.get(index).pics, imageOptions);

            ((VideoViewHolder) holder).itemView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    //视频播放
                    Intent intent = new Intent();
                    // An explicit intent with no FLAG_ACTIVITY_NEW_TASK, so context needs to be an
                    // Activity for startActivity to work.
                    intent.setClass(context, VideoPlayActivity.class);
                    Bundle bundle = new Bundle();
                    // Only the video id is passed, under the key "id".
                    bundle.putString("id", videos.get(index).id);
                    intent.putExtras(bundle);
                    context.startActivity(intent);
                }
            });
        }else if(holder instanceof HeadViewHolder){
            // The header cover uses the same loading and failure placeholders as the video covers.
            x.image().bind(((HeadViewHolder) holder).coverView,coverUrl,imageOptions);
            ((HeadViewHolder) holder).itemView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // The browser page is opened with sharing turned off.
                    ARouter.getInstance().build("/app/browseractivity")
                            .withString("title", title)
                            .withString("url", url)
                            .withBoolean("is_share", false)
                            .navigation();
                }
            });
        }

    }


    public class VideoViewHolder extends RecyclerView.ViewHolder {
        public TextView dateView;
        public TextView titleView;
        public TextView countView;
        public ImageView coverView;

        public VideoViewHolder(View view) {
            super(view);
            coverView = view.findViewById(R.id.img_pic);
            dateView  = view.findViewById(R.id.tv_time);
            titleView = view.findViewById(R.id.tv_title);
            countView = view.findViewById(R.id.tv_count);
        }
    }

    public class HeadViewHolder extends RecyclerView.ViewHolder {
        private final ImageView coverView;
        public HeadViewHolder(View view) {
            super(view);
            coverView = view.findViewById(R.id.imageView);
        }

    }
}
