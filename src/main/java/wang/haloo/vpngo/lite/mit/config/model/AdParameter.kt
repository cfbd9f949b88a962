/*
 * Describes one ad slot by code, type and tag, with mutable group, tier, weight and load-counter
 * values and a lazily created, insertion-ordered map of extra string parameters; the override of
 * weight() reports the weight field.
 */
package wang.haloo.vpngo.lite.mit.config.model

import wang.haloo.vpngo.studio.AdSlot

class AdParameter(val code: String, val type: String, val adTag: String)
    : AdSlot() {
    var group = 0
    var tier = 3
    var weight = 1
    var maxLoadCounter = 0
    val parameters: MutableMap<String, String> by lazy { LinkedHashMap() }

    /**
     * A repeated key keeps its last value; returning this lets calls chain.
     */
    fun addParameters(vararg extraParameters: Pair<String, String>): AdParameter {
        for (pair in extraParameters) {
            parameters[pair.first] = pair.second
        }
        return this
    }

    override fun weight() = weight

    override fun toString(): String {
        return "AdParameter ==> [group:${slotGroup()} , type:$type , code:$code , tier:$tier , weight:${weight()}]"
    }
}
