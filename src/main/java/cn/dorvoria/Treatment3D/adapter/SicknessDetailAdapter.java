/*
 * Builds a sectioned detail page in one RecyclerView. Position 0 is a header grid of section
 * titles, and each later position shows the SicknessInfo one index lower, with its layout chosen
 * by the section's label. Text sections render HTML or tappable links. List sections parse the
 * item's typeList JSON into beans and give them to a nested RecyclerView with its own adapter.
 * Header title taps and the expand toggle scroll the caller's LinearLayoutManager through
 * scrollToSection. Link taps in the key-indicator section call loadRadioImages, which fetches JSON
 * under the loading dialog and opens ShowImgActivity.
 */
package cn.dorvoria.Treatment3D.adapter;

import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.support.v4.content.ContextCompat;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.Html;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckBox;
import android.widget.TextView;

import com.alibaba.android.arouter.launcher.ARouter;
import com.umeng.analytics.MobclickAgent;

import cn.dorvoria.Treatment3D.R;
import cn.dorvoria.Treatment3D.UnActivity;
import cn.dorvoria.Treatment3D.activity.ShowImgActivity;
import cn.dorvoria.Treatment3D.bean.HistoryBean;
import cn.dorvoria.Treatment3D.bean.PatientNewBean;
import cn.dorvoria.Treatment3D.bean.RadioDetailBean;
import cn.dorvoria.Treatment3D.bean.SicknessInfo;
import cn.dorvoria.Treatment3D.bean.WenxianBean;
import cn.dorvoria.Treatment3D.bean.ZhinanListInfo;
import cn.dorvoria.Treatment3D.callback.OnItemClickListener;
import cn.dorvoria.Treatment3D.callback.OnUrlClickListener;
import cn.dorvoria.Treatment3D.custorm.ExpandableTextImageGetter;
import cn.dorvoria.Treatment3D.custorm.ListDividerDecoration;
import cn.dorvoria.Treatment3D.custorm.MyGridView;
import cn.dorvoria.Treatment3D.custorm.NotScrollExpandableTextView;
import cn.dorvoria.Treatment3D.custorm.UrlExpanableTextView;
import cn.dorvoria.Treatment3D.util.AppUtils;
import cn.dorvoria.Treatment3D.util.HttpHelper;
import cn.dorvoria.Treatment3D.util.JsonUtil;
import cn.dorvoria.Treatment3D.util.LoginPrefs;
import cn.dorvoria.Treatment3D.util.ToastUtil;

import java.util.ArrayList;
import java.util.List;

public class SicknessDetailAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {
    private Context context;
    private List<SicknessInfo> sicknessList;
    /**
     * View type codes returned by getItemViewType and tested by onCreateViewHolder; each
     * non-header code selects one layout and one holder class.
     */
    public static int TYPE_HEAD = 0;
    public static int TYPE_INTRO = 1;//简介
    public static int TYPE_KEY_INDICATOR = 2;//关键指标
    public static int TYPE_GUIDE = 3;//指南
    public static int TYPE_DIAGNOSIS = 4;//鉴别诊断
    public static int TYPE_TREATMENT = 5;//治疗
    public static int TYPE_RELATED_CASE = 6;//相关病例
    public static int TYPE_PATIENT_EDUCATION = 7;//患教资讯
    public static int TYPE_REFERENCE = 8;//相关文献
    /**
     * Layout manager of the hosting list, supplied by the caller; scrollToSection moves that list
     * through it.
     */
    private final LinearLayoutManager layoutManager;
    /**
     * Section titles for the header grid. A title at grid index p scrolls to adapter position p +
     * 1, so this list is expected to follow the order of sicknessList.
     */
    private List<String> titles;
    /**
     * Passed unchanged to each TitleGridAdapter, which only stores it.
     */
    private int columnCount = 0;
    /**
     * Whether the header grid shows every title. It lives on the adapter rather than on the
     * holder, so rebinding the header restores the last choice.
     */
    private boolean expanded;
    /**
     * Shown when loadRadioImages starts and dismissed in both its success callback and its error
     * callback.
     */
    private final Dialog loadingDialog;

    public SicknessDetailAdapter(Context context, List<SicknessInfo> sicknessList, List<String> titles,
                                 LinearLayoutManager layoutManager, Dialog loadingDialog) {
        this.context = context;
        this.sicknessList = sicknessList;
        this.layoutManager = layoutManager;
        this.titles = titles;
        this.loadingDialog = loadingDialog;
    }

    @Override
    public int getItemCount() {
        // One extra row for the header at position 0, so an empty sicknessList still yields the
        // header.
        return sicknessList.size() + 1;
    }

    @Override
    public int getItemViewType(int position) {
        if (position == 0) {
            return TYPE_HEAD;
        } else {
            // Adapter positions are shifted by one because of the header: position 3 reads
            // sicknessList index 2.
            String typeName = sicknessList.get(position - 1).type_lab;
            // Labels are matched exactly. Any label outside this chain, the references label
            // included, falls through to TYPE_REFERENCE.
            return typeName.equals("概述") ? TYPE_INTRO
                    : typeName.equals("关键指标") ? TYPE_KEY_INDICATOR
                    : typeName.equals("指南") ? TYPE_GUIDE
                    : typeName.equals("鉴别诊断") ? TYPE_DIAGNOSIS
                    : typeName.equals("治疗") ? TYPE_TREATMENT
                    : typeName.equals("相关病例") ? TYPE_RELATED_CASE
                    : typeName.equals("患教资讯") ? TYPE_PATIENT_EDUCATION :
                    TYPE_REFERENCE;
        }
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        RecyclerView.ViewHolder holder = null;
        // Layouts are shared: intro and diagnosis both use item_text_details, key-indicator and
        // treatment use item_url_text_details, and the four list sections use item_list_details.
        // The holder class is what steers onBindViewHolder to the right branch.
        if (viewType == TYPE_HEAD) {
            View view = LayoutInflater.from(context).inflate(R.layout.title_item_head, parent, false);
            holder = new HeaderHolder(view);
        } else if (viewType == TYPE_INTRO) {
            View view = LayoutInflater.from(context).inflate(R.layout.item_text_details, parent, false);
            holder = new IntroHolder(view);
        } else if (viewType == TYPE_KEY_INDICATOR) {
            View view = LayoutInflater.from(context).inflate(R.layout.item_url_text_details, parent, false);
            holder = new OverviewUrlHolder(view);
        } else if (viewType == TYPE_GUIDE) {
            View view = LayoutInflater.from(context).inflate(R.layout.item_list_details, parent, false);
            holder = new GuideHolder(view);
        } else if (viewType == TYPE_DIAGNOSIS) {
            View view = LayoutInflater.from(context).inflate(R.layout.item_text_details, parent, false);
            holder = new DiagnosisHolder(view);
        } else if (viewType == TYPE_TREATMENT) {
            View view = LayoutInflater.from(context).inflate(R.layout.item_url_text_details, parent, false);
            holder = new TreatmentUrlHolder(view);
        } else if (viewType == TYPE_RELATED_CASE) {
            View view = LayoutInflater.from(context).inflate(R.layout.item_list_details, parent, false);
            holder = new HistoryHolder(view);
        } else if (viewType == TYPE_PATIENT_EDUCATION) {
            View view = LayoutInflater.from(context).inflate(R.layout.item_list_details, parent, false);
            holder = new PatientNewsHolder(view);
        } else {
            View view = LayoutInflater.from(context).inflate(R.layout.item_list_details, parent, false);
            holder = new ReferenceHolder(view);
        }
        return holder;
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        // Index into sicknessList. It is -1 for the header, which never reads it. The click
        // listeners below capture it, so each acts on the section bound at that moment.
        final int dataPosition = position - 1;
        if (holder instanceof HeaderHolder) {
            final HeaderHolder headerHolder = (HeaderHolder) holder;
            final List<String> items = new ArrayList<>();
            // Collapsed means at most four titles. With 6 titles the grid shows the first 4 and
            // the checkbox appears; with 3 titles all 3 show and the checkbox is hidden, since
            // there is nothing to expand.
            if (!expanded) {
                if (titles.size() >= 4) {
                    headerHolder.expandCheckBox.setVisibility(View.VISIBLE);
                    for (int i = 0; i < 4; i++) {
                        items.add(titles.get(i));
                    }
                } else {
                    headerHolder.expandCheckBox.setVisibility(View.GONE);
                    items.addAll(titles);
                }
                // A checked box means collapsed and an unchecked box means expanded, both in this
                // bind step and in the click handler below.
                headerHolder.expandCheckBox.setChecked(true);
            } else {
                items.addAll(titles);
                headerHolder.expandCheckBox.setChecked(false);
            }
            // The grid adapter keeps this same items list, so the click handler can clear and
            // refill it and call notifyDataSetChanged without building a new adapter.
            final TitleGridAdapter adapter = new TitleGridAdapter(items, context, columnCount);
            headerHolder.gridView.setAdapter(adapter);

            headerHolder.expandCheckBox.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // Scrolls the list so the header row sits at the top before the grid changes
                    // size.
                    scrollToSection(0);
                    // The click has already toggled the box, so isChecked reports the new state.
                    // Checked collapses the grid to four titles, unchecked shows them all, and
                    // expanded records the result for later binds.
                    if (headerHolder.expandCheckBox.isChecked()) {
                        items.clear();
                        if (titles.size() >= 4) {
                            for (int i = 0; i < 4; i++) {
                                items.add(titles.get(i));
                            }
                        } else {
                            items.addAll(titles);
                        }
                        expanded = false;
                        adapter.notifyDataSetChanged();
                    } else {
                        items.clear();
                        items.addAll(titles);
                        expanded = true;
                        adapter.notifyDataSetChanged();
                    }
                }
            });
            adapter.setOnTitleClickListener(new TitleGridAdapter.OnTitleClickListener() {
                @Override
                public void onTitleClick(int position) {
                    // The header is position 0, so grid title index 0 scrolls to adapter position
                    // 1, the first section.
                    scrollToSection(position + 1);
                }
            });
        } else if (holder instanceof IntroHolder) {//概述
            IntroHolder introHolder = (IntroHolder) holder;
            introHolder.titleView.setText(sicknessList.get(dataPosition).type_lab);
            // introduction is parsed as HTML, and its image tags are resolved through an
            // ExpandableTextImageGetter tied to this text view; no tag handler is given.
            introHolder.textView.setText(Html.fromHtml(sicknessList.get(dataPosition).introduction,
                    new ExpandableTextImageGetter(introHolder.textView), null));
        } else if (holder instanceof OverviewUrlHolder) {//关键指标
            OverviewUrlHolder overviewHolder = (OverviewUrlHolder) holder;
            overviewHolder.titleView.setText(sicknessList.get(dataPosition).type_lab);
            // Here introduction is set as plain text, and the custom text view reports link taps
            // through the listener below.
            overviewHolder.textView.setText(sicknessList.get(dataPosition).introduction);
            overviewHolder.textView.setOnClickUrlTextListener(new OnUrlClickListener() {
                @Override
                public void onUrlClick(String url) {
                    // Without a login, only a dialog asking the user to sign in appears. With a
                    // login, the tapped link is used as a format template and filled with this
                    // section's id.
                    if(LoginPrefs.isLoggedIn()) {
                        loadRadioImages(url, sicknessList.get(dataPosition).id);
                    } else {
                        AppUtils.showConfirmDialog(context, "登录可查看图片信息,是否去登录?");
                    }
                }
            });
        } else if (holder instanceof GuideHolder) {//指南
            GuideHolder guideHolder = (GuideHolder) holder;
            guideHolder.titleView.setText(sicknessList.get(dataPosition).type_lab);
            guideHolder.moreView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    MobclickAgent.onEvent(context, "lczz_zhinan_more");
                    // The more link opens the guide list route with type 10, this section's id and
                    // a fixed title.
                    ARouter.getInstance().build("/app/zhinanlist")
                            .withInt("type", 10)
                            .withString("id", sicknessList.get(dataPosition).id)
                            .withString("title", "相关指南")
                            .navigation();
                }
            });
            // typeList holds a JSON array. When it parses to null or to an empty list, no adapter
            // is set on the nested list.
            List<ZhinanListInfo> zhinan = JsonUtil.fromJsonArray(sicknessList.get(dataPosition).typeList, ZhinanListInfo.class);
            if (zhinan != null && zhinan.size() != 0) {
                GuideListAdapter adapter = new GuideListAdapter(zhinan);
                guideHolder.listView.setAdapter(adapter);
            }
        } else if (holder instanceof DiagnosisHolder) {//鉴别诊断
            DiagnosisHolder diagnosisHolder = (DiagnosisHolder) holder;
            diagnosisHolder.titleView.setText(sicknessList.get(dataPosition).type_lab);
            diagnosisHolder.textView.setText(Html.fromHtml(sicknessList.get(dataPosition).introduction,
                    new ExpandableTextImageGetter(diagnosisHolder.textView), null));
        } else if (holder instanceof TreatmentUrlHolder) {//治疗
            TreatmentUrlHolder treatmentHolder = (TreatmentUrlHolder) holder;
            treatmentHolder.titleView.setText(sicknessList.get(dataPosition).type_lab);
            treatmentHolder.textView.setText(sicknessList.get(dataPosition).introduction);
            treatmentHolder.textView.setOnClickUrlTextListener(new OnUrlClickListener() {
                @Override
                public void onUrlClick(String url) {
                    // A logged-in user gets the tapped link opened in the in-app browser route,
                    // marked as coming from a hyperlink; anyone else sees the sign-in prompt.
                    if (LoginPrefs.isLoggedIn()) {//已登录
                        ARouter.getInstance().build("/app/browseractivity")
                                .withString("url", url)
                                .withString("title", "用药助手")
                                .withString("from", "hyperlink")
                                .navigation();
                    } else {//未登录
                        AppUtils.showConfirmDialog(context, "登录可查看药品详细信息,是否去登录?");
                    }
                }
            });
        } else if (holder instanceof HistoryHolder) {//相关病例
            HistoryHolder historyHolder = (HistoryHolder) holder;
            historyHolder.titleView.setText(sicknessList.get(dataPosition).type_lab);
            historyHolder.moreView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    ARouter.getInstance().build("/app/binglilist")
                            .withString("id", sicknessList.get(dataPosition).id)
                            .navigation();
                }
            });
            // Declared final because the item click listener below indexes into it by the tapped
            // position.
            final List<HistoryBean> histories = JsonUtil.fromJsonArray(sicknessList.get(dataPosition).typeList, HistoryBean.class);
            if (histories != null && histories.size() != 0) {
                HistoryAdapter historyAdapter = new HistoryAdapter(histories);
                historyHolder.listView.setAdapter(historyAdapter);
                historyAdapter.setListener(new OnItemClickListener() {
                    @Override
                    public void onItemClick(View view, int pos) {
                        // A tapped case opens UnActivity with that case's id. The intent is built
                        // with the tapped view's context but started from the adapter's context.
                        Intent intent = new Intent(view.getContext(), UnActivity.class);
                        intent.putExtra("id", histories.get(pos).id);
                        context.startActivity(intent);
                    }
                });
            }
        } else if (holder instanceof PatientNewsHolder) {//患教资讯
            PatientNewsHolder patientNewsHolder = (PatientNewsHolder) holder;
            patientNewsHolder.titleView.setText(sicknessList.get(dataPosition).type_lab);
            patientNewsHolder.moreView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    MobclickAgent.onEvent(context, "hj_news_more");
                    ARouter.getInstance().build("/app/hzzz")
                            .withString("id", sicknessList.get(dataPosition).id)
                            .navigation();
                }
            });
            // Kept final for the click listener, which reads the tapped item's url and title.
            final List<PatientNewBean> patientNews = JsonUtil.fromJsonArray(sicknessList.get(dataPosition).typeList, PatientNewBean.class);
            if (patientNews != null && patientNews.size() != 0) {
                // The item listener is set right after setAdapter. PatientNewsAdapter attaches
                // click handlers only to rows created while a listener is set, and RecyclerView
                // creates those rows in its next layout pass.
                PatientNewsAdapter patientNewsAdapter = new PatientNewsAdapter(patientNews);
                patientNewsHolder.listView.setAdapter(patientNewsAdapter);
                patientNewsAdapter.setOnItemClickListener(new OnItemClickListener() {
                    @Override
                    public void onItemClick(View view, int pos) {
                        // Opens the browser route with sharing turned off.
                        ARouter.getInstance().build("/app/browseractivity")
                                .withString("url", patientNews.get(pos).url)
                                .withString("title", patientNews.get(pos).title)
                                .withBoolean("is_share", false)
                                .navigation();
                    }
                });
            }
        } else if (holder instanceof ReferenceHolder) {//相关文献
            ReferenceHolder referenceHolder = (ReferenceHolder) holder;
            referenceHolder.titleView.setText(sicknessList.get(dataPosition).type_lab);
            referenceHolder.moreView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    MobclickAgent.onEvent(context, "lczz_wenxian_more");
                    ARouter.getInstance().build("/app/wenxianlist")
                            .withString("id", sicknessList.get(dataPosition).id)
                            .withString("title", "相关文献")
                            .navigation();
                }
            });
            // Same JSON parsing and empty-list rule as the guide section, with WenxianBean items
            // shown by LiteratureListAdapter.
            List<WenxianBean> wenxian = JsonUtil.fromJsonArray(sicknessList.get(dataPosition).typeList, WenxianBean.class);
            if (wenxian != null && wenxian.size() != 0) {
                LiteratureListAdapter adapter = new LiteratureListAdapter(wenxian);
                referenceHolder.listView.setAdapter(adapter);
            }
        }
    }


    public class HeaderHolder extends RecyclerView.ViewHolder {
        private MyGridView gridView;
        /**
         * Its checked state doubles as the collapse flag read by the header bind logic.
         */
        private CheckBox expandCheckBox;

        public HeaderHolder(View itemView) {
            super(itemView);
            gridView = itemView.findViewById(R.id.my_grideView);
            expandCheckBox = itemView.findViewById(R.id.checkbox);
        }
    }

    public class IntroHolder extends RecyclerView.ViewHolder {
        private TextView titleView, moreView;
        private NotScrollExpandableTextView textView;

        public IntroHolder(View itemView) {
            super(itemView);
            titleView = itemView.findViewById(R.id.tv_title);
            moreView = itemView.findViewById(R.id.tv_more);
            textView = itemView.findViewById(R.id.etv_textView);
        }
    }

    public class OverviewUrlHolder extends RecyclerView.ViewHolder {
        private TextView titleView, moreView;
        /**
         * Custom text view that reports link taps through setOnClickUrlTextListener.
         */
        private UrlExpanableTextView textView;

        public OverviewUrlHolder(View itemView) {
            super(itemView);
            titleView = itemView.findViewById(R.id.tv_title);
            moreView = itemView.findViewById(R.id.tv_more);
            textView = itemView.findViewById(R.id.etv_textView);
        }
    }

    /**
     * The holders are inner classes, so the list holders can use the adapter's context to build
     * their layout managers and dividers.
     */
    public class GuideHolder extends RecyclerView.ViewHolder {
        private TextView titleView, moreView;
        private RecyclerView listView;

        public GuideHolder(View itemView) {
            super(itemView);
            titleView = itemView.findViewById(R.id.tv_title);
            moreView = itemView.findViewById(R.id.tv_more);
            listView = itemView.findViewById(R.id.recyclerView);
            // Nested scrolling is off so the outer list handles scrolling. Each nested list gets
            // its own layout manager and its own view pool, so no recycled views are shared
            // between sections.
            listView.setNestedScrollingEnabled(false);
            listView.setLayoutManager(new LinearLayoutManager(context));
            listView.setRecycledViewPool(new RecyclerView.RecycledViewPool());
        }
    }

    public class DiagnosisHolder extends RecyclerView.ViewHolder {
        private TextView titleView, moreView;
        private NotScrollExpandableTextView textView;

        public DiagnosisHolder(View itemView) {
            super(itemView);
            titleView = itemView.findViewById(R.id.tv_title);
            moreView = itemView.findViewById(R.id.tv_more);
            textView = itemView.findViewById(R.id.etv_textView);
        }
    }

    public class TreatmentUrlHolder extends RecyclerView.ViewHolder {
        private TextView titleView, moreView;
        private UrlExpanableTextView textView;

        public TreatmentUrlHolder(View itemView) {
            super(itemView);
            titleView = itemView.findViewById(R.id.tv_title);
            moreView = itemView.findViewById(R.id.tv_more);
            textView = itemView.findViewById(R.id.etv_textView);
        }
    }

    public class HistoryHolder extends RecyclerView.ViewHolder {
        private TextView titleView, moreView;
        private RecyclerView listView;

        public HistoryHolder(View itemView) {
            super(itemView);
            titleView = itemView.findViewById(R.id.tv_title);
            moreView = itemView.findViewById(R.id.tv_more);
            listView = itemView.findViewById(R.id.recyclerView);
            listView.setNestedScrollingEnabled(false);
            listView.setLayoutManager(new LinearLayoutManager(context));
            listView.setRecycledViewPool(new RecyclerView.RecycledViewPool());
            // Adds a divider in color e5e5e5 between rows; the guide list gets none.
            listView.addItemDecoration(new ListDividerDecoration(context, 0, 1, ContextCompat.getColor(context, R.color.e5e5e5)));
        }
    }

    public class PatientNewsHolder extends RecyclerView.ViewHolder {
        private TextView titleView, moreView;
        private RecyclerView listView;

        public PatientNewsHolder(View itemView) {
            super(itemView);
            titleView = itemView.findViewById(R.id.tv_title);
            moreView = itemView.findViewById(R.id.tv_more);
            listView = itemView.findViewById(R.id.recyclerView);
            listView.setNestedScrollingEnabled(false);
            listView.setLayoutManager(new LinearLayoutManager(context));
            listView.setRecycledViewPool(new RecyclerView.RecycledViewPool());
            listView.addItemDecoration(new ListDividerDecoration(context, 0, 1, ContextCompat.getColor(context, R.color.e5e5e5)));
        }
    }

    public class ReferenceHolder extends RecyclerView.ViewHolder {
        private TextView titleView, moreView;
        private RecyclerView listView;

        public ReferenceHolder(View itemView) {
            super(itemView);
            titleView = itemView.findViewById(R.id.tv_title);
            moreView = itemView.findViewById(R.id.tv_more);
            listView = itemView.findViewById(R.id.recyclerView);
            listView.setNestedScrollingEnabled(false);
            listView.setLayoutManager(new LinearLayoutManager(context));
            listView.setRecycledViewPool(new RecyclerView.RecycledViewPool());
            listView.addItemDecoration(new ListDividerDecoration(context, 0, 1, ContextCompat.getColor(context, R.color.e5e5e5)));
        }
    }

    /**
     * 加载图像信息
     */
    public void loadRadioImages(String urlString, String id) {
        // The dialog stays up until one of the two callbacks below dismisses it.
        loadingDialog.show();
        // urlString must be a format template; the section id fills its placeholder.
        String url = String.format(urlString, id);
        HttpHelper.getInstance().getJson(url, null, new HttpHelper.ResultListener() {
            @Override
            public void onSuccess2(String json) {
                loadingDialog.dismiss();
                RadioDetailBean bean = JsonUtil.fromJsonResult(json, RadioDetailBean.class);
                if (bean != null) {
                    // An empty image list shows a no-images toast, and a null bean shows a
                    // try-again-later toast.
                    if (bean.radio_image.size() != 0) {
                        // The analytics event name takes the template's last character: a template
                        // ending in 3 gives type_3_images.
                        String type = "type_" + urlString.substring(urlString.length() - 1) + "_images";
                        MobclickAgent.onEvent(context, type);
                        Intent intent = new Intent();
                        intent.setClass(context, ShowImgActivity.class);
                        // The viewer starts at the first image and is told the images came from
                        // the network.
                        intent.putExtra("data", bean.radio_image);
                        intent.putExtra("position", 0);
                        intent.putExtra("from", "net");
                        context.startActivity(intent);
                    } else {
                        ToastUtil.showToast("暂无图片");
                    }
                } else {
                    ToastUtil.showToast("数据异常,请稍候再试!");
                }
            }

            @Override
            public void onError2(String message) {
                loadingDialog.dismiss();
                // The error message from HttpHelper is shown to the user unchanged.
                ToastUtil.showToast(message);
            }
        });
    }

    public void scrollToSection(int position) {
        // Offset 0 puts the target row's top at the top of the list: position 0 is the header and
        // p + 1 is section p.
        layoutManager.scrollToPositionWithOffset(position, 0);
        // This flag stays set on the caller's layout manager after the scroll.
        layoutManager.setStackFromEnd(true);
    }
}
