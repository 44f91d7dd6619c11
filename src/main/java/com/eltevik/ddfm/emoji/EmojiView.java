/*
 * Shows a fixed emoji set as an 8-column grid whose last cell is a delete key, and edits the
 * attached EditText when a cell is tapped. EmojiAdapter reports one more item than EMOJI holds.
 * onEmojiClick treats that same index, EMOJI.length, as the delete key, so the two must agree.
 * Taps do nothing until setEditext or setEditText has attached a text box.
 */
package com.eltevik.ddfm.emoji;

import android.content.Context;
import android.text.Editable;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.BaseAdapter;
import android.widget.EditText;
import android.widget.GridView;
import android.widget.TextView;

/**
 * The emoji panel under a text box: a grid of emoji (Unicode text) and a delete key. A tap puts
 * the emoji into the EditText given by {@link #setEditext(EditText)} at its cursor.
 */
public class EmojiView extends GridView {

    /**
     * Label of the extra last cell. It is only displayed and never inserted, because a tap on that
     * cell sends a key event instead.
     */
    private static final String DELETE = "\u232B";
    /**
     * 48 entries in grid order, so cell i inserts EMOJI[i]. The delete key is therefore cell 48,
     * and the 49 cells fill six full rows plus one cell alone on a seventh row.
     */
    private static final String[] EMOJI = {
            "\uD83D\uDE00", "\uD83D\uDE01", "\uD83D\uDE02", "\uD83D\uDE03", "\uD83D\uDE04", "\uD83D\uDE05",
            "\uD83D\uDE06", "\uD83D\uDE09", "\uD83D\uDE0A", "\uD83D\uDE0B", "\uD83D\uDE0E", "\uD83D\uDE0D",
            "\uD83D\uDE18", "\uD83D\uDE17", "\uD83D\uDE42", "\uD83E\uDD17", "\uD83E\uDD14", "\uD83D\uDE10",
            "\uD83D\uDE44", "\uD83D\uDE0F", "\uD83D\uDE2E", "\uD83D\uDE2A", "\uD83D\uDE34", "\uD83D\uDE0C",
            "\uD83D\uDE1B", "\uD83D\uDE1C", "\uD83D\uDE12", "\uD83D\uDE13", "\uD83D\uDE14", "\uD83D\uDE15",
            "\uD83D\uDE32", "\uD83D\uDE1E", "\uD83D\uDE22", "\uD83D\uDE2D", "\uD83D\uDE28", "\uD83D\uDE31",
            "\uD83D\uDE33", "\uD83D\uDE21", "\uD83D\uDE37", "\uD83D\uDE07", "\uD83D\uDC4D", "\uD83D\uDC4E",
            "\uD83D\uDC4F", "\uD83D\uDE4F", "\uD83D\uDCAA", "\u2764", "\uD83C\uDF39", "\uD83C\uDF89",
    };

    /**
     * Target of inserts and deletes. It is null until attached, and taps are ignored while it is
     * null.
     */
    private EditText mEditText;

    public EmojiView(Context context) {
        this(context, null);
    }

    public EmojiView(Context context, AttributeSet attrs) {
        super(context, attrs);
        setNumColumns(8);
        setStretchMode(STRETCH_COLUMN_WIDTH);
        setAdapter(new EmojiAdapter());
        setOnItemClickListener((parent, view, position, id) -> onEmojiClick(position));
    }

    public void setEditext(EditText editText) {
        mEditText = editText;
    }

    /**
     * Same as setEditext; both names set the one field.
     */
    public void setEditText(EditText editText) {
        setEditext(editText);
    }

    private void onEmojiClick(int position) {
        if (mEditText == null) return;
        if (position == EMOJI.length) {
            // A down then an up of KEYCODE_DEL makes the EditText handle it like a press of the
            // delete key, so the widget's own key handling decides what is removed.
            mEditText.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_DEL));
            mEditText.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_UP, KeyEvent.KEYCODE_DEL));
            return;
        }
        Editable editable = mEditText.getText();
        // Selection offsets are -1 when there is no cursor. They are clamped to 0 so the emoji
        // then goes at the start.
        int start = Math.max(mEditText.getSelectionStart(), 0);
        int end = Math.max(mEditText.getSelectionEnd(), 0);
        // min and max put the ends in order, because a selection can run backwards. For example,
        // start 5 and end 2 replaces characters 2 to 5 with the emoji. With no selection, start
        // equals end, so the emoji is simply inserted at the cursor.
        editable.replace(Math.min(start, end), Math.max(start, end), EMOJI[position]);
    }

    private class EmojiAdapter extends BaseAdapter {

        @Override
        public int getCount() {
            // The extra count is the delete-key cell.
            return EMOJI.length + 1;
        }

        @Override
        public String getItem(int position) {
            return position < EMOJI.length ? EMOJI[position] : DELETE;
        }

        @Override
        public long getItemId(int position) {
            return position;
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            // Recycled cells are reused as they are. A new cell gets centred 24sp text and a fixed
            // 44dp height once, so on reuse only the text changes.
            TextView textView = (TextView) convertView;
            if (textView == null) {
                textView = new TextView(parent.getContext());
                textView.setGravity(Gravity.CENTER);
                textView.setTextSize(TypedValue.COMPLEX_UNIT_SP, 24);
                int height = (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 44,
                        parent.getResources().getDisplayMetrics());
                textView.setLayoutParams(new AbsListView.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, height));
            }
            textView.setText(getItem(position));
            return textView;
        }
    }
}
