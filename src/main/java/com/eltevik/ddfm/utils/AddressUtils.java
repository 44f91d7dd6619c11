/*
 * Loads a province, city and area hierarchy from the province.json asset once, in the constructor,
 * and shows it in a wheel picker that reports the chosen names back. Parsing turns the JSON array
 * into JsonBean provinces. initJsonData then builds two nested name lists whose outer indices line
 * up with the province list, so one index path from the picker selects a province, a city of that
 * province and an area of that city. The constructor loads the data, so it is in place before show
 * can be called.
 */
package com.eltevik.ddfm.utils;

import android.content.Context;
import android.graphics.Color;

import com.bigkoo.pickerview.OptionsPickerView;
import com.google.gson.Gson;
import com.eltevik.ddfm.bean.JsonBean;

import java.util.ArrayList;

import org.json.JSONArray;

/**
 * ClassName： 选择地址工具类
 */
public class AddressUtils {

    private final Context context;
    private static final int MSG_LOAD_DATA = 1;
    private static final int MSG_LOAD_SUCCESS = 2;
    private static final int MSG_LOAD_FAILED = 3;
    /**
     * Province beans, replaced wholesale by the parsed list during loading, so index i here
     * matches index i in both nested lists.
     */
    private ArrayList<JsonBean> options1Items = new ArrayList<>();
    private ArrayList<ArrayList<String>> options2Items = new ArrayList<>();
    private ArrayList<ArrayList<ArrayList<String>>> options3Items = new ArrayList<>();
    private boolean isLoaded = false;

    /**
     * Reads and parses the asset on the calling thread, so construction blocks until the file has
     * been read and converted.
     */
    public AddressUtils(Context context) {
        this.context = context;
        initJsonData();
    }

    private void ShowPickerView(CallBack callBack) {// 弹出选择器
        OptionsPickerView pvOptions = new OptionsPickerView.Builder(this.context, (options1, options2, options3, v) -> {
            //返回的分别是三个级别的选中位置
            String province = options1Items.get(options1).getPickerViewText(); // 省
            String city = options2Items.get(options1).get(options2); //市
            String area = options3Items.get(options1).get(options2).get(options3); //区
            callBack.callBack(province, city, area);
        })
                .setTitleText("城市选择")
                .setDividerColor(Color.BLACK)
                .setTextColorCenter(Color.BLACK) //设置选中项文字颜色
                .setContentTextSize(20)
                .build();
        pvOptions.setPicker(options1Items, options2Items);//二级选择器
        pvOptions.show();
    }

    /**
     * 需要解析的数据(解析assets中的Json文件)
     *
     * @param json
     * @return
     */
    public ArrayList<JsonBean> parseData(String json) {//Gson 解析
        ArrayList<JsonBean> detail = new ArrayList<>();
        try {
            // Malformed JSON throws here, and the method returns the empty list. An element that
            // is not an object makes optJSONObject return null, and the resulting exception ends
            // the loop, keeping the entries parsed before it.
            JSONArray data = new JSONArray(json);
            Gson gson = new Gson();
            for (int i = 0; i < data.length(); i++) {
                JsonBean entity = gson.fromJson(data.optJSONObject(i).toString(), JsonBean.class);
                detail.add(entity);

            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return detail;
    }

    private void initJsonData() {//解析数据
        /**
         * 注意：assets 目录下的Json文件仅供参考，实际使用可自行替换文件
         * 关键逻辑在于循环体
         *
         */
        String JsonData = new GetJsonDataUtil().getJson(this.context, "province.json");//获取assets目录下的json文件数据

        ArrayList<JsonBean> jsonBean = parseData(JsonData);//用Gson 转成实体

        options1Items = jsonBean;

        // Each pass appends exactly one city list and one area list, so options2Items and
        // options3Items stay the same length as options1Items.
        for (int i = 0; i < jsonBean.size(); i++) {//遍历省份
            ArrayList<String> cityList = new ArrayList<>();//该省的城市列表（第二级）
            ArrayList<ArrayList<String>> province_AreaList = new ArrayList<>();//该省的所有地区列表（第三极）

            for (int c = 0; c < jsonBean.get(i).getCityList().size(); c++) {//遍历该省份的所有城市
                String CityName = jsonBean.get(i).getCityList().get(c).getName();
                cityList.add(CityName);//添加城市
                ArrayList<String> city_AreaList = new ArrayList<>();//该城市的所有地区列表

                //如果无地区数据，建议添加空字符串，防止数据为null 导致三个选项长度不匹配造成崩溃
                if (jsonBean.get(i).getCityList().get(c).getArea() == null
                        || jsonBean.get(i).getCityList().get(c).getArea().size() == 0) {
                    // A single empty name gives a city with no areas one entry, so its area list
                    // is never empty and index 0 is always valid.
                    city_AreaList.add("");
                } else {
                    for (int d = 0; d < jsonBean.get(i).getCityList().get(c).getArea().size(); d++) {//该城市对应地区所有数据
                        String areaName = jsonBean.get(i).getCityList().get(c).getArea().get(d);
                        city_AreaList.add(areaName);//添加该城市所有地区数据
                    }
                }
                province_AreaList.add(city_AreaList);//添加该省所有地区数据
            }
            /**
             * 添加城市数据
             */
            options2Items.add(cityList);

            /**
             * 添加地区数据
             */
            options3Items.add(province_AreaList);
        }
    }

    /**
     * 调用方式
     */
    public void show(CallBack callBack) {
        ShowPickerView(callBack);
    }

    public interface CallBack {
        void callBack(String province, String city, String area);
    }
}
