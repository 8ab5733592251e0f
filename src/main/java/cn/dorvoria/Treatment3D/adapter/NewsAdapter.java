/*
 * Binds NewsInfo items into RecyclerView rows showing title, update time, comment count and a
 * cover image. Tapping a row routes through ARouter to "/app/newscontent" with the item's id.
 * onCreateViewHolder and onBindViewHolder only delegate to the public createNewsHolder and
 * bindNews. The cast in onBindViewHolder relies on every holder coming from createNewsHolder.
 */
package cn.dorvoria.Treatment3D.adapter;

import android.graphics.Bitmap;
import android.graphics.Color;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import cn.dorvoria.Treatment3D.R;
import cn.dorvoria.Treatment3D.bean.NewsInfo;

import com.alibaba.android.arouter.launcher.ARouter;

import java.util.List;

import org.xutils.image.ImageOptions;
import org.xutils.x;

public class NewsAdapter extends RecyclerView.Adapter {
    private List<NewsInfo> newsList;
    private ImageOptions imageOptions;

    public NewsAdapter(List<NewsInfo> newsList) {
        this.newsList = newsList;
        imageOptions = new ImageOptions.Builder()
                .setConfig(Bitmap.Config.RGB_565)
                .setLoadingDrawableId(R.mipmap.loading_img)
                .setFailureDrawableId(R.mipmap.nopic_dorvoria)
                .build();
    }

    @Override
    public int getItemCount() {
        return newsList.size();
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return createNewsHolder(parent, viewType);
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        bindNews((NewsViewHolder) holder, position);
    }

    public void bindNews(NewsViewHolder holder, final int position) {
        final NewsInfo news = newsList.get(position);
        holder.titleView.setText(news.title);
        holder.dateView.setText(news.updatetime);
        // comment_num is compared as a string: only "0" hides the count and icon, and any other
        // text, including "00", shows them. It must be non-null.
        if (news.comment_num.equals("0")) {
            holder.commentCountView.setVisibility(View.GONE);
            holder.commentIcon.setVisibility(View.GONE);
        } else {
            // Both branches set visibility, so a recycled row that hid the count for a
            // zero-comment item shows it again.
            holder.commentCountView.setVisibility(View.VISIBLE);
            holder.commentIcon.setVisibility(View.VISIBLE);
            holder.commentCountView.setText(news.comment_num);
        }
        // Reset on every bind to a dark gray (0x44 on each channel, 68 of 255).
        holder.titleView.setTextColor(Color.rgb(0x44, 0x44, 0x44));
        x.image().bind(holder.imageView, news.upfiles, imageOptions);
        holder.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The final news captured here is the item bound at this time, so the tap routes
                // with the id of the row as displayed.
                ARouter.getInstance().build("/app/newscontent").withString("id", news.id).navigation();
            }
        });
    }

    public NewsViewHolder createNewsHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_main_listview, parent, false);
        return new NewsViewHolder(view);
    }

    public class NewsViewHolder extends RecyclerView.ViewHolder {
        TextView titleView, dateView, commentCountView;
        ImageView imageView, commentIcon;

        public NewsViewHolder(View view) {
            super(view);
            titleView = view.findViewById(R.id.textView_title_listView);
            dateView = view.findViewById(R.id.textView_content_listView);
            imageView = view.findViewById(R.id.imageView_listView);
            commentCountView = view.findViewById(R.id.textView_count_listview);
            commentIcon = view.findViewById(R.id.iv_plun);
        }
    }
}
