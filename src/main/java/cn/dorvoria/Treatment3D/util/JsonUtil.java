/*
 * Converts between JSON strings and objects with Gson, including envelopes whose payload sits
 * under a "result" or "data" key. Each method makes a new Gson. For lists, it parses the text to a
 * tree first and converts element by element with the given class.
 */
package cn.dorvoria.Treatment3D.util;

import com.google.gson.Gson;
import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;

import java.util.ArrayList;
import java.util.List;

public class JsonUtil {
	
	/**
	 * 解析纯数据格式
	 */
	public static <T> T fromJson(String json, Class<T> clazz) {
        Gson gson = new Gson();
        return gson.fromJson(json, clazz);
    }

    public static String toJson(Object object){
        Gson gson = new Gson();
        return gson.toJson(object);
    }

    /**
     * 解析result
     */
    public static <T> T fromJsonResult(String json, Class<T> clazz){
        // Malformed text fails to parse, and getAsJsonObject throws if the root isn't an object. A
        // missing "result" key gives a null element, which Gson turns into a null return.
        JsonElement element = new JsonParser().parse(json);
        JsonObject obj = element.getAsJsonObject();
        JsonObject result = obj.getAsJsonObject("result");
        Gson gson = new Gson();
        return gson.fromJson(result, clazz);
    }

    /**
     * 解析 Json Array
     */
    public static <T> List<T> fromJsonArray(String jsonStr, Class<T> cls) {

        JsonArray jsonArray = new JsonParser().parse(jsonStr).getAsJsonArray();
        Gson gson = new Gson();
        List<T> list = new ArrayList<>();
        // Each element is converted with cls because a List<T> type can't be built from a Class
        // alone. An empty array gives an empty list.
        for (JsonElement feedsElement : jsonArray) {
            T entity = gson.fromJson(feedsElement, cls);
            list.add(entity);
        }
        return list;
    }
    
    
    /**
     * 解析 Json Result List
     */
    public static <T> List<T> fromJsonResultList(String jsonStr, Class<T> cls) {
        JsonElement element = new JsonParser().parse(jsonStr);
        // A missing "result" key leaves data null, and the loop then throws NullPointerException.
        JsonArray data = element.getAsJsonObject().getAsJsonArray("result");

        Gson gson = new Gson();
        List<T> list = new ArrayList<>();
        for (JsonElement feedsElement : data) {
            T entity = gson.fromJson(feedsElement, cls);
            list.add(entity);
        }
        return list;
    }
    /**
     * 解析 Json Data List
     */
    public static <T> List<T> fromJsonDataList(String jsonStr, Class<T> cls) {
        JsonElement element = new JsonParser().parse(jsonStr);
        JsonArray data = element.getAsJsonObject().getAsJsonArray("data");

        Gson gson = new Gson();
        List<T> list = new ArrayList<>();
        for (JsonElement feedsElement : data) {
            T entity = gson.fromJson(feedsElement, cls);
            list.add(entity);
        }
        return list;
    }
    
}
