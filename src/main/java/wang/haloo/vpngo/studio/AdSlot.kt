/*
 * Base for ad unit entries: records the owning platform group and makes each subclass supply its
 * weight.
 */
package wang.haloo.vpngo.studio

/**
 * Base of an ad unit entry (AdParameter): the platform group it belongs to, set when a platform
 * config adds it, and its weight.
 */
abstract class AdSlot {
    /** The platform group ("adMob", ...) of the unit; AdvertItem.addParameter sets it. */
    var platform: String = ""

    fun slotGroup(): String = platform

    abstract fun weight(): Int
}
