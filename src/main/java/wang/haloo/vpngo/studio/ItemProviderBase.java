/*
 * Abstract subclass of BaseItemProvider that adds no members of its own.
 */
package wang.haloo.vpngo.studio;

import com.chad.library.adapter.base.provider.BaseItemProvider;

public abstract class ItemProviderBase extends BaseItemProvider {
}
