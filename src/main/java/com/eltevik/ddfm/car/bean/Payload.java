/*
 * Mutable holder for one message payload with snake_case fields: record, request, session and
 * trace identifiers, sender name and avatar, content text, several boolean flags, a reply method
 * code, a numeric timestamp and loosely typed extra values. Every member is a direct getter or
 * setter of one field, with no checks or derived values, so there is no required call order. Unset
 * fields keep Java defaults of false, 0 or null.
 */
package com.eltevik.ddfm.car.bean;

import java.util.List;

/**
 * JavaBean introspection of these accessors yields property names equal to the field names:
 * isIs_final gives is_final and getRecord_id gives record_id. A bean-based mapper therefore sees
 * the same snake_case names as the fields.
 */
public class Payload {

    private boolean can_feedback;
    private boolean can_rating;
    private String content;
    private Object extra_info;
    private Object file_collection;
    private String from_avatar;
    private String from_name;
    private String intent_category;
    private Object interrupt_info;
    private boolean is_evil;
    private boolean is_final;
    private boolean is_from_self;
    private boolean is_llm_generated;
    /**
     * option_cards and quote_infos are plain Object here, whereas AiChatRecord declares its
     * counterparts as lists, so copying between the two classes needs a type check and cast.
     */
    private Object option_cards;
    private Object quote_infos;
    private String record_id;
    private String related_record_id;
    private int reply_method;
    private String request_id;
    private String risk_response;
    private String session_id;
    /**
     * timestamp is a long defaulting to 0, so a String timestamp such as the one AiChatRecord
     * holds must be parsed before it can be set here.
     */
    private long timestamp;
    private String trace_id;
    /**
     * Both lists are stored by reference through their setters. The getters hand back the caller's
     * own list, so changes on either side are shared, and each list stays null until set.
     */
    private List<Object> file_infos;
    private List<Object> docs;

    // --- Getters and Setters ---

    public boolean isCan_feedback() {
        return can_feedback;
    }

    public void setCan_feedback(boolean can_feedback) {
        this.can_feedback = can_feedback;
    }

    public boolean isCan_rating() {
        return can_rating;
    }

    public void setCan_rating(boolean can_rating) {
        this.can_rating = can_rating;
    }

    public String getContent() {
        return content;
    }

    public void setContent(String content) {
        this.content = content;
    }

    public List<Object> getDocs() {
        return docs;
    }

    public void setDocs(List<Object> docs) {
        this.docs = docs;
    }

    public Object getExtra_info() {
        return extra_info;
    }

    public void setExtra_info(Object extra_info) {
        this.extra_info = extra_info;
    }

    public Object getFile_collection() {
        return file_collection;
    }

    public void setFile_collection(Object file_collection) {
        this.file_collection = file_collection;
    }

    public List<Object> getFile_infos() {
        return file_infos;
    }

    public void setFile_infos(List<Object> file_infos) {
        this.file_infos = file_infos;
    }

    public String getFrom_avatar() {
        return from_avatar;
    }

    public void setFrom_avatar(String from_avatar) {
        this.from_avatar = from_avatar;
    }

    public String getFrom_name() {
        return from_name;
    }

    public void setFrom_name(String from_name) {
        this.from_name = from_name;
    }

    public String getIntent_category() {
        return intent_category;
    }

    public void setIntent_category(String intent_category) {
        this.intent_category = intent_category;
    }

    public Object getInterrupt_info() {
        return interrupt_info;
    }

    public void setInterrupt_info(Object interrupt_info) {
        this.interrupt_info = interrupt_info;
    }

    /**
     * Like the other is_ flags, is_evil defaults to false, so a payload whose flag was never set
     * reads the same as one explicitly set to false.
     */
    public boolean isIs_evil() {
        return is_evil;
    }

    public void setIs_evil(boolean is_evil) {
        this.is_evil = is_evil;
    }

    public boolean isIs_final() {
        return is_final;
    }

    public void setIs_final(boolean is_final) {
        this.is_final = is_final;
    }

    public boolean isIs_from_self() {
        return is_from_self;
    }

    public void setIs_from_self(boolean is_from_self) {
        this.is_from_self = is_from_self;
    }

    public boolean isIs_llm_generated() {
        return is_llm_generated;
    }

    public void setIs_llm_generated(boolean is_llm_generated) {
        this.is_llm_generated = is_llm_generated;
    }

    public Object getOption_cards() {
        return option_cards;
    }

    public void setOption_cards(Object option_cards) {
        this.option_cards = option_cards;
    }

    public Object getQuote_infos() {
        return quote_infos;
    }

    public void setQuote_infos(Object quote_infos) {
        this.quote_infos = quote_infos;
    }

    public String getRecord_id() {
        return record_id;
    }

    public void setRecord_id(String record_id) {
        this.record_id = record_id;
    }

    public String getRelated_record_id() {
        return related_record_id;
    }

    public void setRelated_record_id(String related_record_id) {
        this.related_record_id = related_record_id;
    }

    /**
     * reply_method is an unchecked int, and 0 is both its default and a value a caller may store.
     */
    public int getReply_method() {
        return reply_method;
    }

    public void setReply_method(int reply_method) {
        this.reply_method = reply_method;
    }

    public String getRequest_id() {
        return request_id;
    }

    public void setRequest_id(String request_id) {
        this.request_id = request_id;
    }

    public String getRisk_response() {
        return risk_response;
    }

    public void setRisk_response(String risk_response) {
        this.risk_response = risk_response;
    }

    public String getSession_id() {
        return session_id;
    }

    public void setSession_id(String session_id) {
        this.session_id = session_id;
    }

    public long getTimestamp() {
        return timestamp;
    }

    public void setTimestamp(long timestamp) {
        this.timestamp = timestamp;
    }

    public String getTrace_id() {
        return trace_id;
    }

    public void setTrace_id(String trace_id) {
        this.trace_id = trace_id;
    }

}
