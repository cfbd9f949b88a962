package wang.haloo.vpngo.studio

import android.view.View
import com.chad.library.adapter.base.BaseNodeAdapter
import com.chad.library.adapter.base.entity.node.BaseNode

/**
 * The server list: country rows (CountryNodeProvider, type 3) with their server rows
 * (ServerNodeProvider, type 4) below. A tap on a country row collapses or expands it; a tap on a
 * server row goes to the item click listener.
 */
class ServerSelectAdapter : BaseNodeAdapter() {
    init {
        addNodeProvider(CountryNodeProvider())
        addNodeProvider(ServerNodeProvider())
    }

    override fun getItemType(data: List<BaseNode>, position: Int): Int =
        if (data[position] is ServerGroup) 3 else 4

    fun setGroups(groups: ArrayList<ServerGroup>) = setList(groups)

    override fun setOnItemClick(v: View, position: Int) {
        if (data[position] is ServerGroup) expandOrCollapse(position) else super.setOnItemClick(v, position)
    }
}
