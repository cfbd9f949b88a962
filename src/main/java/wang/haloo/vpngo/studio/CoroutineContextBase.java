/*
 * Base for context objects that look up values by ContextKey. Holds an insertion-ordered map of
 * elements and exposes one shared empty context.
 */
package wang.haloo.vpngo.studio;

import java.util.LinkedHashMap;
import java.util.Map;

import kotlin.jvm.internal.Intrinsics;

public abstract class CoroutineContextBase {
    /**
     * LinkedHashMap keeps entries in the order they were inserted.
     */
    public final Map<ContextKey, Object> elements = new LinkedHashMap();

    public static final class EmptyContext extends CoroutineContextBase {
        public static final EmptyContext INSTANCE = new EmptyContext();

        @Override
        public Object get(ContextKey key) {
            Intrinsics.checkNotNullParameter(key, "key");
            return null;
        }
    }

    public abstract Object get(ContextKey key);

    public final Map<ContextKey, Object> getElements() {
        return this.elements;
    }

    public interface ContextKey {
    }
}
