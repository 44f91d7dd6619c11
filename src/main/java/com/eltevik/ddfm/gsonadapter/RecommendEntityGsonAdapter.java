/*
 * Builds a RecommendEntity field by field from the home recommendation JSON. The four top-level
 * arrays go through list, and each object in "module" becomes a ModuleBean whose obj array is
 * decoded to the element type chosen by moduleType. list returns null for anything that is not an
 * array, so missing or malformed sections stay null instead of failing. All element decoding goes
 * through the context, so adapters registered on the calling Gson apply, such as one for
 * EventEntity.
 */
package com.eltevik.ddfm.gsonadapter;

import com.eltevik.ddfm.bean.ADBean;
import com.eltevik.ddfm.bean.ActivityRecommendBean;
import com.eltevik.ddfm.bean.BannerBean;
import com.eltevik.ddfm.bean.ColumnRecommendBean;
import com.eltevik.ddfm.bean.EventEntity;
import com.eltevik.ddfm.bean.HostBean;
import com.eltevik.ddfm.bean.LiveRecommendBean;
import com.eltevik.ddfm.bean.ModuleBean;
import com.eltevik.ddfm.bean.NewsEntity;
import com.eltevik.ddfm.bean.ProjectBean;
import com.eltevik.ddfm.bean.RadioEntity;
import com.eltevik.ddfm.bean.RecommendEntity;
import com.eltevik.ddfm.bean.SoundRecommendBean;
import com.google.gson.Gson;
import com.google.gson.JsonDeserializationContext;
import com.google.gson.JsonDeserializer;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParseException;
import com.google.gson.reflect.TypeToken;

import java.lang.reflect.Type;
import java.util.ArrayList;
import java.util.List;

/**
 * 首页推荐：{"lunbo":[..],"staticAd":[..],"menu":[..],"news":[..],"module":[..]}。
 * 每个模块为 {"moduleName":..,"moduleExt":..,"moduleType":..,"obj":[..]}，obj 的元素类型由 moduleType 决定：
 * 100 电台、101 栏目、102 声音、103 主播、104 活动、105 专题、106 直播、107 动态、108 广告
 */
public class RecommendEntityGsonAdapter implements JsonDeserializer<RecommendEntity> {

    /**
     * Used only to turn a structured moduleExt back into JSON text.
     */
    private final Gson gson = new Gson();

    @Override
    public RecommendEntity deserialize(JsonElement json, Type typeOfT, JsonDeserializationContext context) throws JsonParseException {
        if (json == null || !json.isJsonObject()) {
            return null;
        }
        JsonObject object = json.getAsJsonObject();
        // Only the listed keys are read, and any other top-level key is ignored.
        RecommendEntity entity = new RecommendEntity();
        entity.setLunbo(this.<BannerBean>list(object.get("lunbo"), new TypeToken<List<BannerBean>>() {
        }.getType(), context));
        entity.setStaticAd(this.<ADBean>list(object.get("staticAd"), new TypeToken<List<ADBean>>() {
        }.getType(), context));
        entity.setMenu(this.<RecommendEntity.MenuBean>list(object.get("menu"), new TypeToken<List<RecommendEntity.MenuBean>>() {
        }.getType(), context));
        entity.setNews(this.<NewsEntity>list(object.get("news"), new TypeToken<List<NewsEntity>>() {
        }.getType(), context));
        JsonElement modules = object.get("module");
        // A missing or non-array "module" leaves the module list unset.
        if (modules != null && modules.isJsonArray()) {
            List<ModuleBean> moduleBeans = new ArrayList<>();
            for (JsonElement module : modules.getAsJsonArray()) {
                // Non-object elements are dropped, so the result can be shorter than the JSON
                // array.
                if (module.isJsonObject()) {
                    moduleBeans.add(module(module.getAsJsonObject(), context));
                }
            }
            entity.setModule(moduleBeans);
        }
        return entity;
    }

    private ModuleBean module(JsonObject module, JsonDeserializationContext context) {
        ModuleBean moduleBean = new ModuleBean();
        // has() together with isJsonNull means a missing field and an explicit null both leave the
        // bean's default.
        if (module.has("moduleName") && !module.get("moduleName").isJsonNull()) {
            moduleBean.setModuleName(module.get("moduleName").getAsString());
        }
        if (module.has("moduleExt") && !module.get("moduleExt").isJsonNull()) {
            JsonElement ext = module.get("moduleExt");
            // A primitive is kept as its string, so 5 becomes "5". An object or array is
            // re-serialized, so {"a":1} becomes the text {"a":1}.
            moduleBean.setModuleExt(ext.isJsonPrimitive() ? ext.getAsString() : gson.toJson(ext));
        }
        if (module.has("moduleType") && !module.get("moduleType").isJsonNull()) {
            // A non-numeric string here makes getAsInt throw, which fails the whole parse.
            moduleBean.setModuleType(module.get("moduleType").getAsInt());
        }
        JsonElement obj = module.get("obj");
        // Types outside 100 to 108 set no list, so the bean keeps only name, ext and type.
        switch (moduleBean.getModuleType()) {
            case 100:
                moduleBean.setRadioBeans(this.<RadioEntity.DataBean>list(obj, new TypeToken<List<RadioEntity.DataBean>>() {
                }.getType(), context));
                break;
            case 101:
                moduleBean.setColumnRecommendBeans(this.<ColumnRecommendBean>list(obj, new TypeToken<List<ColumnRecommendBean>>() {
                }.getType(), context));
                break;
            case 102:
                moduleBean.setSoundRecommendBeans(this.<SoundRecommendBean>list(obj, new TypeToken<List<SoundRecommendBean>>() {
                }.getType(), context));
                break;
            case 103:
                moduleBean.setHostBeans(this.<HostBean>list(obj, new TypeToken<List<HostBean>>() {
                }.getType(), context));
                break;
            case 104:
                List<ActivityRecommendBean> activityBeans = list(obj, new TypeToken<List<ActivityRecommendBean>>() {
                }.getType(), context);
                // Copied into a new ArrayList, while a null result stays null.
                moduleBean.setActivityBeans(activityBeans == null ? null : new ArrayList<>(activityBeans));
                break;
            case 105:
                List<ProjectBean> projectBeans = list(obj, new TypeToken<List<ProjectBean>>() {
                }.getType(), context);
                // Copied into a new ArrayList the same way, and null stays null.
                moduleBean.setProjectBeans(projectBeans == null ? null : new ArrayList<>(projectBeans));
                break;
            case 106:
                moduleBean.setLiveRecommendBeans(this.<LiveRecommendBean>list(obj, new TypeToken<List<LiveRecommendBean>>() {
                }.getType(), context));
                break;
            case 107:
                moduleBean.setEventEntity(this.<EventEntity>list(obj, new TypeToken<List<EventEntity>>() {
                }.getType(), context));
                break;
            case 108:
                moduleBean.setAdBeans(this.<ADBean>list(obj, new TypeToken<List<ADBean>>() {
                }.getType(), context));
                break;
            default:
                break;
        }
        return moduleBean;
    }

    /**
     * Returns null for a missing element, JSON null or a non-array. An empty array decodes to an
     * empty list.
     */
    private <T> List<T> list(JsonElement element, Type type, JsonDeserializationContext context) {
        if (element == null || !element.isJsonArray()) {
            return null;
        }
        return context.deserialize(element.getAsJsonArray(), type);
    }
}
