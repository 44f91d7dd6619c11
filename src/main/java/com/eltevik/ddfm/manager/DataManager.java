package com.eltevik.ddfm.manager;

import java.util.HashMap;
import java.util.Map;

/**
 * 页面间共享的栏目数据：最近进入的栏目 id（键 "columnid"）及各栏目中当前用户是否为管理员
 */
public class DataManager {

    /**
     * "columnid" -> 最近进入的栏目 id
     */
    public static final Map<String, String> columnMap = new HashMap<>();

    /**
     * 栏目 id -> 当前用户是否为该栏目管理员
     */
    public static final Map<String, Boolean> managerMap = new HashMap<>();
}
