/*
 * Plain mutable holder for one chat record. It keeps identifiers, sender details, text content,
 * flags, int codes and several loosely typed nested values, and only stores and returns them. Each
 * private field has one getter and one setter that read or overwrite it directly, with no
 * validation, conversion or shared state, so the calls may come in any order. Fields left unset
 * keep Java defaults: false for the flags, 0 for the int codes, and null for the strings, objects
 * and lists.
 */
package com.eltevik.ddfm.car.bean;

import java.util.List;

/**
 * The fields are upper-camel, but JavaBean introspection decapitalizes accessor names: getContent
 * exposes property content, isCanFeedback exposes canFeedback and isIsFromSelf exposes isFromSelf.
 * A bean-based mapper therefore sees lower-camel property names, not the field spelling.
 */
public class AiChatRecord {

    /**
     * Typed as Object, so whatever structure is assigned is kept as is, and callers must check and
     * cast it before use.
     */
    private Object AgentThought;
    private boolean CanFeedback;
    private boolean CanRating;
    private String Content;
    private Object ExtraInfo;
    private String FromAvatar;
    private String FromName;
    private boolean HasRead;
    private boolean IsFromSelf;
    private boolean IsLlmGenerated;
    private String RecordId;
    private String RelatedRecordId;
    /**
     * ReplyMethod, Score and Type are plain ints with no range checks. Since 0 is both the default
     * and a value a setter may store, an unset record cannot be told apart from one explicitly set
     * to 0.
     */
    private int ReplyMethod;
    private int Score;
    private String SessionId;
    private Object TaskFlow;
    /**
     * Timestamp is kept as a String, unlike the long timestamp in Payload, so moving values
     * between the two needs an explicit parse or format.
     */
    private String Timestamp;
    private Object TokenStat;
    private int Type;
    private Object WorkFlow;
    /**
     * The wildcard element types mean callers can read elements only as Object, and each list
     * stays null unless set.
     */
    private List<?> FileInfos;
    private List<?> ImageUrls;
    private List<?> OptionCards;
    private List<?> QuoteInfos;
    private List<?> Reasons;
    private List<?> References;

    public Object getAgentThought() {
        return AgentThought;
    }

    public void setAgentThought(Object AgentThought) {
        this.AgentThought = AgentThought;
    }

    public boolean isCanFeedback() {
        return CanFeedback;
    }

    public void setCanFeedback(boolean CanFeedback) {
        this.CanFeedback = CanFeedback;
    }

    public boolean isCanRating() {
        return CanRating;
    }

    public void setCanRating(boolean CanRating) {
        this.CanRating = CanRating;
    }

    public String getContent() {
        return Content;
    }

    public void setContent(String Content) {
        this.Content = Content;
    }

    public Object getExtraInfo() {
        return ExtraInfo;
    }

    public void setExtraInfo(Object ExtraInfo) {
        this.ExtraInfo = ExtraInfo;
    }

    public String getFromAvatar() {
        return FromAvatar;
    }

    public void setFromAvatar(String FromAvatar) {
        this.FromAvatar = FromAvatar;
    }

    public String getFromName() {
        return FromName;
    }

    public void setFromName(String FromName) {
        this.FromName = FromName;
    }

    public boolean isHasRead() {
        return HasRead;
    }

    public void setHasRead(boolean HasRead) {
        this.HasRead = HasRead;
    }

    public boolean isIsFromSelf() {
        return IsFromSelf;
    }

    public void setIsFromSelf(boolean IsFromSelf) {
        this.IsFromSelf = IsFromSelf;
    }

    public boolean isIsLlmGenerated() {
        return IsLlmGenerated;
    }

    public void setIsLlmGenerated(boolean IsLlmGenerated) {
        this.IsLlmGenerated = IsLlmGenerated;
    }

    public String getRecordId() {
        return RecordId;
    }

    public void setRecordId(String RecordId) {
        this.RecordId = RecordId;
    }

    public String getRelatedRecordId() {
        return RelatedRecordId;
    }

    public void setRelatedRecordId(String RelatedRecordId) {
        this.RelatedRecordId = RelatedRecordId;
    }

    public int getReplyMethod() {
        return ReplyMethod;
    }

    public void setReplyMethod(int ReplyMethod) {
        this.ReplyMethod = ReplyMethod;
    }

    public int getScore() {
        return Score;
    }

    public void setScore(int Score) {
        this.Score = Score;
    }

    public String getSessionId() {
        return SessionId;
    }

    public void setSessionId(String SessionId) {
        this.SessionId = SessionId;
    }

    public Object getTaskFlow() {
        return TaskFlow;
    }

    public void setTaskFlow(Object TaskFlow) {
        this.TaskFlow = TaskFlow;
    }

    public String getTimestamp() {
        return Timestamp;
    }

    public void setTimestamp(String Timestamp) {
        this.Timestamp = Timestamp;
    }

    public Object getTokenStat() {
        return TokenStat;
    }

    public void setTokenStat(Object TokenStat) {
        this.TokenStat = TokenStat;
    }

    public int getType() {
        return Type;
    }

    public void setType(int Type) {
        this.Type = Type;
    }

    public Object getWorkFlow() {
        return WorkFlow;
    }

    public void setWorkFlow(Object WorkFlow) {
        this.WorkFlow = WorkFlow;
    }

    public List<?> getFileInfos() {
        return FileInfos;
    }

    /**
     * The setter stores the caller's list reference itself, so later changes to that list show
     * through this record, and getFileInfos returns the same reference. The other list setters
     * behave the same way.
     */
    public void setFileInfos(List<?> FileInfos) {
        this.FileInfos = FileInfos;
    }

    public List<?> getImageUrls() {
        return ImageUrls;
    }

    public void setImageUrls(List<?> ImageUrls) {
        this.ImageUrls = ImageUrls;
    }

    public List<?> getOptionCards() {
        return OptionCards;
    }

    public void setOptionCards(List<?> OptionCards) {
        this.OptionCards = OptionCards;
    }

    public List<?> getQuoteInfos() {
        return QuoteInfos;
    }

    public void setQuoteInfos(List<?> QuoteInfos) {
        this.QuoteInfos = QuoteInfos;
    }

    public List<?> getReasons() {
        return Reasons;
    }

    public void setReasons(List<?> Reasons) {
        this.Reasons = Reasons;
    }

    public List<?> getReferences() {
        return References;
    }

    public void setReferences(List<?> References) {
        this.References = References;
    }
}
