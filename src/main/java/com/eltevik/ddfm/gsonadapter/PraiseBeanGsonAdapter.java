/*
 * Decodes a like record. A plain Gson fills the common fields, then an object-valued "obj" is
 * decoded through the context as a TopicCommentEntity when objType is 7, or as a TopicDetailEntity
 * for any other type. Non-object input returns null. A missing or non-object obj, such as null for
 * a deleted target, leaves both fields unset.
 */
package com.eltevik.ddfm.gsonadapter;

import com.eltevik.ddfm.bean.PraiseBean;
import com.eltevik.ddfm.bean.TopicCommentEntity;
import com.eltevik.ddfm.bean.TopicDetailEntity;
import com.google.gson.Gson;
import com.google.gson.JsonDeserializationContext;
import com.google.gson.JsonDeserializer;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParseException;

import java.lang.reflect.Type;

/**
 * 点赞记录：{"user":{..},"fLikeTime":..,"objType":..,"obj":{..}}。
 * 被赞对象 obj 在 objType 为 7 时是评论，否则是话题；已删除时为 null
 */
public class PraiseBeanGsonAdapter implements JsonDeserializer<PraiseBean> {

    /**
     * 被赞对象为评论
     */
    private static final int OBJ_TYPE_COMMENT = 7;

    private final Gson gson = new Gson();

    @Override
    public PraiseBean deserialize(JsonElement json, Type typeOfT, JsonDeserializationContext context) throws JsonParseException {
        if (json == null || !json.isJsonObject()) {
            return null;
        }
        JsonObject object = json.getAsJsonObject();
        // A plain Gson avoids re-entering this adapter for PraiseBean when it is registered on the
        // context's Gson.
        PraiseBean praiseBean = gson.fromJson(object, PraiseBean.class);
        JsonElement obj = object.get("obj");
        if (obj != null && obj.isJsonObject()) {
            if (praiseBean.getObjType() == OBJ_TYPE_COMMENT) {
                praiseBean.setTopicCommentEntity(context.deserialize(obj, TopicCommentEntity.class));
            } else {
                praiseBean.setTopicDetailEntity(context.deserialize(obj, TopicDetailEntity.class));
            }
        }
        return praiseBean;
    }
}
