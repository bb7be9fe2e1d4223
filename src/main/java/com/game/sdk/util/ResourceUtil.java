/*
 * Looks up resource ids by type and name in the app's own package, and getIdentifier returns 0
 * when nothing matches.
 */
package com.game.sdk.util;

import android.content.Context;

/**
 * 按名字取资源 id："R.&lt;type&gt;.&lt;name&gt;" 或类型加名字
 */
public class ResourceUtil {
    public static int getIdentifier(Context context, String type, String name) {
        return context.getResources().getIdentifier(name, type, context.getPackageName());
    }

    public static int getResourceId(Context context, String type, String name) {
        return getIdentifier(context, type, name);
    }

    public static int getIdByName(Context context, String rName) {
        // For "R.drawable.icon" the parts are R, drawable and icon, so index 1 is the type and
        // index 2 the name; fewer than three parts throws.
        String[] parts = rName.split("\\.");
        return getIdentifier(context, parts[1], parts[2]);
    }

    public static int getResourceId(Context context, String rName) {
        return getIdByName(context, rName);
    }
}
