/*
 * Shows a chat as a list of user and AI messages drawn from a list that the caller shares with the
 * adapter. Each message's type picks the row layout. User rows show plain text. AI rows type out
 * streaming content, or show finished content as HTML. AI rows also show a play or pause state,
 * and the last row shows a reload button. Reload and play/pause taps are passed to the two
 * listeners given at construction, with the message's question, or its content and row position.
 */
package com.eltevik.ddfm.car.adapters;

import android.graphics.drawable.AnimationDrawable;
import android.os.Handler;
import android.text.Html;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.appcompat.widget.AppCompatImageView;
import androidx.recyclerview.widget.RecyclerView;

import com.eltevik.ddfm.R;
import com.eltevik.ddfm.car.bean.AiChatMessage;
import com.eltevik.ddfm.car.utils.TypeWriterHelper;

import java.util.List;

public class AiChatAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {
    /**
     * Kept by reference rather than copied, so the caller and this adapter share one list and any
     * outside change needs a matching notify call.
     */
    private List<AiChatMessage> messages;

    private OnRegenerateListener onRegenerateListener;

    private OnPlayPauseListener onPlayPauseListener;

    public AiChatAdapter(List<AiChatMessage> messages, OnRegenerateListener onRegenerateListener, OnPlayPauseListener onPlayPauseListener) {
        this.messages = messages;
        this.onRegenerateListener = onRegenerateListener;
        this.onPlayPauseListener = onPlayPauseListener;
    }

    /**
     * Empties the shared list itself, so the caller's list is emptied too, then redraws every row.
     */
    public void clearMessage() {
        messages.clear();
        notifyDataSetChanged();
    }

    @Override
    public int getItemViewType(int position) {
        // The message's own type value picks the layout: 0 gets the user layout and any other
        // value gets the AI layout.
        return messages.get(position).getType();
    }

    private static final int TYPE_USER = 0;
    private static final int TYPE_AI = 1;

    @NonNull
    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        LayoutInflater inflater = LayoutInflater.from(parent.getContext());

        // Only 0 is tested here, so any type other than TYPE_USER falls through to the AI layout,
        // not just TYPE_AI.
        if (viewType == TYPE_USER) {
            View view = inflater.inflate(R.layout.item_ai_police_user_chat, parent, false);
            return new UserMessageViewHolder(view);
        } else {
            View view = inflater.inflate(R.layout.item_ai_police_chat, parent, false);
            return new AIMessageViewHolder(view);
        }
    }

    @Override
    public void onBindViewHolder(@NonNull RecyclerView.ViewHolder holder, int position) {
        AiChatMessage message = messages.get(position);

        if (holder instanceof UserMessageViewHolder) {
            ((UserMessageViewHolder) holder).bind(message);
        } else if (holder instanceof AIMessageViewHolder) {
            AIMessageViewHolder aiMessageViewHolder = (AIMessageViewHolder) holder;
            aiMessageViewHolder.bind(message);
            // A new listener is set on every bind so that it holds the message bound now, not one
            // from an earlier use of this recycled holder.
            aiMessageViewHolder.ivReload.setOnClickListener(v -> {
                if (onRegenerateListener != null) {
                    onRegenerateListener.regenerate(message.getQuestion());
                }
            });

            ImageView ivPlayingImg = aiMessageViewHolder.ivPlayingImg;

            // While a message is being read aloud, the icon becomes the frame animation and is
            // started; the drawable must be an AnimationDrawable or the cast throws.
            if (message.isReading()) {
                ivPlayingImg.setImageResource(R.drawable.car_frame_play_sound);
                aiMessageViewHolder.tvPlayingStatus.setText("暂停");
                AnimationDrawable animationDrawable = (AnimationDrawable) ivPlayingImg.getDrawable();
                if (animationDrawable != null) {
                    animationDrawable.start();
                }
            } else {
                // Setting a static image replaces the animated drawable, so no separate stop call
                // is needed when reading ends.
                ivPlayingImg.setImageResource(R.mipmap.car_play_write);
                aiMessageViewHolder.tvPlayingStatus.setText("播放");
            }

            aiMessageViewHolder.ivPlayPause.setOnClickListener(v -> {
                if (onPlayPauseListener != null) {
                    // Passes the text to be spoken and the position captured at bind time, so the
                    // listener knows which row's reading state to change.
                    onPlayPauseListener.playPause(message.getContent(), position);
                }

            });

            // Visibility depends on the list size, so after a message is added, the row that used
            // to be last must be rebound to hide its reload button; for example, with 4 messages
            // only position 3 shows it.
            if (position == messages.size() - 1) {
                aiMessageViewHolder.ivReload.setVisibility(View.VISIBLE);
            } else {
                aiMessageViewHolder.ivReload.setVisibility(View.GONE);
            }
        }
    }

    @Override
    public int getItemCount() {
        return messages.size();
    }

    static class AIMessageViewHolder extends RecyclerView.ViewHolder {
        private TextView tvMessage;
        private final TypeWriterHelper typeWriterHelper;

        //重新生成的的按钮控件
        private final AppCompatImageView ivReload;

        //播放按钮
        private final LinearLayout ivPlayPause;

        //播放状态的动画图
        private final ImageView ivPlayingImg;
        //播放状态的文字
        private final TextView tvPlayingStatus;

        public AIMessageViewHolder(View itemView) {
            super(itemView);
            tvMessage = itemView.findViewById(R.id.tvMessage);

            // One helper per holder, tied to this holder's message TextView and reused each time
            // the holder is recycled.
            typeWriterHelper = new TypeWriterHelper(tvMessage);

            ivReload = itemView.findViewById(R.id.iv_ai_reload);

            ivPlayPause = itemView.findViewById(R.id.ibPlayPause);

            ivPlayingImg = itemView.findViewById(R.id.ivPlayingImg);

            tvPlayingStatus = itemView.findViewById(R.id.tvPlayingStatue);
        }

        public void bind(AiChatMessage message) {
            // Streaming content goes through the typewriter helper; finished content first resets
            // the helper so state from an earlier streaming bind on this holder does not carry
            // over.
            if (message.isStreaming()) {
                typeWriterHelper.setText(message.getContent());
                typeWriterHelper.startTyping();
            } else {
                if (typeWriterHelper != null) {
                    typeWriterHelper.reset();
                }
                // Finished replies are parsed as HTML in compact mode, while streaming text is
                // typed out without parsing.
                tvMessage.setText(Html.fromHtml(message.getContent(), Html.FROM_HTML_MODE_COMPACT));
            }


        }

        /**
         * Splits text into pieces recursively and appends them to result: 5000 characters gives
         * 2047, then 2047, then 906; a piece is cut once the text is longer than 2048, but each
         * cut piece holds 2047 characters.
         */
        private static void getStringList(String spokenText, List<String> result) {
            if (spokenText.length() > 2048) {
                result.add(spokenText.substring(0, 2047));
                getStringList(spokenText.substring(2047), result);
            } else {
                result.add(spokenText);
            }
        }


        /**
         * 在文本末尾短暂显示光标符号，随后移除
         */
        private void addTypingCursorEffect(TextView textView) {
            // 仅在末尾没有光标符号时添加
            String currentText = textView.getText().toString();
            // Adds a "|" only when none is at the end, and after 500 ms restores the text captured
            // before it was added, as long as the view still ends with "|"; the Handler posts to
            // the looper of the calling thread.
            if (!currentText.endsWith("|")) {
                textView.setText(currentText + "|");
                new Handler().postDelayed(() -> {
                    // 删除光标符号
                    if (textView.getText().toString().endsWith("|")) {
                        textView.setText(currentText);
                    }
                }, 500); // 光标停留一段时间后移除，可根据需要调整
            }
        }

        /**
         * 移除文本末尾的光标符号
         */
        private void removeTypingCursorEffect(TextView textView) {
            // 仅在末尾存在光标符号时删除
            String currentText = textView.getText().toString();
            // Cuts exactly one trailing character, and only when that character is "|".
            if (currentText.endsWith("|")) {
                textView.setText(currentText.substring(0, currentText.length() - 1));
            }
        }
    }

    /**
     * User rows set the content as plain text, with no HTML parsing and no typing effect.
     */
    static class UserMessageViewHolder extends RecyclerView.ViewHolder {
        private TextView contentText;

        public UserMessageViewHolder(View itemView) {
            super(itemView);
            contentText = itemView.findViewById(R.id.tvUserMessage);
        }

        public void bind(AiChatMessage message) {
            contentText.setText(message.getContent());
        }
    }

    /**
     * 重新生成的回调接口
     */
    public interface OnRegenerateListener {
        void regenerate(String question);
    }

    /**
     * 播放按钮和暂停的回调接口
     */
    public interface OnPlayPauseListener {
        void playPause(String TTSText, int position);
    }
}
