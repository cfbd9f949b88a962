package wang.haloo.vpngo.studio

import com.chad.library.adapter.base.entity.node.BaseNode

/**
 * Base of the server list's entries: a node of the list's node adapter (ServerSelectAdapter).
 */
abstract class TreeNode : BaseNode()
