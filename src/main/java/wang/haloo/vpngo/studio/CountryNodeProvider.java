/*
 * Renders country header rows in a node-based recycler adapter as view type 3. The row's text
 * shows the country name followed by the number of servers in that group. The adapter matches each
 * node's view type to this provider, inflates layoutId, and then calls convert for each row.
 */
package wang.haloo.vpngo.studio;

import com.chad.library.adapter.base.entity.node.BaseNode;
import com.chad.library.adapter.base.provider.BaseNodeProvider;
import com.chad.library.adapter.base.viewholder.BaseViewHolder;
import kotlin.jvm.internal.Intrinsics;

public final class CountryNodeProvider extends BaseNodeProvider {
    public final int itemViewType;
    public final int layoutId;

    public CountryNodeProvider() {
        // Must match the view type the adapter assigns to country nodes; otherwise this provider
        // is not chosen for them.
        itemViewType = 3;
        layoutId = LayoutRes.recycler_puppy_country;
    }

    @Override
    public int getItemViewType() {
        return itemViewType;
    }

    @Override
    public int getLayoutId() {
        return layoutId;
    }

    @Override
    public void convert(BaseViewHolder baseViewHolder, BaseNode item) {
        convertCountryItem(baseViewHolder, item);
    }

    public void convertCountryItem(BaseViewHolder baseViewHolder, BaseNode baseNode) {
        Intrinsics.checkNotNullParameter(baseViewHolder, "helper");
        Intrinsics.checkNotNullParameter(baseNode, "item");
        // The cast fails with ClassCastException for any node that is not a ServerGroup.
        ServerGroup serverGroup = (ServerGroup) baseNode;
        // A group whose country name is "Japan" and which has 5 child nodes shows "Japan(5)".
        baseViewHolder.setText(IdRes.country_name, CountryUtilsKt.countryName(serverGroup.getCountry()) + "(" + serverGroup.getChildNode().size() + ")");
    }
}
