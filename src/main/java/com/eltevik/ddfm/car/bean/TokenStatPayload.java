/*
 * Mutable holder for the counters and identifiers of one token statistics report: elapsed time as
 * a long, several int counts, record, request, session and trace identifiers, and two status
 * summary strings. Each getter and setter reads or overwrites one field directly, with no
 * validation and no arithmetic linking the counts.
 */
package com.eltevik.ddfm.car.bean;

public class TokenStatPayload {

    /**
     * elapsed is a long while every count is an int, so a count above Integer.MAX_VALUE cannot be
     * stored. Unset numbers read as 0 and unset strings as null.
     */
    private long elapsed;
    private int free_count;
    private int order_count;

    private String record_id;
    private String request_id;
    private String session_id;
    private String status_summary;
    private String status_summary_title;
    /**
     * token_count, used_count, free_count and order_count are set independently, and nothing here
     * keeps them consistent with one another, so callers must not assume that, say, used plus free
     * equals any total.
     */
    private int token_count;
    private String trace_id;
    private int used_count;

    // Getters and Setters

    public long getElapsed() {
        return elapsed;
    }

    public void setElapsed(long elapsed) {
        this.elapsed = elapsed;
    }

    public int getFree_count() {
        return free_count;
    }

    public void setFree_count(int free_count) {
        this.free_count = free_count;
    }

    public int getOrder_count() {
        return order_count;
    }

    public void setOrder_count(int order_count) {
        this.order_count = order_count;
    }

    public String getRecord_id() {
        return record_id;
    }

    public void setRecord_id(String record_id) {
        this.record_id = record_id;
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

    public String getStatus_summary() {
        return status_summary;
    }

    public void setStatus_summary(String status_summary) {
        this.status_summary = status_summary;
    }

    public String getStatus_summary_title() {
        return status_summary_title;
    }

    public void setStatus_summary_title(String status_summary_title) {
        this.status_summary_title = status_summary_title;
    }

    public int getToken_count() {
        return token_count;
    }

    public void setToken_count(int token_count) {
        this.token_count = token_count;
    }

    public String getTrace_id() {
        return trace_id;
    }

    public void setTrace_id(String trace_id) {
        this.trace_id = trace_id;
    }

    public int getUsed_count() {
        return used_count;
    }

    public void setUsed_count(int used_count) {
        this.used_count = used_count;
    }
}
