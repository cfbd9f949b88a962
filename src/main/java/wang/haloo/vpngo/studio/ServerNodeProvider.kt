package wang.haloo.vpngo.studio

import com.chad.library.adapter.base.entity.node.BaseNode
import com.chad.library.adapter.base.provider.BaseNodeProvider
import com.chad.library.adapter.base.viewholder.BaseViewHolder
import com.google.android.material.radiobutton.MaterialRadioButton
import wang.haloo.vpngo.lite.R
import wang.haloo.vpngo.lite.vo.PuppyServer

/**
 * Server rows of the server list (view type 4): flag, name, and a radio button checked on the
 * selected server.
 */
class ServerNodeProvider : BaseNodeProvider() {
    override val itemViewType: Int = 4
    override val layoutId: Int = R.layout.recycler_puppy_server

    override fun convert(helper: BaseViewHolder, item: BaseNode) {
        val server = item as PuppyServer
        helper.setImageResource(R.id.server_flag, countryFlag(server.country))
        helper.setText(R.id.server_name, server.name)
        helper.getView<MaterialRadioButton>(R.id.server_select).isChecked = server.selected
    }
}
