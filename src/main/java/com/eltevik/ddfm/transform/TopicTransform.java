/*
 * An RxJava map step that copies the result code, result and message of a topic response into a
 * new response. The new response's data is the list of EventEntity rows built by transfromData.
 * Null topics are skipped, and a null list gives an empty one, so the result's data is never null.
 */
package com.eltevik.ddfm.transform;

import com.eltevik.ddfm.bean.EventEntity;
import com.eltevik.ddfm.bean.SoundBean;
import com.eltevik.ddfm.bean.TopicEntity;
import com.eltevik.ddfm.nets.CommonResonseBean;

import java.util.ArrayList;
import java.util.List;

import io.reactivex.functions.Function;

/**
 * Turns the topics of a response into list rows: a topic that carries a group of sounds becomes a
 * sound-group row (type 1), any other topic a topic row (type 0) with its shared object decoded.
 */
public class TopicTransform implements Function<CommonResonseBean<List<TopicEntity>>, CommonResonseBean<List<EventEntity>>> {

    @Override
    public CommonResonseBean<List<EventEntity>> apply(CommonResonseBean<List<TopicEntity>> response) {
        CommonResonseBean<List<EventEntity>> result = new CommonResonseBean<>();
        result.setResultcode(response.getResultcode());
        result.setResult(response.getResult());
        result.setMessage(response.getMessage());
        result.setData(transfromData(response.getData()));
        return result;
    }

    public List<EventEntity> transfromData(List<TopicEntity> topics) {
        List<EventEntity> rows = new ArrayList<>();
        if (topics == null) return rows;
        for (TopicEntity topic : topics) {
            if (topic == null) continue;
            EventEntity row = new EventEntity();
            row.setCreateUser(topic.getCreaterUser());
            row.setCreateUserId(topic.getFCreateUserid());
            row.setfCrdate(topic.getFCrdate());
            row.setObjNum(topic.getObjNum());
            List<SoundBean> sounds = topic.getSoundBeans();
            // A topic with at least one sound becomes a sound-group row; the group id comes from
            // the first sound alone.
            if (sounds != null && !sounds.isEmpty()) {
                row.setObjType(1);
                row.setSoundBeans(sounds);
                row.setSoundGroupId(sounds.get(0).getFGroupId());
            } else {
                // parseObj runs on the topic itself before it is stored in the row, so the row
                // holds the topic with its object already decoded; sound-group topics skip this
                // step.
                topic.parseObj();
                row.setObjType(0);
                row.setTopicItemBean(topic);
            }
            rows.add(row);
        }
        return rows;
    }
}
