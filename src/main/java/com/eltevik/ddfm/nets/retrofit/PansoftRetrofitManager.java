/*
 * Lazily created singleton whose only job is to return the shared Retrofit instance held by
 * RetrofitManager.
 */
package com.eltevik.ddfm.nets.retrofit;

import com.eltevik.ddfm.nets.RetrofitManager;

import retrofit2.Retrofit;

/**
 * Retrofit请求工具类
 */
@Deprecated
public class PansoftRetrofitManager {
    /**
     * volatile lets the double-checked lock in getInstance publish a fully built instance to other
     * threads.
     */
    private static volatile PansoftRetrofitManager instance;
    private PansoftRetrofitManager() {
    }
    public static PansoftRetrofitManager getInstance() {
        if (instance == null) {
            synchronized (PansoftRetrofitManager.class) {
                if (instance == null) {
                    instance = new PansoftRetrofitManager();
                }
            }
        }
        return instance;
    }

    public Retrofit getRetrofit(){
        return RetrofitManager.getInstance();
    }
}
