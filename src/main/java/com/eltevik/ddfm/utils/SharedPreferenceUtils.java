/*
 * Typed helpers over a caller-supplied SharedPreferences. For single values they pick the accessor
 * from the runtime class's simple name, and any other type is stored as Gson JSON text. A list is
 * stored as one JSON array string whose elements are built according to the first element's type.
 * It is read back by parsing the array and converting each element to a given class. Writes go
 * through apply, so they are asynchronous, and the returned flag only reports whether the editor
 * call succeeded.
 */
package com.eltevik.ddfm.utils;

import android.content.SharedPreferences;

import com.google.gson.Gson;
import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonParser;

import java.util.ArrayList;
import java.util.List;

public class SharedPreferenceUtils {

    public static final String COMMON_SP = "common_sp"; // 通用存储
    public static final String UPDATE_RADIO_LIST = "update_radio_list"; // 更新——电台列表
    public static final String LAST_COLUMN_UPDATE_DATE = "last_column_update_date";//栏目最近的更新时间
    public static final String UPDATE_PROGRAM_LIST = "update_program_list";
    public static final String HOME_TAB_LIST = "home_tab_list";//首页顶部导航栏list
    public static final String HOME_BOTTOM_TAB_LIST = "home_bottom_tab_list";//首页底部导航栏list
    public static final String HOME_TAB_LIST_DEFAULT = "home_tab_list_default";
    public static final String QI_YI_THEME_TYPE = "qi_yi_theme_type";
    public static final String COLUMN_LIST = "column_list";

    /**
     * 【基本数据类型】存数据到sp中,存之前判断下类型
     *
     * @param sp
     * @param key
     * @param data
     * @return 是否成功存储
     */
    public static boolean putData(SharedPreferences sp, String key, Object data) {
        SharedPreferences.Editor sp_editor = sp.edit();
        boolean isSuccess = false;
        // A null data throws NullPointerException here, outside the try. A type not listed below,
        // such as Double 1.5, falls to the default case and is stored as the JSON text "1.5".
        String type = data.getClass().getSimpleName();
        try {
            switch (type) {
                case "Boolean":
                    sp_editor.putBoolean(key, (Boolean) data);
                    break;

                case "Long":
                    sp_editor.putLong(key, (Long) data);
                    break;

                case "Float":
                    sp_editor.putFloat(key, (Float) data);
                    break;

                case "String":
                    sp_editor.putString(key, (String) data);
                    break;

                case "Integer":
                    sp_editor.putInt(key, (Integer) data);
                    break;

                default:
                    sp_editor.putString(key, new Gson().toJson(data)); //解析成json
                    break;
            }
            isSuccess = true;
        } catch (Exception e) {
            e.printStackTrace();
        }
        // apply runs even after an exception, but each case makes a single put, so a failed put
        // leaves nothing new to write.
        sp_editor.apply();
        return isSuccess;
    }

    /**
     * 【基本数据类型】从SP中取数据,异常的则为空
     *
     * @param sp
     * @param key
     * @param defaultData
     * @return
     */
    public static Object getData(SharedPreferences sp, String key, Object defaultData) {
        Object data = defaultData;
        // The default value's class picks both the accessor and the result type, so defaultData
        // must not be null. Reading a key that was stored with another type makes
        // SharedPreferences throw ClassCastException, which ends in the catch below.
        String type = defaultData.getClass().getSimpleName();
        try {
            switch (type) {
                case "Boolean":
                    data = sp.getBoolean(key, (Boolean) defaultData);
                    break;

                case "Long":
                    data = sp.getLong(key, (Long) defaultData);
                    break;

                case "Float":
                    data = sp.getFloat(key, (Float) defaultData);
                    break;

                case "String":
                    data = sp.getString(key, (String) defaultData);
                    break;

                case "Integer":
                    data = sp.getInt(key, (Integer) defaultData);
                    break;

                default:
                    Gson gson = new Gson();
                    String json = sp.getString(key, "");
                    if (!json.equals("") && json.length() > 0) {
                        // Gson deserializes into defaultData's runtime class. A raw container such
                        // as an ArrayList therefore comes back with Gson's default element types,
                        // for example maps for objects and Double for numbers.
                        data = gson.fromJson(json, defaultData.getClass());
                    }
                    break;
            }
        } catch (Exception e) {
            // Any failure returns null, not defaultData.
            data = null;
            e.printStackTrace();
        }
        return data;
    }

    /**
     * 【基本数据类型】存数据到sp中,存之前判断下类型
     *
     * @param sp
     * @param key
     * @param stringList 存实体对象时所有的对象都必须是同一类型
     * @return 是否成功存储
     */
    public static <T> boolean putListData(SharedPreferences sp, String key, List<T> stringList) {
        SharedPreferences.Editor sp_editor = sp.edit();
        boolean isSuccess = false;
        JsonArray jsonarray = new JsonArray(); // json数组
        // A null list writes nothing and returns false.
        if (stringList == null) return false;
        if (stringList.size() <= 0) {
            // 清空
            sp_editor.putString(key, jsonarray.toString());
            sp_editor.apply();
            return false;
        }
        // The first element's class decides the cast for every element. In a mixed list a later
        // element throws ClassCastException, and because putString is only reached after the loop
        // the stored value stays unchanged. A null first element throws NullPointerException
        // outside the try.
        String type = stringList.get(0).getClass().getSimpleName();
        try {
            switch (type) {
                case "Boolean":
                    for (int i = 0; i < stringList.size(); i++) {
                        jsonarray.add((Boolean) stringList.get(i));
                    }
                    break;

                case "Long":
                    for (int i = 0; i < stringList.size(); i++) {
                        jsonarray.add((Long) stringList.get(i));
                    }
                    break;

                case "Float":
                    for (int i = 0; i < stringList.size(); i++) {
                        jsonarray.add((Float) stringList.get(i));
                    }
                    break;

                case "String":
                    for (int i = 0; i < stringList.size(); i++) {
                        jsonarray.add((String) stringList.get(i));
                    }
                    break;

                case "Integer":
                    for (int i = 0; i < stringList.size(); i++) {
                        jsonarray.add((Integer) stringList.get(i));
                    }
                    break;

                default:
                    Gson gson = new Gson();
                    for (int i = 0; i < stringList.size(); i++) {
                        // Elements of any other type are converted one by one to JSON trees, so
                        // objects are stored as JSON objects inside the array.
                        jsonarray.add(gson.toJsonTree(stringList.get(i)));
                    }
                    break;
            }
            sp_editor.putString(key, jsonarray.toString());
            isSuccess = true;
        } catch (Exception e) {
            e.printStackTrace();
        }
        sp_editor.apply();
        return isSuccess;
    }

    /**
     * 从SP中取列表数据,没有数据时为空列表
     *
     * @param sp
     * @param key
     * @param classOfT
     * @return
     */
    public static <T> List<T> getListData(SharedPreferences sp, String key, Class<T> classOfT) {
        List<T> dataList = new ArrayList<T>();
        Gson gson = new Gson();
        String json = sp.getString(key, "");
        if (!json.equals("") && json.length() > 0) {
            // If the stored text is not a JSON array, for example a plain String written by
            // putData, getAsJsonArray throws. That exception is not caught here. Example: "[1,2]"
            // read with Integer.class yields 1 and 2.
            JsonArray jsonarray = new JsonParser().parse(json).getAsJsonArray();
            for (JsonElement element : jsonarray) {
                dataList.add(gson.fromJson(element, classOfT));//这里必须是classOfT,要不然会报强转错误
            }
        }
        return dataList;
    }
}
