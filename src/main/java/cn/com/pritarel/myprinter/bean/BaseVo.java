/*
 * Gives subclasses a toString that renders the object's fields as JSON through one Gson shared by
 * all instances.
 */
package cn.com.pritarel.myprinter.bean;

import cn.com.pritarel.myprinter.util.JsonHelper;

import com.google.gson.Gson;

import java.io.Serializable;

public class BaseVo implements Serializable {

    private static Gson sGson = JsonHelper.getInstance().getGson();

    @Override
    public String toString() {
        return sGson.toJson(this);
    }
}
