/*
 * Shows journal entries from SciInfo in a RecyclerView with submission count, highlight text, full
 * name and a cover image. The image address comes from formatting ApiUrls.journalCoverUrl with the
 * entry's n_jid. Impact factor, first-review period and hit values appear only when LoginPrefs
 * reports a login; otherwise each shows "登录可见" (visible after login). Tapping a row routes through
 * ARouter to "/app/scicontent" with the entry's jid. onCreateViewHolder and onBindViewHolder
 * delegate to the public createSciHolder and bindSci.
 */
package cn.dorvoria.Treatment3D.adapter;

import android.graphics.Bitmap;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import cn.dorvoria.Treatment3D.R;
import cn.dorvoria.Treatment3D.bean.SciInfo;
import cn.dorvoria.Treatment3D.util.ApiUrls;
import cn.dorvoria.Treatment3D.util.LoginPrefs;

import com.alibaba.android.arouter.launcher.ARouter;

import java.util.List;

import org.xutils.image.ImageOptions;
import org.xutils.x;

public class SciAdapter extends RecyclerView.Adapter {
    private List<SciInfo> sciList;
    private ImageOptions imageOptions;

    public SciAdapter(List<SciInfo> sciList) {
        this.sciList = sciList;
        // One drawable serves for both the loading and the failure state.
        imageOptions = new ImageOptions.Builder()
                .setConfig(Bitmap.Config.RGB_565)
                .setLoadingDrawableId(R.mipmap.sci_nopic)
                .setFailureDrawableId(R.mipmap.sci_nopic)
                .build();
    }

    @Override
    public int getItemCount() {
        return sciList.size();
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return createSciHolder(parent, viewType);
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        bindSci((SciViewHolder) holder, position);
    }

    public void bindSci(SciViewHolder holder, final int position) {
        // A submit_num of 12 shows as "12条".
        holder.exView.setText(sciList.get(position).submit_num + "条");
        holder.hotlightView.setText(sciList.get(position).dorvoria_hotlight);
        holder.titleView.setText(sciList.get(position).fullname);
        // String.format inserts n_jid into the placeholder of journalCoverUrl.
        x.image().bind(holder.imageView, String.format(ApiUrls.journalCoverUrl, sciList.get(position).n_jid), imageOptions);
        String j_first_reviewer = sciList.get(position).j_first_reviewer;
        // The literal string "false" becomes "0", so the period then reads "0个月" (0 months).
        // j_first_reviewer must be non-null.
        if (j_first_reviewer.equals("false")) {
            j_first_reviewer = "0";
        }
        // Login state is read at bind time, so rows bound before a login keep the hidden labels
        // until they are bound again.
        if (LoginPrefs.isLoggedIn()) {
            holder.impactView.setText(sciList.get(position).impact_factor);
            holder.reviewPeriodView.setText(j_first_reviewer + "个月");
            holder.hitView.setText(sciList.get(position).j_hit);
        } else {
            holder.impactView.setText("登录可见");
            holder.reviewPeriodView.setText("登录可见");
            holder.hitView.setText("登录可见");
        }
        holder.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The list is read at click time with the captured position, so the jid is
                // whatever item sits at that index when the row is tapped.
                ARouter.getInstance().build("/app/scicontent").withString("jid", sciList.get(position).jid).navigation();
            }
        });
    }

    public SciViewHolder createSciHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_lv_dorvoria, parent, false);
        return new SciViewHolder(view);
    }

    public class SciViewHolder extends RecyclerView.ViewHolder {
        TextView exView, hitView, titleView, reviewPeriodView, hotlightView, impactView;
        ImageView imageView;
        LinearLayout ifLayout;

        public SciViewHolder(View view) {
            super(view);
            exView = view.findViewById(R.id.textView_dorvoria_ex);
            hitView = view.findViewById(R.id.textView_dorvoria_hit);
            impactView = view.findViewById(R.id.textView_dorvoria_if);
            hotlightView = view.findViewById(R.id.textView_dorvoria_point);
            titleView = view.findViewById(R.id.textView_dorvoria_title);
            reviewPeriodView = view.findViewById(R.id.textView_dorvoria_yisheng);
            imageView = view.findViewById(R.id.imageView_sciListview);
            ifLayout = view.findViewById(R.id.ll_item_if);
        }
    }
}
