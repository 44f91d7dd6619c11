/*
 * Decodes a feed event whose "obj" has two shapes. A plain Gson fills the common fields, then obj
 * goes through the context as a SoundBean list when objType is 1, or as a TopicEntity for any
 * other type. Non-object input gives null, and a missing, null or mismatched obj leaves both
 * fields unset.
 */
package com.eltevik.ddfm.gsonadapter;

import com.eltevik.ddfm.bean.EventEntity;
import com.eltevik.ddfm.bean.SoundBean;
import com.eltevik.ddfm.bean.TopicEntity;
import com.google.gson.Gson;
import com.google.gson.JsonDeserializationContext;
import com.google.gson.JsonDeserializer;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParseException;
import com.google.gson.reflect.TypeToken;

import java.lang.reflect.Type;
import java.util.List;

/**
 * 动态：{"createUser":{..},"createUserId":..,"fCrdate":..,"objType":..,"objNum":..,"soundGroupId":..,
 * "isManager":..,"obj":..}。objType 为 1 时 obj 是发布的声音列表，否则 obj 是话题
 */
public class EventEntityGsonAdapter implements JsonDeserializer<EventEntity> {

    /**
     * 发布声音
     */
    private static final int OBJ_TYPE_SOUNDS = 1;

    /**
     * A TypeToken captures the generic List<SoundBean> type, which a class literal cannot express.
     */
    private static final Type SOUND_LIST_TYPE = new TypeToken<List<SoundBean>>() {
    }.getType();

    private final Gson gson = new Gson();

    @Override
    public EventEntity deserialize(JsonElement json, Type typeOfT, JsonDeserializationContext context) throws JsonParseException {
        if (json == null || !json.isJsonObject()) {
            return null;
        }
        JsonObject object = json.getAsJsonObject();
        // A separate plain Gson keeps this adapter from being re-entered for EventEntity if it is
        // registered on the context's Gson.
        EventEntity eventEntity = gson.fromJson(object, EventEntity.class);
        JsonElement obj = object.get("obj");
        if (obj == null || obj.isJsonNull()) {
            return eventEntity;
        }
        if (eventEntity.getObjType() == OBJ_TYPE_SOUNDS) {
            if (obj.isJsonArray()) {
                // context.deserialize uses the calling Gson, so adapters registered there for the
                // element types apply.
                eventEntity.setSoundBeans(context.deserialize(obj, SOUND_LIST_TYPE));
            }
        } else if (obj.isJsonObject()) {
            eventEntity.setTopicItemBean(context.deserialize(obj, TopicEntity.class));
        }
        return eventEntity;
    }
}
