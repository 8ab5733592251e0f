/*
 * Shows a medicine's details as key/value rows, with one image header row inserted at adapter
 * position 1. getItemCount adds one for the header, getItemViewType marks position 1 as type 0 and
 * every other position as type 1, and onBindViewHolder maps the other positions back to list
 * indices by subtracting one once past the header. The image address comes from setImageUrl rather
 * than the list. It is loaded into the header through xUtils with the options built in the
 * constructor. The list item at index 1 is also linked to an in-app search page.
 */
package cn.dorvoria.Treatment3D.adapter;

import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.support.v7.widget.RecyclerView;
import android.text.Html;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import cn.dorvoria.Treatment3D.R;
import cn.dorvoria.Treatment3D.activity.ShowImgActivity;
import cn.dorvoria.Treatment3D.bean.MedicineDetailsInfo;

import java.util.ArrayList;
import java.util.List;

import org.xutils.image.ImageOptions;
import org.xutils.x;

public class MedicineDetailAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {
    private List<MedicineDetailsInfo.ItemInfo> items;
    private final ImageOptions imageOptions; //图片加载参数
    private final Context context;
    private String imageUrl="";

    public MedicineDetailAdapter(Context context, List<MedicineDetailsInfo.ItemInfo> items) {
        this.context = context;
        this.items = items;
        // RGB_565 uses two bytes per pixel instead of four, halving bitmap memory. The loading and
        // failure drawables fill the header while the image loads or when loading fails.
        imageOptions = new ImageOptions.Builder().setConfig(Bitmap.Config.RGB_565)
                .setLoadingDrawableId(R.mipmap.loading_img)
                .setFailureDrawableId(R.mipmap.nopic_dorvoria).build();
    }

    @Override
    public int getItemCount() {
        // Example: three detail items give four rows, where positions 0, 2 and 3 show items 0, 1
        // and 2 and position 1 is the header. An empty list still counts one row, a key/value row
        // that onBindViewHolder leaves unbound.
        return items.size() + 1;
    }

    @Override
    public int getItemViewType(int position) {
        //图片头部固定在第二个位置
        if (position == 1) {
            return 0;
        } else {
            return 1;
        }
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        RecyclerView.ViewHolder viewHolder;
        if (viewType == 0) {
            View view = LayoutInflater.from(context).inflate(R.layout.item_head_value, parent, false);
            viewHolder = new HeaderHolder(view);
        } else {
            View view = LayoutInflater.from(context).inflate(R.layout.item_key_value, parent, false);
            viewHolder = new KeyValueHolder(view);
        }

        return viewHolder;

    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, final int position) {
        // With no items, every row, the header included, keeps only its layout contents.
        if (items.size() == 0) return;
        if (holder instanceof HeaderHolder) {
            HeaderHolder headHolder = (HeaderHolder) holder;
            headHolder.titleView.setText("[药物图片]");
            x.image().bind(headHolder.imageView, imageUrl, imageOptions);
            // The image is bound whatever the address is. The tap that opens it full size is added
            // only when the address is non-null, non-empty and not the literal text "null".
            if (imageUrl != null && !imageUrl.equals("") && !imageUrl.equals("null")) {
                //设置image点击事件
                headHolder.itemView.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        List<String> data = new ArrayList<>();
                        data.add(imageUrl);
                        Intent intent = new Intent();
                        intent.setClass(context, ShowImgActivity.class);
                        // ShowImgActivity receives a one-element list under "data", with "from"
                        // set to "net".
                        intent.putExtra("data", (ArrayList) data);
                        intent.putExtra("from", "net");
                        context.startActivity(intent);
                    }
                });
            }
        } else {
            //跳过图片头部所占的位置
            int index = position;
            // Index mapping: position 0 gives index 0, position 1 is the header, and position 2
            // gives index 1, position 3 gives index 2, and so on.
            if (position > 1) {
                index -= 1;
            }
            KeyValueHolder keyValueHolder = (KeyValueHolder)holder;
            keyValueHolder.keyView.setText(items.get(index).key);
            // The item at list index 1, shown at position 2, gets a trailing "[相关搜索]" label. Its
            // value, trimmed and URI-encoded, becomes the query of a browser route, and the
            // trimmed value is also used as the page title.
            if (index == 1) {
                // Every occurrence of the text null inside the value is replaced with placeholder
                // text before the HTML is parsed.
                keyValueHolder.valueView.setText(Html.fromHtml(items.get(index).value.replace("null", "暂无数据")+" <font color='#429FF7'>[相关搜索]</font>"));
                keyValueHolder.valueView.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        com.alibaba.android.arouter.launcher.ARouter.getInstance()
                                .build("/app/browseractivity")
                                .withString("url", "http://m.portal.example/article/list.do?q=" + android.net.Uri.encode(items.get(1).value.trim()))
                                .withString("title", items.get(1).value.trim())
                                .withBoolean("is_share", false)
                                .navigation();
                    }
                });
            } else {
                keyValueHolder.valueView.setText(Html.fromHtml(items.get(index).value.replace("null", "暂无数据")));
                // Clearing the listener is needed because holders are reused: a view that once
                // showed index 1 would otherwise keep its search tap.
                keyValueHolder.valueView.setOnClickListener(null);
            }
        }
    }

    public class KeyValueHolder extends RecyclerView.ViewHolder {
        public TextView keyView;
        public TextView valueView;

        public KeyValueHolder(View itemView) {
            super(itemView);
            keyView = itemView.findViewById(R.id.tv_key);
            valueView = itemView.findViewById(R.id.tv_value);
        }
    }

    public class HeaderHolder extends RecyclerView.ViewHolder {
        private final TextView titleView;
        private final ImageView imageView;

        public HeaderHolder(View itemView) {
            super(itemView);
            titleView = itemView.findViewById(R.id.tv_key);
            imageView = itemView.findViewById(R.id.img_pic);
        }
    }

    /**
     * Only header binds that happen after this call use the new address; nothing here triggers a
     * rebind.
     */
    public void setImageUrl(String urlString){
        imageUrl = urlString;
    }
}
