package wang.haloo.vpngo.studio

import com.chad.library.adapter.base.BaseQuickAdapter

/** The adapter a server-list click listener receives. */
typealias ServerBaseAdapter = BaseQuickAdapter<*, *>
