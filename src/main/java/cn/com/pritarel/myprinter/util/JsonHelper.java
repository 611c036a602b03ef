/*
 * Holds one Gson instance that the whole app reuses through getInstance().
 */
package cn.com.pritarel.myprinter.util;

import com.google.gson.Gson;

public class JsonHelper {

    private static final JsonHelper INSTANCE = new JsonHelper();
    private final Gson gson = new Gson();

    public static JsonHelper getInstance() {
        return INSTANCE;
    }

    public Gson getGson() {
        return gson;
    }
}
