/*
 * Looks up resource ids by name in the app's own package. init must run before any getter, because
 * the static context starts null. getIdentifier returns 0 for an unknown name.
 */
package com.wellavan.tools;

import android.content.Context;

/**
 * 按名字取资源 id
 */
public class ResUtil {
    private static Context context;

    public static void init(Context ctx) {
        context = ctx.getApplicationContext();
    }

    public static int getLayout(String name) {
        return context.getResources().getIdentifier(name, "layout", context.getPackageName());
    }

    public static int getId(String name) {
        return context.getResources().getIdentifier(name, "id", context.getPackageName());
    }
}
