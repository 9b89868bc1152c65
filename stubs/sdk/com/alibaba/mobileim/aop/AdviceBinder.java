// Stand-in for the IM SDK (not served by any registry): only the members this app calls.
package com.alibaba.mobileim.aop;

import java.lang.reflect.Constructor;
import java.util.EnumMap;
import java.util.Map;

/**
 * Remembers which advice class serves each pointcut; the SDK screens make an instance through the
 * class's (Pointcut) constructor, on the main thread.
 */
public class AdviceBinder {
    private static final Map<PointCutEnum, Class<?>> bound = new EnumMap<>(PointCutEnum.class);

    public static void bindAdvice(PointCutEnum pointCut, Class<?> adviceClass) {
        bound.put(pointCut, adviceClass);
    }

    public static void blindAdvice(PointCutEnum pointCut, Class<?> adviceClass) {
        bindAdvice(pointCut, adviceClass);
    }

    /** A new instance of the advice bound to the pointcut, or null when none is bound. */
    public static Object newAdvice(PointCutEnum pointCut) {
        Class<?> adviceClass = bound.get(pointCut);
        if (adviceClass == null) {
            return null;
        }
        try {
            Constructor<?> constructor = adviceClass.getDeclaredConstructor(Pointcut.class);
            constructor.setAccessible(true);
            return constructor.newInstance(new Pointcut());
        } catch (Exception e) {
            throw new RuntimeException(e);
        }
    }
}
