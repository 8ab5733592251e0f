/*
 * Loads every department and the user's subscribed ids in two chained requests, then sorts the
 * departments into the two lists that the grids' adapters share. Taps move one department between
 * the two adapters. On back, the ids in the upper list are posted as one comma-joined string, but
 * only when the user adapter reports a change. The activity closes with result 200 once the post
 * succeeds and stays open if it fails. One progress dialog covers each request chain and is
 * dismissed in whichever callback ends it.
 */
package cn.dorvoria.Treatment3D.activity;

import android.text.TextUtils;
import android.view.View;
import android.widget.AdapterView;
import android.widget.GridView;
import android.widget.TextView;

import cn.dorvoria.Treatment3D.R;
import cn.dorvoria.Treatment3D.adapter.ChannelAdapter;
import cn.dorvoria.Treatment3D.adapter.ChannelAdapter2;
import cn.dorvoria.Treatment3D.base.BaseActivity;
import cn.dorvoria.Treatment3D.bean.ChannelItem;
import cn.dorvoria.Treatment3D.util.ApiUrls;
import cn.dorvoria.Treatment3D.util.HttpHelper;
import cn.dorvoria.Treatment3D.util.JsonParser;
import cn.dorvoria.Treatment3D.util.ToastUtil;

import com.alibaba.android.arouter.facade.annotation.Route;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * 科别订阅 (the home screen's 订阅): the departments the user subscribes to above, the others
 * below; a tap moves a department across, and leaving saves a change, which the home banner
 * (pushdepartment) then follows.
 */
@Route(path = "/app/channel")
public class ChannelActivity extends BaseActivity implements View.OnClickListener, AdapterView.OnItemClickListener {

    /**
     * The upper grid's backing list, passed to ChannelAdapter2 by reference. onBackPressed reads
     * this list, not the adapter, to build the saved ids.
     */
    private ArrayList<ChannelItem> userChannels = new ArrayList<>();
    /**
     * The lower grid's backing list. Departments whose list_id is not among the subscribed ids are
     * placed here.
     */
    private ArrayList<ChannelItem> otherChannels = new ArrayList<>();
    private ChannelAdapter2 userAdapter;
    private ChannelAdapter otherAdapter;

    @Override
    protected int getLayoutId() {
        return R.layout.channel_activity;
    }

    @Override
    protected String getUmengName() {
        return "科别订阅";
    }

    @Override
    protected void initViews() {
        findTypedView(R.id.iv_pd_back).setOnClickListener(this);
        ((TextView) findTypedView(R.id.tv_title)).setText("科别订阅");
        userAdapter = new ChannelAdapter2(this, userChannels, 0);
        otherAdapter = new ChannelAdapter(this, otherChannels);
        GridView userGridView = findTypedView(R.id.userGridView);
        GridView otherGridView = findTypedView(R.id.otherGridView);
        userGridView.setAdapter(userAdapter);
        otherGridView.setAdapter(otherAdapter);
        userGridView.setOnItemClickListener(this);
        otherGridView.setOnItemClickListener(this);
    }

    /** All departments, then the user's subscriptions, which sort them into the two grids. */
    @Override
    protected void loadData() {
        // The dialog stays up across both requests and is dismissed by the success or error
        // callback that finishes the chain.
        progressDialog.show();
        cancelables.add(HttpHelper.getInstance().getJson(ApiUrls.departmentNameUrl, null, new HttpHelper.ResultListener() {
            @Override
            public void onSuccess2(String json) {
                // Declared final because the nested listener reads it when the second response
                // arrives.
                final List<ChannelItem> departments = JsonParser.parseDepartmentList(json);
                // A null result from the parser is treated as a parse failure. It goes through
                // this listener's own error path, which shows a toast and dismisses the dialog.
                if (departments == null) {
                    onError2("数据解析异常,请重试!");
                    return;
                }
                // The subscription request starts only after the departments have parsed, so the
                // split below always has both lists.
                cancelables.add(HttpHelper.getInstance().getJson(ApiUrls.subscriptionListUrl, null, new HttpHelper.ResultListener() {
                    @Override
                    public void onSuccess2(String json) {
                        List<String> ids = JsonParser.parseDepartmentIds(json);
                        if (ids == null) {
                            onError2("数据解析异常,请重试!");
                            return;
                        }
                        // Each department goes to exactly one list, in server order, depending on
                        // whether its list_id is among the subscribed ids. For example, ids ["2"]
                        // with departments 1, 2 and 3 give an upper list of [2] and a lower list
                        // of [1, 3].
                        for (ChannelItem department : departments) {
                            (ids.contains(department.list_id) ? userChannels : otherChannels).add(department);
                        }
                        userAdapter.notifyDataSetChanged();
                        otherAdapter.notifyDataSetChanged();
                        progressDialog.dismiss();
                    }

                    @Override
                    public void onError2(String message) {
                        ToastUtil.showToast(message);
                        progressDialog.dismiss();
                    }
                }));
            }

            @Override
            public void onError2(String message) {
                ToastUtil.showToast(message);
                progressDialog.dismiss();
            }
        }));
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        // The grid that was tapped decides the direction. The item is fetched and added to the
        // other adapter before the selection is set and removed, because after removal the same
        // position would point at a different item.
        if (parent.getId() == R.id.userGridView) {
            otherAdapter.addChannel(userAdapter.getChannelItem(position));
            userAdapter.setSelectedPosition(position);
            userAdapter.removeSelectedItem();
        } else {
            userAdapter.addItem(otherAdapter.getChannel(position));
            otherAdapter.setSelectedPosition(position);
            otherAdapter.removeSelectedChannel();
        }
    }

    @Override
    public void onClick(View v) {
        if (v.getId() == R.id.iv_pd_back) {
            onBackPressed();
        }
    }

    /** An unchanged list just closes; a changed one is saved first and closes once saved. */
    @Override
    public void onBackPressed() {
        // Only the user adapter's change flag decides whether anything is saved; an unchanged list
        // closes without a request.
        if (!userAdapter.isChanged()) {
            super.onBackPressed();
            return;
        }
        List<String> ids = new ArrayList<>();
        for (ChannelItem channel : userChannels) {
            ids.add(channel.list_id);
        }
        Map<String, String> params = new HashMap<>();
        // Ids are joined in upper-grid order, so ids 3 and 7 give "3,7". An empty upper grid sends
        // an empty value.
        params.put("department_id", TextUtils.join(",", ids));
        progressDialog.show();
        cancelables.add(HttpHelper.getInstance().postJson(ApiUrls.subscribeUrl, params, new HttpHelper.ResultListener() {
            @Override
            public void onSuccess2(String result) {
                progressDialog.dismiss();
                ToastUtil.showToast("订阅成功");
                // The result code 200 tells the opener that a save happened.
                setResult(200);
                finish();
            }

            @Override
            public void onError2(String message) {
                // On failure the activity stays open with the user's changes, so pressing back
                // again retries the save.
                progressDialog.dismiss();
                ToastUtil.showToast(message);
            }
        }));
    }
}
