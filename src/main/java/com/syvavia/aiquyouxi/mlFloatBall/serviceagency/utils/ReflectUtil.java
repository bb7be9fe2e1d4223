/*
 * Reflection helpers that catch and print most failures and return null. invokeMethod searches the
 * object's class chain for a declared method, and newInstance calls a no-argument constructor
 * whatever its visibility.
 */
package com.syvavia.aiquyouxi.mlFloatBall.serviceagency.utils;

import com.syvavia.aiquyouxi.mlFloatBall.serviceagency.exception.AgencyException;

import java.lang.reflect.Constructor;
import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;

public class ReflectUtil {
    /**
     * 执行method
     *
     * @param methodName @NotNull
     * @param paramTypes @Null or @NotNull
     * @param args @Null or @NotNull
     */
    public static Object invokeMethod(Object object, String methodName, Object[] args,
                                       Class[] paramTypes) {
        // Null is returned for a null object, a null or empty name, a method not found or a failed
        // invocation, and also for any void method, so callers cannot tell these cases apart.
        Object result = null;
        if (object != null && methodName != null && !methodName.isEmpty()) {
            Class cls = object.getClass();
            Method method = null;
            // Walks up from the runtime class, so a subclass declaration wins over a superclass
            // one; the loop stops before Object, so methods declared only on Object are never
            // found. A null paramTypes looks up a no-argument method.
            while (cls != Object.class) {
                try {
                    method = cls.getDeclaredMethod(methodName, paramTypes);
                    break;
                } catch (Exception e) {
                    cls = cls.getSuperclass();
                }
            }
            if (method != null) {
                method.setAccessible(true);
                try {
                    result = method.invoke(object, args);
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        }
        return result;
    }


    public static <T> T newInstance(Class<T> clazz) {
        try {
            Constructor<T> constructor = clazz.getDeclaredConstructor();
            constructor.setAccessible(true);
            return constructor.newInstance();
        } catch (NoSuchMethodException e) {
            e.printStackTrace();
        } catch (IllegalAccessException e) {
            e.printStackTrace();
        } catch (InstantiationException e) {
            e.printStackTrace();
        } catch (InvocationTargetException e) {
            // A throwing constructor is the one failure not turned into null; it surfaces as
            // AgencyException.
            e.printStackTrace();
            // run into error of instantiation.
            throw new AgencyException("Do not do strange operation in the constructor.");
        }
        return null;
    }
}
