/*
 * Lists the guides the user has downloaded, as recorded on the server, and lets the user open,
 * re-fetch or delete each one. loadData fills guides from the download log, and the inner
 * GuideAdapter renders that list. A tap checks whether a file with the entry's file name is
 * present in cacheDir. If it is, buildOpenIntent builds the intent that opens it; otherwise the
 * guide's detail route opens with its doc_id. A long press opens showDeleteDialog, whose confirm
 * calls deleteGuide. cacheDir, prefsEditor and the views are all set in initViews, so every other
 * method needs it to have run first.
 */
package cn.dorvoria.Treatment3D.fragment;

import android.app.Dialog;
import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.net.Uri;
import android.os.Build;
import android.support.v4.content.FileProvider;
import android.support.v4.widget.SwipeRefreshLayout;
import android.util.TypedValue;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.webkit.MimeTypeMap;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.Toast;

import com.alibaba.android.arouter.launcher.ARouter;

import cn.dorvoria.Treatment3D.R;
import cn.dorvoria.Treatment3D.activity.OpenPDFActivity;
import cn.dorvoria.Treatment3D.base.BaseFragment;
import cn.dorvoria.Treatment3D.bean.DownloadZhinan;
import cn.dorvoria.Treatment3D.util.ApiUrls;
import cn.dorvoria.Treatment3D.util.FileUtils;
import cn.dorvoria.Treatment3D.util.HttpHelper;
import cn.dorvoria.Treatment3D.util.JsonUtil;
import cn.dorvoria.Treatment3D.util.ToastUtil;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

public class DownloadedGuideFragment extends BaseFragment {
    private List<DownloadZhinan> guides;
    private TextView emptyView;
    private ListView listView;
    private GuideAdapter adapter;
    /**
     * Built in initViews as the storage root followed by /Android/data/<package
     * name>/cache/pdffile. Local copies of guides are looked up, opened and deleted there.
     */
    private String cacheDir;
    private Dialog dialog;
    private View progressView;
    private SwipeRefreshLayout refreshLayout;

    /**
     * Edits the private "PDF_PAGE" preferences, where an int is stored under each guide's file
     * name.
     */
    private SharedPreferences.Editor prefsEditor;

    /**
     * Compares the name exactly, case included, with each entry directly inside cacheDir. It
     * returns false when the directory does not exist.
     */
    private boolean fileExists(String fileName) {
        boolean exist = false;
        File file = new File(cacheDir);
        if (file.exists()) {
            File[] files = file.listFiles();
            for (int i = 0; i < files.length; i++) {
                if (fileName.equals(files[i].getName())) {
                    exist = true;
                    break;
                }
            }
        }
        return exist;
    }

    @Override
    protected void loadData() {
        // Only the latest request handle is kept in cancelable, so each refresh replaces the
        // previous one.
        cancelable = HttpHelper.getInstance().getJsonMaybeDecrypt(ApiUrls.guideLineMobileDownloadLogUrl, null, false, new HttpHelper.ResultListener() {

            @Override
            public void onSuccess2(String result) {
                List<DownloadZhinan> list = JsonUtil.fromJsonResultList(result, DownloadZhinan.class);
                // A null list from a failed parse leaves guides unchanged. The empty check below
                // therefore looks at what is already shown, not at the reply.
                if (list != null) {
                    guides.clear();
                    guides.addAll(list);
                    adapter.notifyDataSetChanged();
                }
                if (guides.size() == 0) {
                    emptyView.setText("您还没有下载相应的指南");
                    emptyView.setVisibility(View.VISIBLE);
                } else {
                    emptyView.setVisibility(View.GONE);
                }
                progressView.setVisibility(View.GONE);
                refreshLayout.setRefreshing(false);
            }

            @Override
            public void onError2(String msg) {
                progressView.setVisibility(View.GONE);
                refreshLayout.setRefreshing(false);
                emptyView.setText(msg);
                emptyView.setVisibility(View.VISIBLE);
                ToastUtil.showToast(msg);
            }
        });
    }

    @Override
    protected int getLayoutId() {
        return R.layout.fragment_myzhinan;
    }

    private void showDeleteDialog(final int position) {
        dialog = new Dialog(context, R.style.customstyle);
        View view = LayoutInflater.from(context).inflate(R.layout.customdialog, null);
        dialog.setContentView(view);
        // This dialog is shown before its width is set to 300 dp. The layout params are applied to
        // the window afterwards.
        dialog.show();
        WindowManager.LayoutParams params = dialog.getWindow().getAttributes();

        params.width = (int) TypedValue
                .applyDimension(TypedValue.COMPLEX_UNIT_DIP, 300,
                        context.getResources().getDisplayMetrics());
        dialog.getWindow().setAttributes(params);
        Button confirm_btn = view.findViewById(R.id.confirm_btn);
        Button cancel_btn = view.findViewById(R.id.cancel_btn);
        TextView tv_panduan = view.findViewById(R.id.tv_panduan);
        tv_panduan.setText("是否确定删除?");
        confirm_btn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Confirm does not close the dialog. It stays open until one of the deleteGuide
                // callbacks dismisses it.
                deleteGuide(position);
            }
        });

        cancel_btn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dialog.dismiss();
            }
        });

    }

    @Override
    protected void initViews(View view) {
        SharedPreferences prefs = context.getSharedPreferences("PDF_PAGE", Context.MODE_PRIVATE);
        prefsEditor = prefs.edit();
        cacheDir = FileUtils.getStorageRoot()
                + "/Android/data/" + context.getPackageName() + "/cache/pdffile";

        progressView = findTypedView(R.id.progress);
        refreshLayout = findTypedView(R.id.swipe_refresh_layout);
        refreshLayout.setColorSchemeResources(R.color.app_color);
        refreshLayout.setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {
            @Override
            public void onRefresh() {
                loadData();
            }
        });
        emptyView = findTypedView(R.id.tv_empty);
        listView = findTypedView(R.id.listView);
        guides = new ArrayList<>();
        adapter = new GuideAdapter();
        listView.setAdapter(adapter);

        listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {

            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                if (fileExists(guides.get(position).getFileName())) {
                    Intent intent = buildOpenIntent(guides.get(position).title, guides.get(position).getFileName());
                    try {
                        // An explicit OpenPDFActivity intent resolves inside the app. An
                        // ACTION_VIEW intent fails with ActivityNotFoundException when no
                        // installed app accepts it, which shows a toast instead.
                        startActivity(intent);
                    } catch (ActivityNotFoundException e) {
                        ToastUtil.showToast("没有可以打开此文件的应用");
                    }
                } else {
                    ARouter.getInstance().build("/app/zhinandetail")
                            .withString("guider_id", guides.get(position).doc_id).navigation();

                }

            }
        });

        listView.setOnItemLongClickListener(new AdapterView.OnItemLongClickListener() {
            @Override
            public boolean onItemLongClick(AdapterView<?> parent, View view, int position, long id) {
                // Returning true consumes the long press, so the click listener does not also fire
                // for it.
                showDeleteDialog(position);
                return true;
            }
        });
    }

    public void deleteGuide(final int position) {
        // The entry is taken at once, so a reload or a second confirm meanwhile cannot make the
        // reply remove another one.
        final DownloadZhinan guide = guides.get(position);
        // The doc_id is inserted into the URL template with String.format.
        String url = String.format(ApiUrls.guideLineDeleteDownloadLogUrl, guide.doc_id);
        HttpHelper.getInstance().getJsonMaybeDecrypt(url, null, false, new HttpHelper.ResultListener() {
            @Override
            public void onSuccess2(String result) {
                // Runs only after the server confirms. File.delete returns false when the file is
                // absent, and that result is not checked, so a missing local copy does not stop
                // the removal.
                String filePath = cacheDir + "/" + guide.getFileName();
                File file = new File(filePath);
                if (file != null) {
                    file.delete();
                }
                // Resets the int stored under this file name to 0. commit writes synchronously
                // before the entry leaves the list.
                prefsEditor.putInt(guide.getFileName(), 0);
                prefsEditor.commit();
                // Removes by object rather than by index, taking out the first element equal to
                // the captured entry.
                guides.remove(guide);
                adapter.notifyDataSetChanged();
                dialog.dismiss();
            }

            @Override
            public void onError2(String msg) {
                dialog.dismiss();
                Toast.makeText(context, msg, Toast.LENGTH_SHORT).show();
            }
        });
    }

    public Intent buildOpenIntent(String title, String fileName) {
        String cacheFile = cacheDir + "/" + fileName;
        Intent intent = null;

        // Any path containing ".pdf" anywhere, not only at the end, opens in OpenPDFActivity.
        // Everything else is offered to other apps under the type its extension names.
        if (cacheFile.contains(".pdf")) {
            intent = new Intent(context, OpenPDFActivity.class);

            intent.putExtra("title", title);
            intent.putExtra("fileName", fileName);
            intent.putExtra("filePath", cacheFile);
        } else {
            try {
                intent = new Intent(Intent.ACTION_VIEW);
                intent.addCategory(Intent.CATEGORY_DEFAULT);
                Uri uri;
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
                    // API 24+: hand the file over as a content URI from FileProvider
                    intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_GRANT_READ_URI_PERMISSION);
                    uri = FileProvider.getUriForFile(context, "cn.dorvoria.Treatment3D.fileprovider", new File(cacheFile));
                } else {
                    uri = Uri.fromFile(new File(cacheFile));
                }

                String type = MimeTypeMap.getSingleton().getMimeTypeFromExtension(cacheFile.substring(cacheFile.lastIndexOf(".") + 1).toLowerCase());
                intent.setDataAndType(uri, type != null ? type : "*/*");
            } catch (Exception e) {
                e.printStackTrace();
            }
        }

        return intent;
    }

    @Override
    protected String getUmengName() {
        return "我的指南";
    }

    public class GuideAdapter extends BaseAdapter {
        @Override
        public int getCount() {
            return guides.size();
        }

        @Override
        public Object getItem(int position) {
            return guides.get(position);
        }

        @Override
        public long getItemId(int position) {
            // The row id is simply the position.
            return position;
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            ViewHolder holder;
            // A new row is inflated only when there is no recycled view. Its three text views are
            // cached in a ViewHolder stored as the view's tag.
            if (convertView == null) {
                holder = new ViewHolder();
                convertView = LayoutInflater.from(context).inflate(R.layout.item_myzn_list,null);
                holder.nameView = convertView.findViewById(R.id.tv_name);
                holder.pressView = convertView.findViewById(R.id.tv_press);
                holder.timeView = convertView.findViewById(R.id.tv_time);
                convertView.setTag(holder);
            } else {
                holder = (ViewHolder) convertView.getTag();
            }

            // Rows alternate by position: 0, 2, 4 get touch_bg and 1, 3, 5 get touch_bg_gray. The
            // background is set on every bind because a recycled view still carries the one from
            // its previous row.
            if (position % 2 == 0) {
                convertView.setBackgroundResource(R.drawable.touch_bg);
            } else {
                convertView.setBackgroundResource(R.drawable.touch_bg_gray);
            }

            holder.nameView.setText(guides.get(position).title);
            holder.pressView.setText(guides.get(position).association_name);
            holder.timeView.setText(guides.get(position).create_time);
            return convertView;
        }
    }

    /**
     * Keeps the three text views of one row so getView does not look them up again when the view
     * is reused.
     */
    class ViewHolder {
        public TextView nameView;
        public TextView pressView;
        public TextView timeView;
    }

}
