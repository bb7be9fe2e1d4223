/*
 * Wraps JSONObject.put so callers need no try block: a JSONException is rethrown as an unchecked
 * RuntimeException.
 */
package com.wellavan.tools;

import org.json.JSONException;
import org.json.JSONObject;

public class JSONUtil
{
    public static void add(JSONObject jo, String s, Object v)
    {
        try
        {
            jo.put(s, v);
        } catch (JSONException e)
        {
            throw new RuntimeException(e);
        }
    }

    public static JSONObject createJSON(String name, Object value)
    {
        JSONObject jo = new JSONObject();
        try
        {
            jo.put(name, value);
        } catch (JSONException e)
        {
            e.printStackTrace();
            throw new RuntimeException(e);
        }
        return jo;
    }

}
