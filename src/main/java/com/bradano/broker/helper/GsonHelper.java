/*
 * Holds one shared Gson set to read dates like yyyy-MM-dd HH:mm:ss and uses it to turn JSON text
 * into typed lists or objects; the list overloads refill a caller's list and notify its adapter.
 */
package com.bradano.broker.helper;

import android.widget.BaseAdapter;

import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonParser;
import com.google.gson.reflect.TypeToken;

import java.util.List;

public class GsonHelper {
	public static GsonHelper gsonHelper = null;
	public static Gson gson = null;
	
	private GsonHelper() {
	}
	/**
	 * The static gson is created only here, on the first call, so every parser method must be
	 * reached through getInstance() or gson is still null.
	 */
	public static GsonHelper getInstance() {
		if (gsonHelper == null) {
			gsonHelper = new GsonHelper();
			gson = new GsonBuilder().setDateFormat("yyyy-MM-dd HH:mm:ss").create();
		}
		return gsonHelper;
	}
	
	/**
	 * Refills list in place rather than returning a new one, so every holder of that list object
	 * sees the new items.
	 */
	public <T> void parser(String json, List<T> list, BaseAdapter adapter, TypeToken<List<T>> typetoken) {
		JsonParser parser = new JsonParser();  //创建JSON解析器
		JsonElement element = parser.parse(json);
		if (!element.isJsonArray()) return;  //不是数组（如错误对象）时不改动列表
	    JsonArray array = element.getAsJsonArray();  //创建JsonArray 对象
	    List<T> listRet = gson.fromJson(array.toString(), typetoken.getType());
	    if (listRet != null) {
	    	list.clear();
	    	list.addAll(listRet); 
			adapter.notifyDataSetChanged();
	    }
	}
	
	public <T> void parser(JsonArray array, List<T> list, BaseAdapter adapter, TypeToken<List<T>> typetoken) {
	    List<T> listRet = gson.fromJson(array.toString(), typetoken.getType());
	    if (listRet != null) {
	    	list.clear();
	    	list.addAll(listRet); 
			adapter.notifyDataSetChanged();
	    }
	}
	
	public <T> List<T> parser(String jsonArray, TypeToken<List<T>> typetoken) {
	    return gson.fromJson(jsonArray, typetoken.getType());
	}
	
	public <T> T parser(String json, Class<T> classOfT) { 
		T t = null;
		if (json != null) t = gson.fromJson(json, classOfT);
		return t;
	}
}
