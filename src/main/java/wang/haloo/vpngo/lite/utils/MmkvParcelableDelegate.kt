/*
 * A Kotlin property delegate that stores a PuppyServer in MMKV under the given key, or under the
 * property's name when the key is null, and keeps the last value in memory.
 */
package wang.haloo.vpngo.lite.utils

import com.tencent.mmkv.MMKV
import wang.haloo.vpngo.lite.vo.PuppyServer
import kotlin.properties.ReadWriteProperty
import kotlin.reflect.KProperty

class MmkvParcelableDelegate(private val mmkv: MMKV, private val key: String?, private val defaultValue: PuppyServer) :
        ReadWriteProperty<Any, PuppyServer> {
    private var cached: PuppyServer? = null

    override fun getValue(thisRef: Any, property: KProperty<*>): PuppyServer {
        // Only the first read decodes from MMKV. It falls back to defaultValue if nothing is
        // decoded, and caches the result so later reads skip storage.
        return cached ?: (mmkv.decodeParcelable(key ?: property.name, PuppyServer::class.java,
                defaultValue) ?: defaultValue).also { value ->
            cached = value
        }
    }

    override fun setValue(thisRef: Any, property: KProperty<*>, value: PuppyServer) {
        // Updating the cache alongside the write keeps the next getValue consistent without
        // decoding again.
        cached = value
        mmkv.encode(key ?: property.name, value)
    }

}
