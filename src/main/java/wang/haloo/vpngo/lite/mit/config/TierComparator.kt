/*
 * Orders ad parameters by ascending tier alone, ignoring weight, for selectParameters' final sort.
 */
package wang.haloo.vpngo.lite.mit.config

import java.util.Comparator
import wang.haloo.vpngo.lite.mit.config.model.AdParameter

internal class TierComparator : Comparator<AdParameter> {
    override fun compare(a: AdParameter, b: AdParameter) = compareValues(a.tier, b.tier)
}
