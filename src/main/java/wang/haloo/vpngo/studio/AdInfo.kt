/*
 * Immutable description of one ad unit, handed to listeners. Its accessor functions map onto the
 * properties, and shared sets list the supported platform groups and native template codes.
 */
package wang.haloo.vpngo.studio

/**
 * What the ad layer tells its listeners about one ad unit: its unit id (code), format (type),
 * platform group, tier and ad tag.
 */
class AdInfo(
    val code: String,
    val type: String,
    val group: String,
    val tier: Int,
    val adTag: String,
) {
    fun adType(): String = type

    fun adTier(): Int = tier

    /** The ad group of the unit inside its platform: its ad tag. */
    fun adGroup(): String = adTag

    /**
     * platform() returns the group, while adGroup() returns the tag.
     */
    fun platform(): String = group

    /**
     * For example, group adMob, type banner, code u1, tier 0 and tag home print as
     * AdInfo[adMob:banner:u1 tier:0 tag:home].
     */
    override fun toString(): String = "AdInfo[$group:$type:$code tier:$tier tag:$adTag]"

    companion object {
        /** The platform groups the layer has configs for (AdMit.addGroups keeps only these). */
        @JvmStatic
        fun supportedGroups(): Set<String> = setOf("adMob", "max", "ironSource")

        /** Native template codes drawn with the alternate (on-secondary) text colours. */
        @JvmField
        val alternateColorTypes: Set<Int> = setOf(220, 221, 230, 231)

        /** Native template codes whose layout holds a media view (the medium templates). */
        @JvmField
        val mediaTypes: Set<Int> = setOf(200, 201, 202, 203, 210, 211, 212, 213, 214, 215, 220, 221, 230, 231, 241, 243, 245)
    }
}
