/*
 * Fills a grid of home-screen function tiles, each showing an icon and a name taken from a
 * FunctionInfo. It uses the view-holder pattern, so recycled views skip inflation and view
 * lookups.
 */
package cn.dorvoria.Treatment3D.adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import cn.dorvoria.Treatment3D.R;
import cn.dorvoria.Treatment3D.bean.FunctionInfo;

import java.util.List;

/**
 * 首页功能模块的Adapter
 */
public class FunctionGridAdapter extends BaseAdapter {

	private final List<FunctionInfo> functions;
	private final Context context;

	public FunctionGridAdapter(List<FunctionInfo> functions, Context context) {
		this.functions = functions;
		this.context = context;
	}
	
	@Override
	public int getCount() {
		return functions.size();
	}

	@Override
	public Object getItem(int position) {
		// Returns the position itself, not the FunctionInfo stored at that position.
		return position;
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		ModuleViewHolder holder;
		// A new view is inflated and its holder stored as the tag only when convertView is null; a
		// recycled view brings its holder back through getTag.
		if (convertView == null) {
			holder = new ModuleViewHolder();
			convertView = View.inflate(context, R.layout.item_home_grideview,null);
			holder.iconView = convertView.findViewById(R.id.imageView);
			holder.nameView = convertView.findViewById(R.id.tv_home_module);
			convertView.setTag(holder);
		}else{
			holder = (ModuleViewHolder) convertView.getTag();
		}

		FunctionInfo info = functions.get(position);
		holder.nameView.setText(info.name);
		// pic_resource is used as a drawable resource id.
		holder.iconView.setImageResource(info.pic_resource);
		return convertView;
	}

	class ModuleViewHolder{
		ImageView iconView;
		TextView nameView;
	}
}
