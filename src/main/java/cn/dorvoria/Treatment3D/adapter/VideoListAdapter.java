/*
 * Fills a list with VideoListInfo rows showing the title, an issue label cut from the start time,
 * the speaker's unit when present, a play count and a cover image. Row views are reused through a
 * holder stored in each view's tag. Every field is rebound on each call, so recycled rows show
 * only the current video.
 */
package cn.dorvoria.Treatment3D.adapter;

import android.content.Context;
import android.graphics.Bitmap;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import cn.dorvoria.Treatment3D.R;
import cn.dorvoria.Treatment3D.bean.VideoListInfo;

import java.util.List;

import org.xutils.image.ImageOptions;
import org.xutils.x;

public class VideoListAdapter extends BaseAdapter {
    private List<VideoListInfo> videos;
    private Context context;
    private final ImageOptions imageOptions;

    public VideoListAdapter(List<VideoListInfo> videos, Context context) {
        this.videos = videos;
        this.context = context;
        // FIT_XY stretches the cover to fill the view in both directions, ignoring its aspect
        // ratio.
        imageOptions = new ImageOptions.Builder()
                .setConfig(Bitmap.Config.RGB_565)
                .setImageScaleType(ImageView.ScaleType.FIT_XY)
                .setLoadingDrawableId(R.mipmap.loading_img)
                .setFailureDrawableId(R.mipmap.nopic_dorvoria)
                .build();
    }

    @Override
    public int getCount() {
        return videos.size();
    }

    @Override
    public Object getItem(int position) {
        return videos.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        VideoListViewHolder holder;
        // Views are looked up only once per inflated row; recycled rows take the holder from the
        // tag.
        if (convertView == null) {
            holder = new VideoListViewHolder();
            convertView = LayoutInflater.from(context).inflate(R.layout.item_mynewcourse, null);
            holder.coverView = convertView.findViewById(R.id.iv_newcourse_item);

            holder.titleView = convertView.findViewById(R.id.tv_title);
            holder.unitView = convertView.findViewById(R.id.tv_danweikeshi);
            holder.playCountView = convertView.findViewById(R.id.tv_bofang_count);
            holder.timeView = convertView.findViewById(R.id.tv_time);
            convertView.setTag(holder);
        } else {
            holder = (VideoListViewHolder) convertView.getTag();
        }
        VideoListInfo video = videos.get(position);

        holder.titleView.setText(video.getTitle());
        // Characters 5 to 9 are taken, so a start time in the form yyyy-MM-dd HH:mm gives
        // "MM-dd期". The start time must be at least 10 characters long, or substring throws.
        holder.timeView.setText(video.getTime_start().substring(5, 10) + "期");
        // Only an empty unit hides the view; any other text shows it. getSpeaker_unit must be
        // non-null. Both branches set visibility, so a recycled row that hid the unit shows it
        // again.
        if (!video.getSpeaker_unit().equals("")) {
            holder.unitView.setVisibility(View.VISIBLE);
            holder.unitView.setText(video.getSpeaker_unit());
        } else {
            holder.unitView.setVisibility(View.GONE);
        }
        // Shows the counter with a plays suffix, so 150 becomes "150次播放".
        holder.playCountView.setText(video.getCounter_view() + "次播放");

        // Bound on every call so a recycled row loads this video's cover instead of keeping the
        // old one.
        x.image().bind(holder.coverView, video.getPics(), imageOptions);

        return convertView;
    }

    class VideoListViewHolder {
        private TextView titleView;
        private TextView unitView;
        public TextView playCountView;
        public TextView timeView;
        private ImageView coverView;
    }
}
