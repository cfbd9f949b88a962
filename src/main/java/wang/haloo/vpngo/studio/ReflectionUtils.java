/*
 * Wraps class loading, method lookup and method invocation so that every failure comes back as
 * null. Each method first asks CrashGuard whether this class is marked as crashing and, if so,
 * returns null without doing any reflection. The expected checked exceptions for a missing class,
 * a missing method or a failed call are swallowed quietly. Any other Throwable is passed to
 * CrashGuard.report before null is returned. Callers must therefore null-check every result.
 */
package wang.haloo.vpngo.studio;

import android.content.Context;

import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;
import java.util.Arrays;

public final class ReflectionUtils {

    public static final ReflectionUtils INSTANCE = new ReflectionUtils();

    public static final Class<?> forNameSafe(String className) {
        if (CrashGuard.isCrashing(ReflectionUtils.class)) return null;
        try {
            try {
                return Class.forName(className);
            } catch (ClassNotFoundException ignored) { }
            return null;
        } catch (Throwable th) {
            CrashGuard.report(th, ReflectionUtils.class);
            return null;
        }
    }

    /**
     * Unlike forNameSafe, this resolves the name through the given context's class loader rather
     * than the caller's.
     */
    public static final Class<?> loadClassSafe(Context context, String className) {
        if (CrashGuard.isCrashing(ReflectionUtils.class)) return null;
        try {
            try {
                return context.getClassLoader().loadClass(className);
            } catch (ClassNotFoundException ignored) { }
            return null;
        } catch (Throwable th) {
            CrashGuard.report(th, ReflectionUtils.class);
            return null;
        }
    }

    /**
     * getDeclaredMethod finds methods of any visibility declared on clazz itself, but not
     * inherited ones.
     */
    public static final Method getDeclaredMethodSafe(Class<?> clazz, String methodName, Class<?>... args) {
        if (CrashGuard.isCrashing(ReflectionUtils.class)) return null;
        try {
            try {
                return clazz.getDeclaredMethod(methodName, Arrays.copyOf(args, args.length));
            } catch (NoSuchMethodException ignored) { }
            return null;
        } catch (Throwable th) {
            CrashGuard.report(th, ReflectionUtils.class);
            return null;
        }
    }

    /**
     * getMethod finds only public methods, including those inherited from superclasses and
     * interfaces.
     */
    public static final Method getMethodSafe(Class<?> clazz, String methodName, Class<?>... args) {
        if (CrashGuard.isCrashing(ReflectionUtils.class)) return null;
        try {
            try {
                return clazz.getMethod(methodName, Arrays.copyOf(args, args.length));
            } catch (NoSuchMethodException ignored) { }
            return null;
        } catch (Throwable th) {
            CrashGuard.report(th, ReflectionUtils.class);
            return null;
        }
    }

    public static final Object invokeMethodSafe(Class<?> clazz, Method method, Object obj, Object... args) {
        if (CrashGuard.isCrashing(ReflectionUtils.class)) return null;
        try {
            try {
                // A non-null obj is checked with clazz.cast, so a wrong type throws
                // ClassCastException, which the outer catch reports. A null obj is passed through
                // unchanged, as for a static method.
                return method.invoke(obj != null ? clazz.cast(obj) : obj, Arrays.copyOf(args, args.length));
            } catch (IllegalAccessException | InvocationTargetException ignored) { }
            return null;
        } catch (Throwable th) {
            CrashGuard.report(th, ReflectionUtils.class);
            return null;
        }
    }
}
