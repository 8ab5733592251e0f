/*
 * Builds a home-screen list whose first row is a grid of tool shortcuts and whose other rows are
 * news items. Position 0 always gets the header type and every other position the news type, so
 * the item count is one more than the news count and news is read at position minus one. Tapping a
 * news row opens the news content route with its id. Tapping a tool first checks whether that tool
 * needs login, then goes through onToolClick, which logs an analytics event and picks a
 * destination by grid position.
 */
package cn.dorvoria.Treatment3D.adapter;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.TextView;

import cn.dorvoria.Treatment3D.R;
import cn.dorvoria.Treatment3D.bean.FunctionInfo;
import cn.dorvoria.Treatment3D.bean.NewsInfo;
import cn.dorvoria.Treatment3D.custorm.MyGridView;
import cn.dorvoria.Treatment3D.util.AppUtils;
import cn.dorvoria.Treatment3D.util.LoginPrefs;

import com.alibaba.android.arouter.launcher.ARouter;
import com.umeng.analytics.MobclickAgent;

import java.util.List;

import org.xutils.image.ImageOptions;
import org.xutils.x;

public class HomeAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {
    /**
     * Shared by the header grid adapter and the click check; its order must line up with the
     * position cases in onToolClick.
     */
    private final List<FunctionInfo> functionList;
    private final Context context;
    private List<NewsInfo> newsList;
    private ImageOptions imageOptions;

    public HomeAdapter(Context context, List<NewsInfo> newsList, List<FunctionInfo> functionList) {
        this.context = context;
        this.newsList = newsList;
        this.functionList = functionList;
        // RGB_565 uses two bytes per pixel instead of four, halving bitmap memory for the
        // thumbnails; the placeholders show while loading and when loading fails.
        imageOptions = new ImageOptions.Builder()
                .setConfig(Bitmap.Config.RGB_565)
                .setLoadingDrawableId(R.mipmap.loading_img)
                .setFailureDrawableId(R.mipmap.nopic_dorvoria)
                .build();
    }

    @Override
    public int getItemCount() {
        // The extra slot is the header, so an empty news list still yields one row.
        return newsList.size() + 1;
    }

    @Override
    public int getItemViewType(int position) {
        // Type 0 is the header and 2 is a news row; onCreateViewHolder tests only for 0, so any
        // other value gets a news holder.
        return position == 0 ? 0 : 2;
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        RecyclerView.ViewHolder holder;
        if (viewType == 0) {
            View view = LayoutInflater.from(context).inflate(R.layout.tool_head, parent, false);
            holder = new HeaderHolder(view);
        } else {
            View view = LayoutInflater.from(context).inflate(R.layout.item_main_listview, parent, false);
            holder = new NewsHolder(view);
        }
        return holder;
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        if (holder instanceof NewsHolder) {
            final NewsHolder newsHolder = (NewsHolder) holder;

            // Shifted by one because position 0 is the header; for example, position 3 shows
            // newsList entry 2.
            final NewsInfo news = newsList.get(position - 1);
            newsHolder.titleView.setText(news.title);
            newsHolder.dateView.setText(news.updatetime);
            // Only the exact string "0" hides both the number and its icon; any other value is
            // shown as is.
            if (news.comment_num.equals("0")) {
                newsHolder.commentCountView.setVisibility(View.GONE);
                newsHolder.commentIcon.setVisibility(View.GONE);
            } else {
                newsHolder.commentCountView.setVisibility(View.VISIBLE);
                newsHolder.commentIcon.setVisibility(View.VISIBLE);

                newsHolder.commentCountView.setText(news.comment_num);
            }
            // Set on every bind because holders are reused.
            newsHolder.titleView.setTextColor(Color.rgb(0x44, 0x44, 0x44));
            x.image().bind(newsHolder.imageView, news.upfiles, imageOptions);

            newsHolder.itemView.setOnClickListener(new View.OnClickListener() {

                @Override
                public void onClick(View v) {
                            // The listener captures this row's final news item, so the route
                            // receives that item's id under the key "id".
                            ARouter.getInstance().build("/app/newscontent").withString("id", news.id).navigation();
                }
            });

        } else if (holder instanceof HeaderHolder) {
            HeaderHolder headerHolder = (HeaderHolder) holder;
            // A new grid adapter and click listener are created each time the header is bound.
            FunctionGridAdapter gridAdapter = new FunctionGridAdapter(functionList, context);
            headerHolder.gridView.setAdapter(gridAdapter);
            headerHolder.gridView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
                @Override
                public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                    // The grid position indexes functionList directly, so that tool's
                    // is_need_login flag decides whether a login check happens; logged-out users
                    // get a confirmation dialog instead of navigation.
                    if (functionList.get(position).is_need_login) {
                        if (LoginPrefs.isLoggedIn()) {
                            onToolClick(position);
                        } else {
                            AppUtils.showConfirmDialog(context, "此功能需要登录,是否去登录?");
                        }
                    } else {
                        onToolClick(position);
                    }
                }
            });
        }
    }

    /**
     * Each case sends an analytics event with a fixed name, then navigates either to an in-app
     * route or to the browser route with a url, a title and an is_share flag. Positions outside 0
     * to 7 match no case and do nothing.
     */
    private void onToolClick(int position) {
        switch (position) {
            case 0://诊疗适应症
                MobclickAgent.onEvent(context, "tool_indications");
                ARouter.getInstance().build("/app/indications").navigation();
                break;
            case 1://计算器
                MobclickAgent.onEvent(context, "repository_calculator");
                ARouter.getInstance().build("/app/browseractivity")
                        .withString("url", "http://m.healthportal.example/scale/index.do")
                        .withString("title", "医学公式")
                        .withBoolean("is_share", true)
                        .navigation();
                break;
            case 2://诊疗指南
                MobclickAgent.onEvent(context, "tool_zhinan");
                ARouter.getInstance().build("/app/zhinanlist").navigation();
                break;
            case 3://医学词典
                MobclickAgent.onEvent(context, "tool_dictionary");
                ARouter.getInstance().build("/app/browseractivity")
                        .withString("url", "http://dict.bioon.com/m/")
                        .withString("title", "医学词典")
                        .withBoolean("is_share", true)
                        .navigation();
                break;
            case 4://sci查询
                MobclickAgent.onEvent(context, "tool_sci");
                ARouter.getInstance().build("/app/scilist").navigation();
                break;
            case 5://国自然
                MobclickAgent.onEvent(context, "tool_guoziran");
                ARouter.getInstance().build("/app/browseractivity")
                        .withString("url", "http://journal.healthportal.example/m/nsfc.do")
                        .withString("title", "国自然")
                        .withBoolean("is_share", false)
                        .navigation();
                break;
            case 6://统计向导
                MobclickAgent.onEvent(context, "tool_tongjixiangdao");
                ARouter.getInstance().build("/app/browseractivity")
                        .withString("url", "http://m.healthportal.example/sci/stat.do")
                        .withString("title", "统计向导")
                        .withBoolean("is_share", false)
                        .navigation();
                break;
            case 7://样本量计算
                MobclickAgent.onEvent(context, "tool_yangbenliangjisuan");
                ARouter.getInstance().build("/app/browseractivity")
                        .withString("url", "http://m.healthportal.example/sci/sample_size_list.do")
                        .withString("title", "样本量计算")
                        .withBoolean("is_share", false)
                        .navigation();
                break;
        }
    }

    /**
     * Holds the grid that the header binding fills with tool entries.
     */
    public class HeaderHolder extends RecyclerView.ViewHolder {

        private final MyGridView gridView;

        public HeaderHolder(View itemView) {
            super(itemView);
            gridView = itemView.findViewById(R.id.my_grideView);
        }
    }

    /**
     * Caches the views of one news row so that binding avoids repeated lookups.
     */
    public class NewsHolder extends RecyclerView.ViewHolder {
        TextView titleView, commentCountView;
        TextView dateView;
        ImageView imageView, commentIcon;

        public NewsHolder(View itemView) {
            super(itemView);
            titleView = itemView.findViewById(R.id.textView_title_listView);
            dateView = itemView.findViewById(R.id.textView_content_listView);
            imageView = itemView.findViewById(R.id.imageView_listView);
            commentCountView = itemView.findViewById(R.id.textView_count_listview);
            commentIcon = itemView.findViewById(R.id.iv_plun);
        }
    }
}
