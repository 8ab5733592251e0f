/*
 * Shows related news titles in a list view and opens the news content screen when a row is tapped.
 * Each getView reuses or inflates a row, writes the title and attaches a click listener. The
 * listener starts the activity with the item's id and title and an empty Upfiles value.
 */
package cn.dorvoria.Treatment3D.adapter;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import cn.dorvoria.Treatment3D.R;
import cn.dorvoria.Treatment3D.activity.NewsContentActivity;
import cn.dorvoria.Treatment3D.bean.RelevantInfo;

import java.util.List;

public class RelevantNewsAdapter extends BaseAdapter {
	private List<RelevantInfo> relevants;
	private Context context;
	public RelevantNewsAdapter(List<RelevantInfo> relevants,Context context) {
		this.relevants =relevants;
		this.context=context;
	}

	@Override
	public int getCount() {
		return relevants.size();
	}

	@Override
	public Object getItem(int position) {
		return relevants.get(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		RelevantHolder holder;
		// A holder is created and stored as the view tag only for new rows; recycled rows read it
		// back.
		if (convertView==null) {
			holder = new RelevantHolder();
			convertView = LayoutInflater.from(context).inflate(R.layout.relevant_item, parent, false);
			holder.titleView = convertView.findViewById(R.id.tv_news);
			convertView.setTag(holder);
		}else{
			holder = (RelevantHolder) convertView.getTag();
		}
		final RelevantInfo relevantInfo = relevants.get(position);
		final String id = relevantInfo.id;
		final String title = relevantInfo.title;
		holder.titleView.setText(title);
		// A new listener replaces the old one on every bind, so a recycled row opens its current
		// item and not the one it showed before.
		convertView.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View view) {
				Intent intent = new Intent();
				Bundle bundle = new Bundle();
				bundle.putString("id", id);
				bundle.putString("Title", title);
				bundle.putString("Upfiles","");
				intent.putExtras(bundle);
				intent.setClass(context, NewsContentActivity.class);
				context.startActivity(intent);
			}
		});
		return convertView;
	}
	
	class RelevantHolder{
		TextView titleView;
	}
}
