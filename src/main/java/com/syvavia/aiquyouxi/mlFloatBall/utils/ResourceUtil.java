/*
 * Static helpers that turn a resource name into its id in the given context's own package through
 * Resources.getIdentifier, one helper per resource type. Each returns 0 when no resource of that
 * name and type exists. For example, a misspelled name gives 0 to findViewById or setImageResource
 * in the auto-login screen.
 */
package com.syvavia.aiquyouxi.mlFloatBall.utils;

import android.content.Context;

public class ResourceUtil {
    public static int getAnim(Context ctx, String animName){
        return ctx.getResources().getIdentifier(animName,"anim",ctx.getPackageName());
    }

    public static int getMenu(Context ctx, String menuName){
        return ctx.getResources().getIdentifier(menuName,"menu",ctx.getPackageName());
    }

    public static int getAttrs(Context ctx, String attrName){
        // Styleables are compile-time arrays with no runtime resource type; attributes are "attr".
        return ctx.getResources().getIdentifier(attrName,"attr",ctx.getPackageName());
    }

    public static int getDimen(Context ctx, String dimenName){
        return ctx.getResources().getIdentifier(dimenName,"dimen",ctx.getPackageName());
    }

    public static int getDrawableId(Context ctx, String drawable){
        return ctx.getResources().getIdentifier(drawable,"drawable",ctx.getPackageName());
    }

    /**
     * Looks under the "mipmap" type; the auto-login screen takes its switch and animated icons
     * from here.
     */
    public static int getMipapId(Context ctx, String mipmap){
        return ctx.getResources().getIdentifier(mipmap,"mipmap",ctx.getPackageName());
    }

    public static int getColorId(Context ctx, String colorName){
        return ctx.getResources().getIdentifier(colorName,"color",ctx.getPackageName());
    }

    /**
     * Returns ids of views declared in layouts, for use with findViewById.
     */
    public static int getId(Context ctx, String idName){
        return ctx.getResources().getIdentifier(idName,"id",ctx.getPackageName());
    }


    public static int getLayoutId(Context ctx, String layoutName){
        return ctx.getResources().getIdentifier(layoutName,"layout", ctx.getPackageName());
    }

    public static int getStringId(Context ctx, String stringName){
        return ctx.getResources().getIdentifier(stringName, "string", ctx.getPackageName());
    }

    public static int getStyleId(Context ctx, String styleName){
        return ctx.getResources().getIdentifier(styleName,"style",ctx.getPackageName());
    }
}
