/*
 * Converts objects to org.json trees by reading their public fields through reflection, and parses
 * JSON text into typed objects with Gson. setModel stores the object that toJson and getJsonObject
 * later serialize, so it must be called before them. Both of those delegate to the recursive
 * changeJson.
 */
package com.mobile.fps.cmstrike.zhibo.net;

import com.google.gson.Gson;

import java.lang.reflect.Field;
import java.lang.reflect.Type;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * 实体对象与 json 互相转换
 */
public class JsonBuild {

    public Object object;
    public JSONObject jsonObject;

    /**
     * Returns this so calls can be chained, for example new JsonBuild().setModel(m).toJson().
     */
    public JsonBuild setModel(Object responsePack) {
        this.object = responsePack;
        return this;
    }

    /**
     * With no model set, changeJson catches its own NullPointerException and this returns "{}".
     */
    public String toJson() {
        return changeJson(object).toString();
    }

    /**
     * Unlike toJson, this returns null when no model has been set.
     */
    public JSONObject getJsonObject() {
        JSONObject obj = null;
        if (object != null) {
            try {
                obj = changeJson(object);

            } catch (Exception e) {
                e.printStackTrace();
                return null;
            }
        }
        return obj;
    }

    /**
     * A plain Class works as ty because Class implements Type; returns null when json is null.
     */
    public Object getData(Type ty, String json) {
        //泛型 数据
        Object res = null;
        if (json != null) {
            Gson gson = new Gson();

            res = gson.fromJson(json, ty);
        }

        return res;
    }


    /**
     * Any exception is caught and printed, so the result keeps only the keys put before the
     * failure; a null obj yields an empty object.
     */
    public JSONObject changeJson(Object obj) {
        JSONObject jb = null;

        try {
            jb = new JSONObject();

            Class cls = obj.getClass();
            Field[] f = cls.getFields();

            Field.setAccessible(f, true);

            Object[] name = new Object[f.length];
            Object[] value = new Object[f.length];
            Object[] type = new Object[f.length];
            for (int i = 0; i < f.length; i++) {
                name[i] = f[i].getName();
                value[i] = f[i].get(obj);
                type[i] = f[i].getType();
            }

            for (int i = 0; i < name.length; i++) {
                String ty = type[i].toString();
                String va = "" + value[i];
                String na = name[i].toString();
                // A String field whose value is null, or whose text is literally "null", is left
                // out of the result.
                if (ty.contains("java.lang.String")) {
                    if (!va.equals("null")) {
                        jb.put(na, va);
                    }
                } else if (ty.contains("long")) {
                    jb.put(na, Long.parseLong(va));

                } else if (ty.equals("int")) {
                    jb.put(na, Integer.parseInt(va));

                } else if (ty.equals("double")) {
                    jb.put(na, Double.parseDouble(va));

                } else if (ty.equals("float")) {
                    jb.put(na, Float.parseFloat(va));
                } else if (ty.equals("boolean") || ty.equals("byte")) {
                    jb.put(na, value[i]);
                } else if (ty.contains("java.util.List")) {
                    // Each element is serialized recursively and copied into the array; a null
                    // list throws here and ends the conversion early.
                    List<Object> list = (List<Object>) value[i];
                    JSONArray ja = new JSONArray();
                    for (int j = 0; j < list.size(); j++) {
                        JSONObject jo = new JSONObject(changeJson(list.get(j)).toString());
                        ja.put(jo);

                    }
                    jb.accumulate(na, ja);
                } else {
                    // Any other field type recurses, so a null nested object becomes an empty {}
                    // entry.
                    jb.put(na, changeJson(value[i]));
                }
            }
        } catch (Exception e) {
            e.printStackTrace();

        }
        return jb;
    }

}
