/*
 * Keeps a named count and its tag in the shared "AD_MMKV" store, and sets the count back to zero
 * when the tag from supplierTag differs from the stored one at refresh.
 */
package wang.haloo.vpngo.lite.mit.metric

import com.tencent.mmkv.MMKV
import wang.haloo.vpngo.lite.toolkit.config.IMMKV
import wang.haloo.vpngo.studio.mmkvLong
import wang.haloo.vpngo.studio.mmkvString

class AdMetricCounter(val key: String, val supplierTag: () -> String) {

    var mCount: Long by admmkv.mmkvLong(key)
    /**
     * Stored under the count's key plus ".tag", so each counter keeps its own tag next to its
     * count.
     */
    var mTag: String by admmkv.mmkvString("$key.tag", supplierTag())

    // Resets the count whenever the supplied tag (e.g. the current day) changes
    fun refresh() = this.apply {
        val currentTag = supplierTag()
        if (mTag != currentTag) {
            mCount = 0
            mTag = currentTag
        } else {
            mTag = currentTag
        }
    }

    fun increment() {
        mCount++
    }

    companion object {
        val admmkv: MMKV by lazy {
            IMMKV.mmkvWithId("AD_MMKV")
        }
    }
}
