/*
 * Row adapter for the article list it is given, holding that list by reference. Row views are
 * recycled through an ArticleHolder kept in each view's tag. Every bind sets the four texts and a
 * fresh click listener that captures that row's article. Because of this, a recycled view always
 * opens the article it currently shows.
 */
package cn.dorvoria.Treatment3D.adapter;

import android.content.Context;
import android.content.Intent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import cn.dorvoria.Treatment3D.R;
import cn.dorvoria.Treatment3D.activity.AticleContentActivity;
import cn.dorvoria.Treatment3D.bean.AticleInfo;

import java.util.List;

/**
 * Rows of a journal's articles; tapping a row opens AticleContentActivity with the article's pid.
 */
public class ArticleAdapter extends BaseAdapter {
    /**
     * Held by reference, so the caller must notify the adapter after changing this list.
     */
    private List<AticleInfo> articles;
    private Context context;

    public ArticleAdapter(List<AticleInfo> articles, Context context) {
        this.articles = articles;
        this.context = context;
    }

    @Override
    public int getCount() {
        return articles.size();
    }

    @Override
    public Object getItem(int position) {
        return articles.get(position);
    }

    @Override
    public long getItemId(int position) {
        // The position doubles as the id, so ids are not stable when the list changes.
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        ArticleHolder holder;
        // A view is inflated only when there is none to recycle; otherwise the cached holder is
        // taken from the tag.
        if (convertView == null) {
            convertView = LayoutInflater.from(context).inflate(R.layout.item_aticle, parent, false);
            holder = new ArticleHolder();
            holder.titleView = convertView.findViewById(R.id.tv_title);
            holder.authorView = convertView.findViewById(R.id.tv_author);
            holder.yearsView = convertView.findViewById(R.id.tv_years);
            holder.hitsView = convertView.findViewById(R.id.tv_hits);
            convertView.setTag(holder);
        } else {
            holder = (ArticleHolder) convertView.getTag();
        }
        final AticleInfo article = articles.get(position);
        holder.titleView.setText(article.getTitle());
        holder.authorView.setText(article.getFirst_author());
        holder.yearsView.setText(article.getYears());
        // The hit count is shown after the fixed prefix "阅读 ".
        holder.hitsView.setText("阅读 " + article.getHits());
        // The listener is replaced on every bind, so a recycled row never opens the article it
        // showed before.
        convertView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(context, AticleContentActivity.class);
                intent.putExtra("pid", article.getPid());
                context.startActivity(intent);
            }
        });
        return convertView;
    }

    /**
     * Caches the row's four text views so each bind skips findViewById.
     */
    class ArticleHolder {
        TextView titleView, authorView, yearsView, hitsView;
    }
}
