/*
 * Renders disease comments in a RecyclerView, one item_dis_comment row per entry with nickname,
 * comment text, creation time and an avatar. The avatar is loaded through xUtils as a circular
 * image, using the same user_pp placeholder both while loading and on failure. Rows are inflated
 * with the parent's context, so the adapter keeps no Context of its own.
 */
package cn.dorvoria.Treatment3D.adapter;

import android.graphics.Bitmap;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import cn.dorvoria.Treatment3D.R;
import cn.dorvoria.Treatment3D.bean.DiseaseCommentInfo;

import java.util.List;

import org.xutils.image.ImageOptions;
import org.xutils.x;

public class DiseaseCommentAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {

    private final ImageOptions avatarOptions;
    private List<DiseaseCommentInfo> diseaseComments;

    public DiseaseCommentAdapter(List<DiseaseCommentInfo> diseaseComments) {
        this.diseaseComments = diseaseComments;
        // Shared by all binds; RGB_565 uses two bytes per pixel, half the memory of ARGB_8888.
        avatarOptions = new ImageOptions.Builder().setConfig(Bitmap.Config.RGB_565)
                .setLoadingDrawableId(R.mipmap.user_pp)
                .setFailureDrawableId(R.mipmap.user_pp).setCircular(true).build();
    }

    @Override
    public int getItemCount() {
        return diseaseComments.size();
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // Passing parent with attachToRoot false applies the layout's params without adding the
        // view, because RecyclerView adds the row itself.
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_dis_comment,parent,false);
        return new CommentViewHolder(view);
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        CommentViewHolder commentViewHolder = (CommentViewHolder) holder;
        commentViewHolder.nicknameView.setText(diseaseComments.get(position).nickname);
        commentViewHolder.contentView.setText(diseaseComments.get(position).comment);
        // created_at is shown as stored, with no formatting.
        commentViewHolder.timeView.setText(diseaseComments.get(position).created_at);
        x.image().bind(commentViewHolder.avatarView,diseaseComments.get(position).avatar,avatarOptions);
    }

    public class CommentViewHolder extends RecyclerView.ViewHolder {
        private ImageView avatarView;
        public TextView nicknameView;
        public TextView contentView;
        public TextView timeView;

        public CommentViewHolder(View itemView) {
            super(itemView);
            avatarView = itemView.findViewById(R.id.img_avatar);
            nicknameView = itemView.findViewById(R.id.tv_nickname);
            contentView = itemView.findViewById(R.id.tv_content);
            timeView = itemView.findViewById(R.id.tv_time);
        }
    }
}
