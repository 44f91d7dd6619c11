/*
 * Sends one user message at a time through StreamChatClient and turns the streamed reply into UI
 * callbacks. sendMessage clears the shared buffer, sets isStreaming and reports the user's text.
 * It then starts a stream whose per-request listener renders each reply chunk from a small
 * Markdown subset to HTML and hands it to the ChatListener on the main thread. stopStreaming,
 * onError and onComplete clear isStreaming, after which further chunks are ignored.
 */
package com.eltevik.ddfm.car.https;

import android.os.Handler;
import android.os.Looper;

import com.eltevik.ddfm.interfaces.JNTV;
import com.eltevik.ddfm.car.bean.Payload;
import com.eltevik.ddfm.car.bean.TokenStatPayload;

public class ChatClient {
    private static final String TAG = "ChatClient";
    private StringBuilder fullContent = new StringBuilder();
    /**
     * Checked on every reply chunk; set by sendMessage and cleared by stopStreaming, onError and
     * onComplete.
     */
    private boolean isStreaming = false;
    private StreamChatClient chatClient;
    /**
     * Display updates are posted to the main looper, so onAiMessageUpdate always runs on the main
     * thread.
     */
    private Handler typingHandler = new Handler(Looper.getMainLooper());

    public interface ChatListener {
        /**
         * message is the HTML produced by renderMarkdown, content the raw text it came from.
         */
        void onAiMessageUpdate(String message, String content);

        void onComplete();

        void onError(String error);

        void onStatusUpdates(String status);

        void onUserMessage(String message);
    }

    public ChatClient() {
        // 初始化StreamChatClient，传入基础URL
        chatClient = new StreamChatClient(JNTV.LKE_STREAM_URL);
    }

    public void sendMessage(String sessionId, String userMessage, ChatListener listener) {
        // 重置状态
        fullContent.setLength(0);
        isStreaming = true;

        // 显示用户消息
        listener.onUserMessage(userMessage);

        // 发送流式消息
        chatClient.sendMessage(userMessage, sessionId, new ChatStreamListener() {
            // A new listener is built per sendMessage call, so this buffer holds only the current
            // reply.
            private StringBuilder accumulatedContent = new StringBuilder(); // 用于累积内容
            private long lastUpdateTime = 0; // 上次更新时间
            // With 0, every non-null chunk passes the interval check: chunks "He" and "llo" post
            // two updates, "He" then "llo".
            private static final long UPDATE_INTERVAL = 0; // 更新间隔（毫秒）

            @Override
            public void onReply(Payload payload) {
                if (!isStreaming) return;
                String content = payload.getContent();
                if (content != null) {
                    accumulatedContent.append(content);
                    fullContent.append(content);

                    // 每隔一段时间更新一次界面
                    long currentTime = System.currentTimeMillis();
                    if (currentTime - lastUpdateTime >= UPDATE_INTERVAL) {
                        // Only the new chunk is rendered and sent here, not the accumulated text.
                        updateDisplay(content, listener);
                        lastUpdateTime = currentTime;
                    }
                }
            }

            @Override
            public void onTokenStart(TokenStatPayload tokenStat) {
                // Called directly on the stream's reading thread, not through typingHandler.
                listener.onStatusUpdates("正在处理中......");
            }

            @Override
            public void onError(Throwable t) {
                isStreaming = false;
                listener.onError("请求失败：" + t.getMessage());
            }

            @Override
            public void onComplete() {
                // 最终更新确保完整显示
                updateDisplay(accumulatedContent.toString(), listener);
                isStreaming = false;
                listener.onComplete();
            }

            @Override
            public void onUnknownEvent(String event, String data) {
            }
        });
    }

    private void updateDisplay(String newContent, ChatListener listener) {
        // 使用Handler确保在主线程更新UI
        typingHandler.post(() -> {
            // 渲染Markdown格式的内容
            String htmlContent = renderMarkdown(newContent);
            listener.onAiMessageUpdate(htmlContent, newContent);
        });
    }

    /**
     * Headings are replaced from ### down to #, because "# (.*?)\n" also matches the tail of "###
     * T\n" and would leave "##<h1>T</h1>". A heading converts only when its newline is in the same
     * string. Every remaining newline becomes <br>, so "x\n- y" ends as "x<br>• y".
     */
    private String renderMarkdown(String markdown) {
        // 用简单的正则表达式实现Markdown到HTML转换
        return markdown
                .replaceAll("### (.*?)\\n", "<h3>$1</h3>")
                .replaceAll("## (.*?)\\n", "<h2>$1</h2>")
                .replaceAll("# (.*?)\\n", "<h1>$1</h1>")
                .replaceAll("\\n- (.*?)(?=\\n|$)", "\n• $1")
                .replaceAll("\\n(\\d+)\\. (.*?)(?=\\n|$)", "\n$1. $2") // 有序列表
                .replaceAll("\\n", "<br>");
    }

    public void stopStreaming() {
        isStreaming = false;
    }
}
