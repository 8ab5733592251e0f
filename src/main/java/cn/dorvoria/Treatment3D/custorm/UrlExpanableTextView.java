/*
 * setText parses the HTML, swaps each URLSpan for a ClickableSpan over the same range that
 * forwards the link's address to the listener, and hands the result to the folding parent. The
 * LinkMovementMethod set on the inner text view is what turns taps on those spans into clicks.
 */
package cn.dorvoria.Treatment3D.custorm;

import android.content.Context;
import android.text.Html;
import android.text.SpannableStringBuilder;
import android.text.Spanned;
import android.text.method.LinkMovementMethod;
import android.text.style.ClickableSpan;
import android.text.style.URLSpan;
import android.util.AttributeSet;
import android.view.View;

import cn.dorvoria.Treatment3D.callback.OnUrlClickListener;

/**
 * Folded text from the server's HTML whose links are not opened here: a tap on a link hands its
 * address to the listener.
 */
public class UrlExpanableTextView extends NotScrollExpandableTextView {
    private OnUrlClickListener urlListener;

    public UrlExpanableTextView(Context context, AttributeSet attrs) {
        super(context, attrs);
        textView.setMovementMethod(LinkMovementMethod.getInstance());
    }

    public void setOnClickUrlTextListener(OnUrlClickListener listener) {
        this.urlListener = listener;
    }

    @Override
    public void setText(CharSequence html) {
        // A null argument becomes empty text rather than failing on toString.
        SpannableStringBuilder text = new SpannableStringBuilder(Html.fromHtml(html == null ? "" : html.toString()));
        for (final URLSpan link : text.getSpans(0, text.length(), URLSpan.class)) {
            int start = text.getSpanStart(link);
            int end = text.getSpanEnd(link);
            // The URLSpan is removed so the tap can only reach the new span, not open the link on
            // its own.
            text.removeSpan(link);
            text.setSpan(new ClickableSpan() {
                @Override
                public void onClick(View widget) {
                    // The listener is read at tap time, so it may be set after the text, and
                    // without one the tap does nothing.
                    if (urlListener != null) {
                        urlListener.onUrlClick(link.getURL());
                    }
                }
            }, start, end, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
        }
        super.setText(text);
    }
}
