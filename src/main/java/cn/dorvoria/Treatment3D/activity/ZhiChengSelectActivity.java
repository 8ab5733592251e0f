/*
 * Lets the user pick one entry from a list loaded from the server and hands that choice back to
 * the calling screen. initViews reads the type id, builds the progress dialog and binds the shared
 * items list to the adapter. loadData then shows the dialog, fetches the list for that type,
 * appends it to items and refreshes the adapter. A tap puts the picked string into the result
 * under two keys, sets result code 1 and closes the screen.
 */
package cn.dorvoria.Treatment3D.activity;

import android.app.ProgressDialog;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ListView;

import cn.dorvoria.Treatment3D.R;
import cn.dorvoria.Treatment3D.adapter.CityAdapter;
import cn.dorvoria.Treatment3D.base.BaseActivity;
import cn.dorvoria.Treatment3D.util.ApiUrls;
import cn.dorvoria.Treatment3D.util.HttpHelper;
import cn.dorvoria.Treatment3D.util.JsonUtil;
import cn.dorvoria.Treatment3D.util.ToastUtil;

import java.util.ArrayList;
import java.util.List;

public class ZhiChengSelectActivity extends BaseActivity {
	private ListView listView;
	private int typeId;
	private List<String> items = new ArrayList<>();

	private CityAdapter adapter;
	private ProgressDialog queryDialog;

	@Override
	protected int getLayoutId() {
		return R.layout.activity_zhicheng_select;
	}

	@Override
	protected void initViews() {
		// If the extra is missing this is 0, and that 0 is formatted into the request URL
		// unchanged.
		typeId = getIntent().getIntExtra("type_id", 0);
		queryDialog = new ProgressDialog(this);
		queryDialog.setMessage("正在查询...");
		queryDialog.setCanceledOnTouchOutside(false);

		listView = findViewById(R.id.lv_listView);
		findViewById(R.id.iv_city_back).setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				finish();
			}
		});

		adapter = new CityAdapter(items, this);
		listView.setAdapter(adapter);
		listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
				// Reuses the launching intent as the result, so its original extras go back along
				// with the choice.
				Intent intent = getIntent();
				Bundle bundle = new Bundle();
				bundle.putString("change", items.get(position));
				bundle.putString("title_second", items.get(position));
				intent.putExtras(bundle);
				// The result code is 1, not RESULT_OK (-1), so the caller has to test for 1.
				setResult(1, intent);
				finish();
			}
		});
	}

	@Override
	protected void loadData() {
		queryDialog.show();
		String url = String.format(ApiUrls.titleListUrl, typeId);
		HttpHelper.getInstance().getJsonMaybeDecrypt(url, null, false, new HttpHelper.ResultListener() {
			@Override
			public void onSuccess2(String result) {
				List<String> list = JsonUtil.fromJsonResultList(result, String.class);
				// Appends to the same items list that was handed to the adapter in initViews, then
				// asks the adapter to redraw.
				items.addAll(list);
				adapter.notifyDataSetChanged();

				queryDialog.dismiss();
			}

			@Override
			public void onError2(String message) {
				// The dialog is dismissed on both paths, so it does not stay on screen after a
				// failed query.
				ToastUtil.showToast(message);

				queryDialog.dismiss();
			}
		});
	}

	@Override
	protected String getUmengName() {
		return "职称选择页面";
	}
}
