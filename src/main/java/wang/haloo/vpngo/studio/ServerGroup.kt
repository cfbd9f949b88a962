package wang.haloo.vpngo.studio

import com.chad.library.adapter.base.entity.node.BaseExpandNode
import com.chad.library.adapter.base.entity.node.BaseNode

/**
 * One country of the server list; its children are that country's servers. Shown expanded.
 * Equal by country, so grouping servers by ServerGroup keys makes one group per country.
 */
class ServerGroup(val country: String) : BaseExpandNode() {
    override val childNode: MutableList<BaseNode> = ArrayList()

    override fun equals(other: Any?): Boolean = other is ServerGroup && other.country == country

    override fun hashCode(): Int = country.hashCode()
}
