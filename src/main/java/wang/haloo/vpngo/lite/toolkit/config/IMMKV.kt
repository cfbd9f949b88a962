/*
 * Wraps the MMKV default instance with typed get and set helpers that choose the decode or encode
 * call from the runtime type of the value passed. initialize has to run before mmkv is first read,
 * because the default instance is created lazily on that first read and MMKV must be initialized
 * before then. getData and setData work only on that default instance, while mmkvWithId returns a
 * separate named instance.
 */
package wang.haloo.vpngo.lite.toolkit.config

import android.content.Context
import android.os.Parcelable
import androidx.annotation.Keep
import com.tencent.mmkv.MMKV

class IMMKV {
    companion object {
        /**
         * Created on the first read of mmkv and reused afterwards.
         */
        private val mmkvLazy = lazy { MMKV.defaultMMKV() }
        val mmkv: MMKV
            get() = mmkvLazy.value

        fun initialize(context: Context) {
            MMKV.initialize(context)
        }

        fun mmkvWithId(space: String): MMKV {
            return MMKV.mmkvWithID(space)
        }

        @Keep
        @JvmStatic
        fun <T> getData(key: String, defaultValue: T): T {
            // The runtime type of the default picks the decoder, so getData("k", 0) reads an Int
            // and getData("k", 0L) reads a Long; a null default or an unsupported type such as a
            // List reaches the else branch and throws.
            val res: Any = when (defaultValue) {
                is Int -> {
                    mmkv.decodeInt(key, defaultValue)
                }

                is Long -> {
                    mmkv.decodeLong(key, defaultValue)
                }

                is Float -> {
                    mmkv.decodeFloat(key, defaultValue)
                }

                is Double -> {
                    mmkv.decodeDouble(key, defaultValue)
                }

                is String -> {
                    // decodeString can return null, so the default is substituted.
                    mmkv.decodeString(key, defaultValue) ?: defaultValue
                }

                is Boolean -> {
                    mmkv.decodeBool(key, defaultValue)
                }

                is Parcelable -> {
                    val parcelable: Parcelable = defaultValue
                    // The default's own class is used to rebuild the stored parcel, and the
                    // default itself is returned when nothing is stored.
                    mmkv.decodeParcelable(key, parcelable.javaClass, parcelable) ?: parcelable
                }

                else -> throw IllegalArgumentException("This type can be get from Preferences")
            }
            // Unchecked cast; each branch yields a value of the same type as the default.
            return res as T
        }

        @Keep
        @JvmStatic
        fun <T> setData(key: String, data: T): Boolean {
            // The branches only select the typed encode overload; the value returned is the
            // Boolean result of MMKV's encode.
            val editor = when (data) {
                is Int -> {
                    mmkv.encode(key, data)
                }

                is Long -> {
                    mmkv.encode(key, data)
                }

                is Float -> {
                    mmkv.encode(key, data)
                }

                is Double -> {
                    mmkv.encode(key, data)
                }

                is String -> {
                    mmkv.encode(key, data)
                }

                is Boolean -> {
                    mmkv.encode(key, data)
                }

                is Parcelable -> {
                    mmkv.encode(key, data)
                }

                else -> throw IllegalArgumentException("This type can be set from Preferences")
            }
            return editor
        }
    }
}
