/*
 * Defines a coroutine-context element that receives errors and is stored under the shared Key
 * singleton, so a context can look it up.
 */
package wang.haloo.vpngo.studio;

import java.lang.reflect.InvocationTargetException;

import kotlin.coroutines.CoroutineContext;

public interface ExceptionHandler extends CoroutineContext.Element {
    public static final Key KEY = Key.INSTANCE;

    void handleException(CoroutineContext coroutineContext, Throwable error) throws IllegalAccessException, InvocationTargetException;

    /**
     * The single INSTANCE serves as the lookup key for this element type in a CoroutineContext.
     */
    final class Key implements CoroutineContext.Key {
        public static final Key INSTANCE = new Key();
    }
}
