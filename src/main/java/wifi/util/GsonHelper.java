/*
 * Wraps one Gson in a single shared instance, reached through the static field, getInstance or
 * getGson. The object and list helpers all call that same Gson, and parseList and listToJson only
 * forward to fromJsonList and toJsonList.
 */
package wifi.util;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;

import java.lang.reflect.Type;
import java.util.ArrayList;
import java.util.List;

/**
 * One shared Gson for the whole app, with the list and typed helpers that callers use.
 */
public final class GsonHelper {

    public static final GsonHelper instance = new GsonHelper();

    public final Gson gson = new Gson();

    private GsonHelper() {
    }

    public static GsonHelper getInstance() {
        return instance;
    }

    public static Gson getGson() {
        return instance.gson;
    }

    public String toJson(Object value) {
        return gson.toJson(value);
    }

    public <T> T fromJson(String json, Class<T> cls) {
        return gson.fromJson(json, cls);
    }

    public <T> T fromJsonType(String json, Type type) {
        return gson.fromJson(json, type);
    }

    /** An empty or null text gives an empty list. */
    public <T> List<T> fromJsonList(String json, Class<T> cls) {
        // A runtime List<cls> type is built so the elements come back as cls; with a bare List
        // type Gson would give maps for objects.
        List<T> list = gson.fromJson(json, TypeToken.getParameterized(List.class, cls).getType());
        return list != null ? list : new ArrayList<T>();
    }

    public <T> String toJsonList(List<T> list) {
        return gson.toJson(list);
    }

    public <T> List<T> parseList(String json, Class<T> cls) {
        return fromJsonList(json, cls);
    }

    public <T> String listToJson(List<T> list) {
        return toJsonList(list);
    }
}
