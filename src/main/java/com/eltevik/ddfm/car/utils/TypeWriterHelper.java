/*
 * Reveals text in a TextView one character at a time, from either a single string or an ordered
 * list of segments, by reposting one Runnable on a main-thread Handler. Each run appends the next
 * character to currentText, re-renders the whole accumulated text (parsed as HTML when enabled),
 * notifies the update listener and reschedules itself with a delay that depends on the character
 * just shown. Mode flags, indices and the accumulated text are shared fields that setText,
 * setTextSegments, startTyping and reset all rewrite, so content must be set before startTyping.
 * With auto-advance off, nextSegment resumes each following segment, and reaching the end calls
 * finishTyping, which clears the flags and fires the completion listener.
 */
package com.eltevik.ddfm.car.utils;

import android.animation.ValueAnimator;
import android.os.Handler;
import android.os.Looper;
import android.text.Html;
import android.text.Spanned;
import android.widget.TextView;

import java.util.ArrayList;
import java.util.List;

/**
 * 文字打字机效果帮助类
 */
public class TypeWriterHelper {
    
    private TextView textView;
    private String fullText = "";
    /**
     * Base delay in milliseconds; getActualDelay scales or jitters it per character, and a new
     * value applies from the next scheduled step.
     */
    private long delay = 50; // 默认50ms每字
    /**
     * Guards startTyping so a call during a run does nothing; stays true while paused between
     * segments.
     */
    private boolean isTyping = false;
    /**
     * Selects the segment path, but the runnable also needs a non-empty segment list before it
     * takes that path.
     */
    private boolean isStreaming = false; // 是否流式输出
    /**
     * Bound to the main looper, so each step touches the view on the UI thread whichever thread
     * built the helper.
     */
    private Handler handler;
    /**
     * One shared instance, so handler.removeCallbacks in reset, completeImmediately and destroy
     * can cancel the pending step.
     */
    private Runnable typingRunnable;
    private ValueAnimator cursorAnimator;
    private OnTypingCompleteListener completeListener;
    private OnTextUpdateListener textUpdateListener;
    
    // 文字索引
    private int currentIndex = 0;
    /**
     * In segment mode it is not cleared at a segment boundary, so the view shows every finished
     * segment followed by the partial current one.
     */
    private StringBuilder currentText = new StringBuilder();
    
    // 流式输出相关
    private List<String> textSegments = new ArrayList<>(); // 分段文本
    /**
     * Index into textSegments; currentIndex counts characters within this segment and goes back to
     * 0 at each boundary.
     */
    private int currentSegmentIndex = 0;
    /**
     * True while waiting between segments; nextSegment acts only when this is true.
     */
    private boolean isSegmentComplete = true; // 当前段是否完成
    private boolean autoStartNextSegment = true; // 是否自动开始下一段
    private long segmentDelay = 100; // 段与段之间的延迟
    
    // HTML支持
    private boolean enableHtml = true;
    
    public interface OnTypingCompleteListener {
        void onTypingComplete();
    }
    
    public interface OnTextUpdateListener {
        void onTextUpdate(String text);
    }
    
    public TypeWriterHelper(TextView textView) {
        this.textView = textView;
        this.handler = new Handler(Looper.getMainLooper());
        init();
    }
    
    private void init() {
        typingRunnable = new Runnable() {
            @Override
            public void run() {
                // With segment mode on but an empty list, the normal path runs and types fullText
                // instead.
                if (isStreaming && !textSegments.isEmpty()) {
                    // 流式输出模式
                    processStreamingText();
                } else {
                    // 普通单段输出模式
                    processNormalText();
                }
            }
        };
    }
    
    /**
     * 处理普通单段文字
     */
    private void processNormalText() {
        // An empty fullText finishes on the first run, so the completion listener still fires.
        if (currentIndex < fullText.length()) {
            char currentChar = fullText.charAt(currentIndex);
            currentText.append(currentChar);
            // The whole accumulated string is re-rendered on every character, so with HTML enabled
            // the markup is parsed again each step.
            updateTextView(currentText.toString());
            currentIndex++;
            
            // 根据标点符号调整延迟
            long actualDelay = getActualDelay(currentChar);
            handler.postDelayed(typingRunnable, actualDelay);
        } else {
            finishTyping();
        }
    }
    
    /**
     * 处理流式分段文字
     */
    private void processStreamingText() {
        if (currentSegmentIndex < textSegments.size()) {
            String currentSegment = textSegments.get(currentSegmentIndex);
            
            if (currentIndex < currentSegment.length()) {
                char currentChar = currentSegment.charAt(currentIndex);
                currentText.append(currentChar);
                updateTextView(currentText.toString());
                currentIndex++;
                
                // 根据标点符号调整延迟
                long actualDelay = getActualDelay(currentChar);
                handler.postDelayed(typingRunnable, actualDelay);
            } else {
                // 当前段完成
                currentSegmentIndex++;
                currentIndex = 0;
                isSegmentComplete = true;
                
                // 如果还有下一段，且自动开始
                if (currentSegmentIndex < textSegments.size() && autoStartNextSegment) {
                    isSegmentComplete = false;
                    handler.postDelayed(typingRunnable, segmentDelay);
                } else if (currentSegmentIndex >= textSegments.size()) {
                    // 所有段都完成了
                    finishTyping();
                }
            }
        } else {
            // Reached when no segment is left at the current index.
            finishTyping();
        }
    }
    
    /**
     * 获取实际延迟时间
     */
    private long getActualDelay(char character) {
        // Worked values with delay 50: '。', '！', '？' or '\n' gives 150, '，', ',' or ';' gives 100,
        // other whitespace gives 50, and any other character gives 50 to 69 because the random
        // part truncates to 0..19. ASCII '.', '!' and '?' take the random branch.
        long actualDelay = delay;
        if (character == '。' || character == '！' || character == '？' || character == '\n') {
            actualDelay *= 3; // 句号、问号、感叹号停顿更久
        } else if (character == '，' || character == ',' || character == ';') {
            actualDelay *= 2; // 逗号停顿较久
        } else if (Character.isWhitespace(character)) {
            actualDelay = delay; // 空格正常速度
        } else {
            actualDelay += (long)(Math.random() * 20); // 随机延迟让打字更自然
        }
        return actualDelay;
    }
    
    /**
     * With no TextView nothing is rendered and the update listener is not called either.
     */
    private void updateTextView(String text) {
        if (textView != null) {
            if (enableHtml) {
                Spanned spanned = Html.fromHtml(text, Html.FROM_HTML_MODE_COMPACT);
                textView.setText(spanned);
            } else {
                textView.setText(text);
            }
            
            // 回调文字更新
            if (textUpdateListener != null) {
                textUpdateListener.onTextUpdate(text);
            }
            
            // 自动滚动到底部
            autoScrollToBottom();
        }
    }
    
    /**
     * Posted so it runs after the view has laid out the new text; the offset is the bottom of the
     * last line minus the view height, e.g. 600 px of text in a 400 px view scrolls to 200, while
     * shorter text scrolls back to 0.
     */
    private void autoScrollToBottom() {
        textView.post(new Runnable() {
            @Override
            public void run() {
                int scrollAmount = textView.getLayout().getLineTop(textView.getLineCount()) - textView.getHeight();
                if (scrollAmount > 0) {
                    textView.scrollTo(0, scrollAmount);
                } else {
                    textView.scrollTo(0, 0);
                }
            }
        });
    }
    
    /**
     * Also clears isStreaming, so a later startTyping types fullText unless setTextSegments is
     * called again.
     */
    private void finishTyping() {
        isTyping = false;
        isStreaming = false;
        stopCursorBlink();
        if (completeListener != null) {
            completeListener.onTypingComplete();
        }
    }
    
    /**
     * 设置单段完整文本
     */
    public void setText(String text) {
        // Switches to single-text mode and clears the view through reset, but does not start
        // typing.
        this.fullText = text;
        this.textSegments.clear();
        this.isStreaming = false;
        reset();
    }
    
    /**
     * 添加文本段（用于流式输出）
     */
    public void addTextSegment(String segment) {
        // Does not enable segment mode or reset; during an active segment run the appended text is
        // still typed, because each step rereads the list size.
        this.textSegments.add(segment);
    }
    
    /**
     * 设置分段文本列表
     */
    public void setTextSegments(List<String> segments) {
        // The given list is copied into the helper's own list; null leaves segment mode on with an
        // empty list.
        this.textSegments.clear();
        if (segments != null) {
            this.textSegments.addAll(segments);
        }
        this.isStreaming = true;
        reset();
    }
    
    /**
     * 清空所有分段
     */
    public void clearSegments() {
        this.textSegments.clear();
        reset();
    }
    
    /**
     * 开始显示
     */
    public void startTyping() {
        // Ignored while already typing; reset first cancels any pending step and blanks the view.
        if (!isTyping && textView != null) {
            reset();
            isTyping = true;
            
            if (isStreaming && !textSegments.isEmpty()) {
                // 流式输出模式
                currentSegmentIndex = 0;
                currentIndex = 0;
                currentText = new StringBuilder();
                isSegmentComplete = false;
            } else if (!fullText.isEmpty()) {
                // 普通单段模式
                currentIndex = 0;
                currentText = new StringBuilder();
            }
            
            // Posted rather than run directly, so the first character appears on a later
            // main-thread turn.
            handler.post(typingRunnable);
        }
    }
    
    /**
     * 继续下一段（手动控制时使用）
     */
    public void nextSegment() {
        // Only resumes from a pause between segments; during typing or after the last segment it
        // does nothing.
        if (isStreaming && isSegmentComplete && currentSegmentIndex < textSegments.size()) {
            isSegmentComplete = false;
            handler.post(typingRunnable);
        }
    }
    
    /**
     * 立即完成显示所有文本
     */
    public void completeImmediately() {
        // Drops the pending step so no further character is appended after the full text is shown.
        handler.removeCallbacks(typingRunnable);
        
        // Shows every segment joined in order, whatever the progress; currentText is not updated,
        // so getCurrentText still returns only what had been typed.
        if (isStreaming && !textSegments.isEmpty()) {
            // 流式模式，显示所有段
            StringBuilder completedText = new StringBuilder();
            for (int i = 0; i < textSegments.size(); i++) {
                if (i < currentSegmentIndex) {
                    completedText.append(textSegments.get(i));
                } else if (i == currentSegmentIndex) {
                    completedText.append(textSegments.get(i));
                } else {
                    completedText.append(textSegments.get(i));
                }
            }
            updateTextView(completedText.toString());
        } else {
            // 普通模式
            updateTextView(fullText);
        }
        
        // Runs even when nothing was typing, so the completion listener fires on every call.
        finishTyping();
    }
    
    /**
     * 停止并重置所有状态
     */
    public void reset() {
        // Resets progress and blanks the view only; fullText, the segment list and isStreaming are
        // kept.
        handler.removeCallbacks(typingRunnable);
        isTyping = false;
        stopCursorBlink();
        currentIndex = 0;
        currentSegmentIndex = 0;
        currentText = new StringBuilder();
        isSegmentComplete = true;
        if (textView != null) {
            textView.setText("");
        }
    }
    
    /**
     * 设置打字延迟(毫秒)
     */
    public void setTypingDelay(long delay) {
        this.delay = delay;
    }
    
    /**
     * 设置段与段之间的延迟
     */
    public void setSegmentDelay(long segmentDelay) {
        this.segmentDelay = segmentDelay;
    }
    
    /**
     * 设置是否自动开始下一段
     */
    public void setAutoStartNextSegment(boolean auto) {
        this.autoStartNextSegment = auto;
    }
    
    /**
     * 设置是否启用HTML支持
     */
    public void setEnableHtml(boolean enable) {
        this.enableHtml = enable;
    }
    
    /**
     * 获取当前已显示的文本
     */
    public String getCurrentText() {
        // Returns the raw accumulated characters, before any HTML parsing.
        return currentText.toString();
    }
    
    /**
     * 是否正在打字
     */
    public boolean isTyping() {
        return isTyping;
    }
    
    /**
     * 是否是流式输出模式
     */
    public boolean isStreaming() {
        return isStreaming;
    }
    
    /**
     * 当前段是否完成
     */
    public boolean isSegmentComplete() {
        return isSegmentComplete;
    }
    
    /**
     * 设置完成监听
     */
    public void setOnTypingCompleteListener(OnTypingCompleteListener listener) {
        this.completeListener = listener;
    }
    
    /**
     * 设置文本更新监听
     */
    public void setOnTextUpdateListener(OnTextUpdateListener listener) {
        this.textUpdateListener = listener;
    }
    
    /**
     * 光标闪烁效果（可选功能）
     */
    private void startCursorBlink() {
        // The animator counts 0 to 1 over 500 ms, reversing and repeating until cancelled.
        stopCursorBlink();
        cursorAnimator = ValueAnimator.ofInt(0, 1);
        cursorAnimator.setDuration(500);
        cursorAnimator.setRepeatCount(ValueAnimator.INFINITE);
        cursorAnimator.setRepeatMode(ValueAnimator.REVERSE);
        cursorAnimator.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
            @Override
            public void onAnimationUpdate(ValueAnimator animation) {
                // 可以在这里控制光标显示/隐藏
            }
        });
        cursorAnimator.start();
    }
    
    private void stopCursorBlink() {
        // Cancels only a running animator but always drops the reference.
        if (cursorAnimator != null && cursorAnimator.isRunning()) {
            cursorAnimator.cancel();
        }
        cursorAnimator = null;
    }
    
    /**
     * 释放资源
     */
    public void destroy() {
        // Removes the pending step so the handler no longer runs the runnable after the owner is
        // gone.
        handler.removeCallbacks(typingRunnable);
        stopCursorBlink();
        if (cursorAnimator != null) {
            cursorAnimator.cancel();
            cursorAnimator = null;
        }
    }
}
