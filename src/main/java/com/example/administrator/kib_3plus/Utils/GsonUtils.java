/*
 * Enum singleton wrapping one shared Gson for converting between JSON strings and objects,
 * including parsing a JSON array into a typed list element by element.
 */
package com.example.administrator.kib_3plus.Utils;

import com.google.gson.Gson;
import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonParser;

import java.util.ArrayList;
import java.util.List;

public enum GsonUtils {
    INSTANCE;

    private Gson mGson = new Gson();

    /**
     * Returns a raw Object, so callers cast to the class they passed.
     */
    public Object stringToObject(String serverResponseString, Class Clas) {
        return mGson.fromJson(serverResponseString, Clas);
    }

    public <T> String objectToString(T  object) {
        return mGson.toJson(object);
    }

    public <T> List<T> stringToList
            (String json, Class<T> cls) {
        Gson gson = new Gson();
        List<T> list = new ArrayList<T>();
        // The input must be a JSON array; an object or primitive makes getAsJsonArray throw, and
        // nothing here catches it.
        JsonArray array = new JsonParser().parse(json).getAsJsonArray();
        for (JsonElement elem : array) {
            list.add(gson.fromJson(elem, cls));
        }
        return list;
    }

    public <T> T stringToClass
            (String json, Class<T> cls) {
        Gson gson = new Gson();
      return  gson.fromJson(json, cls);
    }

}
