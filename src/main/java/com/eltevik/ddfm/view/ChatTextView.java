/*
 * A chat-message text view that turns bare web URLs into links and opens them in the app's web
 * screen instead of drawing them underlined. Each constructor sets the auto-link mask. Each
 * setText call then swaps every URLSpan that linking produced for a NoUnderlineSpan with the same
 * URL and range. A touch helper maps a tap to a character offset: it selects the link under the
 * finger on down and fires it on up. It shares the down time through mLastActionDownTime, so a
 * press held past the long-press timeout does not click.
 */
package com.eltevik.ddfm.view;

import android.content.Context;
import android.text.Layout;
import android.text.Selection;
import android.text.Spannable;
import android.text.TextPaint;
import android.text.style.ClickableSpan;
import android.text.style.URLSpan;
import android.text.util.Linkify;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewConfiguration;
import android.widget.TextView;

import androidx.appcompat.widget.AppCompatTextView;

import com.eltevik.ddfm.activities.BaseWebActivity;

public class ChatTextView extends androidx.appcompat.widget.AppCompatTextView {

    private Context mContext;
    /**
     * -1 until a down event lands on a link. Only the touch helper reads and writes it.
     */
    private long mLastActionDownTime = -1;

    public ChatTextView(Context context) {
        super(context);
        this.mContext = context;
        // Only web URLs are auto-linked; phone numbers, emails and map addresses stay plain text.
        setAutoLinkMask(Linkify.WEB_URLS);// 设置纯url为可点，http开头的
    }

    public ChatTextView(Context context, AttributeSet attrs) {
        super(context, attrs);
        this.mContext = context;
        setAutoLinkMask(Linkify.WEB_URLS);// 设置纯url为可点，http开头的
    }

    public ChatTextView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        this.mContext = context;
        setAutoLinkMask(Linkify.WEB_URLS);// 设置纯url为可点，http开头的
    }

    /**
     * 去除 url 下划线
     */
    @Override
    public void setText(CharSequence text, BufferType type) {
        super.setText(text, type);
        if (getText() instanceof Spannable) {
            Spannable spans = (Spannable) getText();
            // These are the URLSpans that auto-linking added inside super.setText above.
            URLSpan[] urls = spans.getSpans(0, getText().length() - 1, URLSpan.class);
            for (URLSpan url : urls) {
                String u = url.getURL();
                // The range is read before removeSpan, because a removed span no longer reports
                // its start and end.
                int start = ((Spannable) getText()).getSpanStart(url);
                int end = ((Spannable) getText()).getSpanEnd(url);
                NoUnderlineSpan noUnderlineSpan = new NoUnderlineSpan(u);
                ((Spannable) getText()).removeSpan(url);
                ((Spannable) getText()).setSpan(noUnderlineSpan, start, end, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
            }
        }
    }

    /**
     * 处理可点击部分的点击：按下时选中，按下不超过长按时长后抬起时触发点击
     */
    private boolean handleLinkMovementMethod(TextView textView, Spannable spannable, MotionEvent event) {
        int action = event.getAction();
        if (action == MotionEvent.ACTION_UP || action == MotionEvent.ACTION_DOWN) {
            int x = (int) event.getX();
            int y = (int) event.getY();

            // Converts view coordinates to layout coordinates by removing padding and adding
            // scroll. For example, a tap at x=50 with 20px left padding and no scroll gives layout
            // x=30.
            x -= textView.getTotalPaddingLeft();
            y -= textView.getTotalPaddingTop();

            x += textView.getScrollX();
            y += textView.getScrollY();

            Layout layout = textView.getLayout();
            int line = layout.getLineForVertical(y);
            int off = layout.getOffsetForHorizontal(line, x);
            // A zero-width query at off returns the clickable spans that cover that character.
            ClickableSpan[] links = spannable.getSpans(off, off, ClickableSpan.class);

            if (links.length != 0) {
                if (action == MotionEvent.ACTION_UP) {
                    // For example, with a 500 ms long-press timeout, a release 600 ms after the
                    // down returns without clicking or clearing the selection.
                    if (System.currentTimeMillis() - mLastActionDownTime > ViewConfiguration.getLongPressTimeout()) {
                        return false;
                    }
                    links[0].onClick(textView);
                    Selection.removeSelection(spannable);
                } else if (action == MotionEvent.ACTION_DOWN) {
                    try {
                        // The selection highlights the pressed link until the up event clears it;
                        // any exception is only printed.
                        Selection.setSelection(spannable, spannable.getSpanStart(links[0]), spannable.getSpanEnd(links[0]));
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                    mLastActionDownTime = System.currentTimeMillis();
                }
                return false;
            }
        }
        return false;
    }

    /**
     * A URLSpan whose click goes to BaseWebActivity rather than the default URL handling, and
     * which is drawn without an underline.
     */
    public class NoUnderlineSpan extends URLSpan {
        private String url;

        public NoUnderlineSpan(String url) {
            super(url);
            this.url = url;
        }

        @Override
        public void onClick(View view) {
            BaseWebActivity.open(url, "");
        }

        @Override
        public void updateDrawState(TextPaint ds) {
            // Keeps the paint's link colour, so only the underline differs from a normal URLSpan.
            ds.setColor(ds.linkColor);
            ds.setUnderlineText(false);
        }
    }

}
