/*
 * Resolves resources by name through one shared ProxyContextImpl, built from the application
 * context, BTWAN_RES_DEXPATH and SOURCE_DEBUG. getInstance creates the singleton under a class
 * lock, passing those static values to the proxy at that moment. Instance getters first resolve an
 * id with getIdentifier against the proxy's resources and package name, then load the value.
 * getAnim goes further and parses the animation XML itself into Animation objects. The static
 * getResourceId instead uses reflection over the app's own R class.
 */
package com.syvavia.aiquyouxi.mlFloatBall.utils;

import android.content.Context;
import android.content.res.Resources;
import android.content.res.XmlResourceParser;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;
import android.util.Xml;
import android.view.LayoutInflater;
import android.view.View;
import android.view.animation.AlphaAnimation;
import android.view.animation.Animation;
import android.view.animation.AnimationSet;
import android.view.animation.RotateAnimation;
import android.view.animation.ScaleAnimation;
import android.view.animation.TranslateAnimation;

import java.io.IOException;
import java.lang.reflect.Field;

import org.xmlpull.v1.XmlPullParser;
import org.xmlpull.v1.XmlPullParserException;

public class ReflectResource {
    /**
     * Assigned by the constructor and read by every instance getter.
     */
    public static ProxyContextImpl proxyContext;
    private static volatile ReflectResource mInstance;

    private static boolean SOURCE_DEBUG = true;

    /**
     * Only returned by getBTWResPackageName and changed by its setter.
     */
    private static String BTWAN_RES_PACKAGE_NAME = "com.ssy185.sdk.gamehelper";
    private static String BTWAN_RES_DEXPATH = "";

    private ReflectResource(ProxyContextImpl mpi){
        proxyContext = mpi;
    }

    public static String getBTWResPackageName(){
        return BTWAN_RES_PACKAGE_NAME;
    }

    public static ReflectResource getInstance(Context ctx){
        // Double-checked creation: the volatile mInstance lets the unlocked first check see a
        // fully built object.
        if(mInstance==null || proxyContext==null){
            synchronized (ReflectResource.class) {
                if (mInstance == null) {
                    // Uses the application context, so the singleton does not hold on to the
                    // caller's activity.
                    ProxyContextImpl mpi = new ProxyContextImpl(ctx.getApplicationContext(),BTWAN_RES_DEXPATH,SOURCE_DEBUG);
                    mInstance = new ReflectResource(mpi);
                }
            }
        }
        return mInstance;
    }
    /**
     * Loads packageName.R and scans its nested classes for one whose simple name equals className,
     * such as "styleable". It then returns the value of that class's static field named varName,
     * boxed. It returns null when no class or field matches, or when any exception occurs, which
     * is printed.
     */
    public static Object getResourceId(Context context, String varName, String className) {
        String packageName = context.getPackageName();
        String R = packageName + ".R";
        try {
            Class rClass = Class.forName(R);
            Class[] arr = rClass.getClasses();
            for (Class c : arr) {
                String cName = c.getSimpleName();
                if (cName.equals(className)) {
                    Field[] flds = c.getFields();
                    for (Field f : flds) {
                        String fildName = f.getName();
                        if (fildName.equals(varName)) {
                            return f.get(null);
                        }
                    }
                }
            }
            return null;
        } catch (Exception e) {
            e.printStackTrace();
        }
        return null;
    }

    public static int getStyleable(Context context, String name) {
        // Unboxes the Integer from getResourceId, so the named styleable field must exist and hold
        // an int.
        return (int) getResourceId(context, name, "styleable");
    }

    public static int[] getStyleableArray(Context context, String name){
        // For styleable fields that hold an int array of attribute ids.
        return (int[]) getResourceId(context, name, "styleable");
    }

    public static boolean isSourceDebug() {
        return SOURCE_DEBUG;
    }

    public static void setBTWResDexpath(String BTWRESDEXPATH) {
        BTWAN_RES_DEXPATH = BTWRESDEXPATH;
    }

    public static void setBTWResPackageName(String BTWRESPACKAGENAME) {
        BTWAN_RES_PACKAGE_NAME = BTWRESPACKAGENAME;
    }

    public static void setSourceDebug(boolean sourceDebug) {
        SOURCE_DEBUG = sourceDebug;
    }

    public Animation getAnim(Context context, String name)
    {
        // The parser comes from the proxy's anim resources; Xml.asAttributeSet lets each Animation
        // constructor read the attributes of the element the parser is on.
        XmlPullParser parser = getAnimXml(name);
        AttributeSet attrs = Xml.asAttributeSet(parser);
        Animation animation = null;
        try
        {
            animation = createAnimationFromXml(context, parser, null, attrs);
            return animation;
        }
        catch (XmlPullParserException e)
        {
            e.printStackTrace();
            // On a parse error the result is whatever was built before the failure, usually null;
            // the finally block still closes the parser.
            return animation;
        }
        catch (IOException e)
        {
            e.printStackTrace();
        }
        finally
        {
            ((XmlResourceParser) parser).close();
        }
        return animation;
    }

    public int getAnimId(String name)
    {
        // getIdentifier returns 0 for an unknown name; the value getters then pass 0 to Resources,
        // which throws Resources.NotFoundException.
        return proxyContext.getResources().getIdentifier(name, "anim", proxyContext.getPackageName());
    }

    public XmlPullParser getAnimXml(String name)
    {
        return proxyContext.getResources().getAnimation(getAnimId(name));
    }

    public int getColor(String name)
    {
        return proxyContext.getResources().getColor(getColorId(name));
    }

    public int getColorId(String name)
    {
        return proxyContext.getResources().getIdentifier(name, "color", proxyContext.getPackageName());
    }

    public float getDimens(String name)
    {
        return proxyContext.getResources().getDimension(getDimensId(name));
    }

    public int getDimensId(String name)
    {
        return proxyContext.getResources().getIdentifier(name, "dimen", proxyContext.getPackageName());
    }

    public Drawable getDrawable(String name)
    {
        return proxyContext.getResources().getDrawable(getDrawableId(name));
    }

    public int getDrawableId(String name)
    {
        return proxyContext.getResources().getIdentifier(name, "drawable", proxyContext.getPackageName());
    }

    public int getLayoutId(String name)
    {
        return proxyContext.getResources().getIdentifier(name, "layout", proxyContext.getPackageName());
    }

    public View getLayoutView(String name)
    {
        // The parser is closed in finally even if inflation throws. With a null root, the layout
        // params of the root element are not applied.
        XmlResourceParser parser = proxyContext.getResources().getLayout(getLayoutId(name));
        try
        {
            return LayoutInflater.from(proxyContext).inflate(parser, null);
        }
        finally
        {
            parser.close();
        }
    }

    public ProxyContextImpl getProxyContextImpl()
    {
        return proxyContext;
    }

    public Resources getResource()
    {
        return proxyContext.getResources();
    }

    public String getString(String name)
    {
        return proxyContext.getResources().getString(getStringId(name));
    }

    public int getStringId(String name)
    {
        return proxyContext.getResources().getIdentifier(name, "string", proxyContext.getPackageName());
    }

    public int getStyleId(String name)
    {
        return proxyContext.getResources().getIdentifier(name, "style", proxyContext.getPackageName());
    }

    public View getWidgetView(View view, String name)
    {
        // Searches only inside the given view, using an id resolved against the proxy package.
        return view.findViewById(getWidgetViewID(name));
    }

    public int getWidgetViewID(String name)
    {
        return proxyContext.getResources().getIdentifier(name, "id", proxyContext.getPackageName());
    }

    /**
     * Recursive parser. Each call consumes elements until the end tag at its starting depth, so a
     * nested set reads only its own children. Children are added to parent when one is given.
     */
    private Animation createAnimationFromXml(Context context, XmlPullParser parser, AnimationSet parent, AttributeSet attrs)
            throws XmlPullParserException, IOException
    {
        // Example: for <set><alpha/><scale/></set>, the top call starts at depth 0 and meets the
        // set start at depth 1. The recursive call, with depth 1, reads alpha and scale at depth 2
        // and adds them to the set, then returns at the set end tag, whose depth 1 is <= 1. The
        // top call then reaches END_DOCUMENT and returns the set.
        int depth = parser.getDepth();
        Animation animation = null;
        while (true)
        {
            int type = parser.next();
            // stop at the end of the enclosing element or of the document
            if ((type == XmlPullParser.END_TAG && parser.getDepth() <= depth) || type == XmlPullParser.END_DOCUMENT)
            {
                return animation;
            }
            if (type != XmlPullParser.START_TAG)
            {
                continue;
            }
            String name = parser.getName();
            if (name.equals("set"))
            {
                // attrs is backed by the same parser, so each constructor reads the current
                // element's attributes at the moment it is called.
                animation = new AnimationSet(context, attrs);
                createAnimationFromXml(context, parser, (AnimationSet) animation, attrs);
            }
            else if (name.equals("alpha"))
            {
                animation = new AlphaAnimation(context, attrs);
            }
            else if (name.equals("scale"))
            {
                animation = new ScaleAnimation(context, attrs);
            }
            else if (name.equals("rotate"))
            {
                animation = new RotateAnimation(context, attrs);
            }
            else
            {
                // An unknown tag throws a RuntimeException, which getAnim's catch clauses do not
                // handle; its finally block still closes the parser.
                if (!name.equals("translate"))
                    throw new RuntimeException("Unknown animation name: " + parser.getName());
                animation = new TranslateAnimation(context, attrs);
            }
            // The top-level call has no parent and returns the last animation created at its own
            // level.
            if (parent != null)
                parent.addAnimation(animation);
        }
    }
}
