/*
 * Carries one streamed chat message to the chat endpoint. The constructor fills the values a
 * caller supplies and gives every other field a fixed starting value, so a new instance is
 * complete without any setter. StreamChatClient.sendMessage builds one per message, with
 * incremental true and a throttle of 5.
 */
package com.eltevik.ddfm.car.https;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.UUID;

public class ChatRequest {
    /**
     * Each instance gets its own random UUID from the constructor; only setRequest_id replaces it.
     */
    private String request_id;
    private String session_id;
    private String bot_app_key;
    /**
     * StreamChatClient passes the login user id here, or "guest" plus the device id when that id
     * is empty on API 34 and above.
     */
    private String visitor_biz_id;
    private String content;
    private boolean incremental;
    /**
     * sendMessage passes 5; the value is stored as given, with no range check.
     */
    private int streaming_throttle;
    private List<String> visitor_labels;
    private Map<String, Object> custom_variables;
    private String search_network;
    private String stream;
    private String workflow_status;
    private String tcadp_user_id;

    public ChatRequest(String session_id, String bot_app_key, String visitor_biz_id, String content,
                       boolean incremental, int streaming_throttle) {
        // Generated here rather than passed in, so reusing one instance resends the same id.
        this.request_id = UUID.randomUUID().toString();
        this.session_id = session_id;
        this.bot_app_key = bot_app_key;
        this.visitor_biz_id = visitor_biz_id;
        this.content = content;
        this.incremental = incremental;
        this.streaming_throttle = streaming_throttle;
        // Both collections start empty instead of null, and their getters return these same
        // objects, so a caller can add labels or variables to them directly.
        this.visitor_labels = new ArrayList<>();
        this.custom_variables = new HashMap<>();
        // The three string switches all start as "disable"; each can be changed through its
        // setter.
        this.search_network = "disable";
        this.stream = "disable";
        this.workflow_status = "disable";
        // Starts as an empty string rather than null.
        this.tcadp_user_id = "";
    }

    public String getRequest_id() {
        return request_id;
    }

    public void setRequest_id(String request_id) {
        this.request_id = request_id;
    }

    public String getSession_id() {
        return session_id;
    }

    public void setSession_id(String session_id) {
        this.session_id = session_id;
    }

    public String getBot_app_key() {
        return bot_app_key;
    }

    public void setBot_app_key(String bot_app_key) {
        this.bot_app_key = bot_app_key;
    }

    public String getVisitor_biz_id() {
        return visitor_biz_id;
    }

    public void setVisitor_biz_id(String visitor_biz_id) {
        this.visitor_biz_id = visitor_biz_id;
    }

    public String getContent() {
        return content;
    }

    public void setContent(String content) {
        this.content = content;
    }

    public boolean isIncremental() {
        return incremental;
    }

    public void setIncremental(boolean incremental) {
        this.incremental = incremental;
    }

    public int getStreaming_throttle() {
        return streaming_throttle;
    }

    public void setStreaming_throttle(int streaming_throttle) {
        this.streaming_throttle = streaming_throttle;
    }

    public List<String> getVisitor_labels() {
        return visitor_labels;
    }

    public void setVisitor_labels(List<String> visitor_labels) {
        this.visitor_labels = visitor_labels;
    }

    public Map<String, Object> getCustom_variables() {
        return custom_variables;
    }

    public void setCustom_variables(Map<String, Object> custom_variables) {
        this.custom_variables = custom_variables;
    }

    public String getSearch_network() {
        return search_network;
    }

    public void setSearch_network(String search_network) {
        this.search_network = search_network;
    }

    public String getStream() {
        return stream;
    }

    public void setStream(String stream) {
        this.stream = stream;
    }

    public String getWorkflow_status() {
        return workflow_status;
    }

    public void setWorkflow_status(String workflow_status) {
        this.workflow_status = workflow_status;
    }

    public String getTcadp_user_id() {
        return tcadp_user_id;
    }

    public void setTcadp_user_id(String tcadp_user_id) {
        this.tcadp_user_id = tcadp_user_id;
    }
}
