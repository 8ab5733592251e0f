/*
 * Builds its two children in code: the text, capped at FOLDED_LINES with an ellipsis, and a hidden
 * switch below it. setText sets the text, then after layout checks whether the last shown line was
 * cut, to decide on the switch; a click flips expanded and the line cap. expanded survives new
 * text, so a reused row stays unfolded.
 */
package cn.dorvoria.Treatment3D.custorm;

import android.content.Context;
import android.support.v4.content.ContextCompat;
import android.text.Layout;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import cn.dorvoria.Treatment3D.R;

/**
 * Text folded to its first lines, with a 展开 switch under it when more is hidden; the switch
 * unfolds the whole text (收起 folds it again). It never scrolls by itself, so it can sit in a
 * list row.
 */
public class NotScrollExpandableTextView extends LinearLayout {
    private static final int FOLDED_LINES = 6;
    /**
     * Protected, so subclasses and same-package classes such as ExpandableTextImageGetter can
     * reach the inner text view.
     */
    protected final TextView textView;
    private final TextView switchView;
    private boolean expanded;

    public NotScrollExpandableTextView(Context context, AttributeSet attrs) {
        super(context, attrs);
        setOrientation(VERTICAL);
        textView = new TextView(context);
        textView.setTextColor(ContextCompat.getColor(context, R.color.text333));
        textView.setTextSize(14);
        textView.setLineSpacing(0, 1.2f);
        textView.setMaxLines(FOLDED_LINES);
        textView.setEllipsize(TextUtils.TruncateAt.END);
        addView(textView, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT));
        switchView = new TextView(context);
        switchView.setTextColor(ContextCompat.getColor(context, R.color.app_color));
        switchView.setTextSize(14);
        // The padding is in raw pixels, not dp.
        switchView.setPadding(0, 8, 0, 8);
        switchView.setText("展开");
        switchView.setVisibility(GONE);
        switchView.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                expanded = !expanded;
                textView.setMaxLines(expanded ? Integer.MAX_VALUE : FOLDED_LINES);
                switchView.setText(expanded ? "收起" : "展开");
            }
        });
        addView(switchView, new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT));
    }

    public void setText(CharSequence text) {
        textView.setText(text);
        // Posted because the layout for the new text exists only after the view has measured it;
        // read at once it could be stale or null.
        textView.post(new Runnable() {
            @Override
            public void run() {
                // the switch shows only when folding hides part of the text
                Layout layout = textView.getLayout();
                boolean cut = layout != null && layout.getLineCount() > 0
                        && layout.getEllipsisCount(layout.getLineCount() - 1) > 0;
                // When unfolded nothing is ellipsised, so expanded alone keeps the switch shown
                // for folding back.
                switchView.setVisibility(expanded || cut ? VISIBLE : GONE);
            }
        });
    }
}
