/*
 * Binds comment rows for a ListView: a circular avatar loaded by xUtils, nickname, time, content,
 * an optional quoted reply, a certification badge and a like count. The like count's colour and
 * icon show whether the comment is marked as liked. Both like icons are loaded once in the
 * constructor and get their bounds there, so every row can reuse them. Row views are reused
 * through a ViewHolder stored in the view's tag.
 */
package cn.dorvoria.Treatment3D.adapter;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.drawable.Drawable;
import android.support.v4.content.ContextCompat;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import cn.dorvoria.Treatment3D.R;
import cn.dorvoria.Treatment3D.bean.CommentBean;

import java.util.List;

import org.xutils.image.ImageOptions;
import org.xutils.x;

public class CommentAdapter extends BaseAdapter {
    private List<CommentBean> comments;
    private Context context;
    private final String label;
    private final Drawable likedDrawable;
    private final Drawable likeDrawable;
    private ImageOptions imageOptions;

    public CommentAdapter(List<CommentBean> comments, Context context, String label) {
        this.comments = comments;
        this.context = context;
        this.label = label;
        this.likeDrawable = ContextCompat.getDrawable(context, R.mipmap.zn_list_like);
        // setCompoundDrawables draws a drawable only if its bounds are already set, so each icon
        // is given its minimum size here once.
        this.likeDrawable.setBounds(0, 0, likeDrawable.getMinimumWidth(), likeDrawable.getMinimumHeight());
        this.likedDrawable = ContextCompat.getDrawable(context, R.mipmap.zn_list_liked);
        this.likedDrawable.setBounds(0, 0, likedDrawable.getMinimumWidth(), likedDrawable.getMinimumHeight());
        // RGB_565 uses 2 bytes per pixel instead of 4 for ARGB_8888. The same placeholder is shown
        // while the avatar loads and when loading fails, and the image is cropped to a circle.
        this.imageOptions = new ImageOptions.Builder()
                .setConfig(Bitmap.Config.RGB_565)
                .setLoadingDrawableId(R.mipmap.user_pp)
                .setFailureDrawableId(R.mipmap.user_pp)
                .setCircular(true)
                .build();
    }

    @Override
    public int getCount() {
        return comments.size();
    }

    @Override
    public Object getItem(int position) {
        return comments.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View view, ViewGroup parent) {
        ViewHolder holder = null;
        if (view == null) {
            holder = new ViewHolder();
            view = LayoutInflater.from(context).inflate(R.layout.item_comment_list,null);
            holder.avatarView = view.findViewById(R.id.img_avatar);
            holder.nicknameView = view.findViewById(R.id.tv_nickname);
            holder.replyView = view.findViewById(R.id.tv_yinyong);
            holder.contentView = view.findViewById(R.id.tv_content);
            holder.timeView = view.findViewById(R.id.tv_time);
            holder.certifiedIcon = view.findViewById(R.id.img_auth_succeed);
            holder.goodCountView = view.findViewById(R.id.tv_viewgood);
            view.setTag(holder);
        }else {
            holder = (ViewHolder) view.getTag();
        }

        CommentBean comment =  comments.get(position);		//取出一个评论bean

        final String author = comment.author;
        // The reply is shown only when it is non-null and non-empty. Otherwise it is set to GONE,
        // so a recycled row neither keeps the previous reply nor leaves empty space.
        if (comment.reply != null && !comment.reply.isEmpty()) {
            holder.replyView.setVisibility(View.VISIBLE);
            holder.replyView.setText(comment.reply);
        } else {
            holder.replyView.setVisibility(View.GONE);
        }

        // Any nonzero is_certificate shows the badge; both branches set visibility because rows
        // are recycled.
        if (comment.is_certificate == 0) {
            holder.certifiedIcon.setVisibility(View.GONE);
        }else {
            holder.certifiedIcon.setVisibility(View.VISIBLE);
        }
        // The image loads asynchronously, so the placeholder from imageOptions shows until the
        // avatar arrives.
        x.image().bind(holder.avatarView,comment.avatar,imageOptions);
        holder.nicknameView.setText(author);
        holder.timeView.setText(comment.dateandtime);
        holder.contentView.setText(comment.content);


        // Colour and icon are set in both branches so a recycled row never keeps the previous
        // comment's liked state.
        if (comment.is_good) {
            holder.goodCountView.setTextColor(ContextCompat.getColor(context,R.color.biaoqian));
            holder.goodCountView.setCompoundDrawables(likedDrawable, null, null, null);//设置图片
        } else {
            holder.goodCountView.setTextColor(ContextCompat.getColor(context, R.color.text999));
            holder.goodCountView.setCompoundDrawables(likeDrawable, null, null, null);//设置图片
        }
        // Appending "" makes a String, since passing an int to setText would be read as a string
        // resource id.
        holder.goodCountView.setText(comment.view_good+"");
        return view;
    }

    class ViewHolder{
        public TextView nicknameView;
        public TextView timeView;
        public TextView goodCountView;
        public TextView contentView;
        public ImageView avatarView;
        public TextView replyView;
        public ImageView certifiedIcon;
    }
}
