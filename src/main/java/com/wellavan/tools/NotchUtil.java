/*
 * Detects a screen cutout and estimates its size in pixels. hasNotchScreen first asks the platform
 * DisplayCutout API on API 28 and later. If that finds nothing, it falls back to a
 * per-manufacturer check through reflection, a system feature or a system property. getNotchSize
 * picks a size source by manufacturer the same way, and getDeviceBrand classifies the device by
 * its brand string instead. Every probe returns false or 0 when its lookup fails.
 */
package com.wellavan.tools;

import android.app.Activity;
import android.content.Context;
import android.graphics.Rect;
import android.os.Build;
import android.util.Log;
import android.util.TypedValue;
import android.view.DisplayCutout;
import android.view.WindowInsets;

import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;
import java.util.List;

public class NotchUtil
{

    private final static String TAG = "NotchScreenUtil";

    private static int dp2px(Context context, int dp)
    {
        // Converts using the display density; at density 3.0, 32 dp becomes 96 px, truncated by
        // the int cast.
        return (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, dp,
                context.getResources().getDisplayMetrics());
    }

    private static boolean hasNotchHw(Activity activity)
    {
        boolean ret = false;
        try
        {
            ClassLoader cl = activity.getClassLoader();
            Class HwNotchSizeUtil = cl.loadClass("com.huawei.android.util.HwNotchSizeUtil");
            Method get = HwNotchSizeUtil.getMethod("hasNotchInScreen");
            // Any failure, such as the class or method missing on the device, leaves ret false.
            ret = (boolean) get.invoke(HwNotchSizeUtil);
        } catch (Exception e)
        {
        }
        return ret;
    }

    private static boolean hasNotchOPPO(Activity activity)
    {
        return activity.getPackageManager().hasSystemFeature("com.oppo.feature.screen.heteromorphism");
    }

    private static boolean hasNotchVIVO()
    {
        boolean iRet = false;
        try
        {
            Class FtFeature = Class.forName("android.util.FtFeature");
            Method get = FtFeature.getMethod("isFeatureSupport", int.class);
            // Reflection errors are printed and the method returns false.
            iRet = (boolean) get.invoke(FtFeature, 0x00000020);
        } catch (Exception e)
        {
            e.printStackTrace();
        }
        return iRet;
    }

    private static boolean hasNotchXiaoMi(Activity activity)
    {
        // The property is read with a default of 0, so only a value of exactly 1 counts as a
        // notch.
        return getInt("ro.miui.notch", activity) == 1;
    }//end of hasNotchXiaoMi

    public static boolean hasNotchScreen(Activity activity)
    {
        // A cutout with no bounding rects, or insets that are null because the view is not yet
        // attached, does not end the check; control falls through to the manufacturer probes.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.P)
        {

            WindowInsets windowInsets = activity.getWindow().getDecorView().getRootWindowInsets();
            if (windowInsets != null)
            {
                DisplayCutout displayCutout = windowInsets.getDisplayCutout();
                if (displayCutout != null)
                {
                    List<Rect> rects = displayCutout.getBoundingRects();
                    if (rects != null && rects.size() > 0)

                    {
                        return true;
                    }
                }
            }
        }

        String MANUFACTURER = Build.MANUFACTURER;
        // Manufacturer names must match exactly, ignoring case; any other manufacturer counts as
        // having no notch.
        if (MANUFACTURER == null || MANUFACTURER.equals(""))
        {
            return false;
        } else if (MANUFACTURER.equalsIgnoreCase("HUAWEI"))
        {
            return hasNotchHw(activity);
        } else if (MANUFACTURER.equalsIgnoreCase("xiaomi"))
        {
            return hasNotchXiaoMi(activity);
        } else if (MANUFACTURER.equalsIgnoreCase("oppo"))
        {
            return hasNotchOPPO(activity);
        } else if (MANUFACTURER.equalsIgnoreCase("vivo"))
        {
            return hasNotchVIVO();
        } else
        {
            return false;
        }
    }


    public static final int DEVICE_BRAND_OPPO = 1;
    public static final int DEVICE_BRAND_HUAWEI = 2;
    public static final int DEVICE_BRAND_VIVO = 3;

    public static int getDeviceBrand()
    {
        // The brand is trimmed and upper-cased, and then checked for containment rather than
        // equality, so a brand that merely includes one of the names still matches. Unknown brands
        // return 0.
        String brand = android.os.Build.BRAND.trim().toUpperCase();
        if (brand.contains("HUAWEI"))
        {
            Log.d("device brand", "HUAWEI");
            return DEVICE_BRAND_HUAWEI;
        } else if (brand.contains("OPPO"))
        {
            Log.d("device brand", "OPPO");
            return DEVICE_BRAND_OPPO;
        } else if (brand.contains("VIVO"))
        {
            Log.d("device brand", "VIVO");
            return DEVICE_BRAND_VIVO;
        } else
        {
            return 0;
        }
    }

    public static int getInt(String name, Activity activity)
    {
        int value = 0;
        try
        {
            ClassLoader cl = activity.getClassLoader();
            @SuppressWarnings("rawtypes")
            Class SystemProperties = cl.loadClass("android.os.SystemProperties");
            Method get = SystemProperties.getMethod("getInt", String.class,
                    int.class);
            // The property is read with a default of 0, and 0 is also returned when any of the
            // caught reflection errors occur.
            value = (int) get.invoke(SystemProperties,
                    name, 0);
        } catch (ClassNotFoundException e)
        {
            e.printStackTrace();
        } catch (NoSuchMethodException e)
        {
            e.printStackTrace();
        } catch (IllegalAccessException e)
        {
            e.printStackTrace();
        } catch (IllegalArgumentException e)
        {
            e.printStackTrace();
        } catch (InvocationTargetException e)
        {
            e.printStackTrace();
        }
        return value;
    }

    public static int getNotchSizeAtHuawei(Context context)
    {
        // The {0, 0} default makes a failed lookup return 0.
        int[] ret = new int[]{0, 0};
        try
        {
            ClassLoader cl = context.getClassLoader();
            @SuppressWarnings("rawtypes")
            Class HwNotchSizeUtil = cl.loadClass("com.huawei.android.util.HwNotchSizeUtil");
            Method get = HwNotchSizeUtil.getMethod("getNotchSize");
            ret = (int[]) get.invoke(HwNotchSizeUtil);
        } catch (ClassNotFoundException e)
        {
            Log.e(TAG, "getNotchSize ClassNotFoundException");
        } catch (NoSuchMethodException e)
        {
            Log.e(TAG, "getNotchSize NoSuchMethodException");
        } catch (Exception e)
        {
            Log.e(TAG, "getNotchSize Exception");
        }
        // Only the second element of the reflected array is returned.
        return ret[1];
    }

    public static int getNotchSizeAtOppo()
    {
        // A fixed 80 px is returned, whatever the device.
        return 80;
    }

    public static int getNotchSizeAtVivo(Context context)
    {
        return dp2px(context, 32);
    }

    private static int getNotchSizeAtXiaomi(Activity context)
    {
        // getIdentifier returns 0 when the system has no such dimen, and then the size is 0.
        int resourceId = context.getResources().getIdentifier("notch_height", "dimen", "android");
        if (resourceId > 0)
        {
            return context.getResources().getDimensionPixelSize(resourceId);
        }
        return 0;
    }

    /**
     * Uses the same exact, case-insensitive manufacturer matching as hasNotchScreen and returns 0
     * for all others.
     */
    public static int getNotchSize(Activity context)
    {
        String MANUFACTURER = Build.MANUFACTURER;

        if (MANUFACTURER == null || MANUFACTURER.equals(""))
        {
            return 0;
        } else if (MANUFACTURER.equalsIgnoreCase("HUAWEI"))
        {
            return getNotchSizeAtHuawei(context);
        } else if (MANUFACTURER.equalsIgnoreCase("xiaomi"))
        {
            return getNotchSizeAtXiaomi(context);
        } else if (MANUFACTURER.equalsIgnoreCase("oppo"))
        {
            return getNotchSizeAtOppo();
        } else if (MANUFACTURER.equalsIgnoreCase("vivo"))
        {
            return getNotchSizeAtVivo(context);
        }
        return 0;
    }

}
