package com.eltevik.ddfm.car.https;

import com.alibaba.fastjson.JSONObject;

import okhttp3.ResponseBody;
import retrofit2.Call;
import retrofit2.http.Body;
import retrofit2.http.POST;
import retrofit2.http.Streaming;

/**
 * 智能问答接口: history (GetMsgRecord, signed for a POST to "/") and the streamed reply (SSE).
 */
public interface ChatApiService {

    /**
     * 获取历史会话记录
     */
    @POST("/")
    Call<JSONObject> getHistory(@Body ChatHistoryRequest request);

    /**
     * 流式对话, the body is read line by line as server-sent events
     */
    @Streaming
    @POST("/v1/qbot/chat/sse")
    Call<ResponseBody> streamChat(@Body ChatRequest request);
}
