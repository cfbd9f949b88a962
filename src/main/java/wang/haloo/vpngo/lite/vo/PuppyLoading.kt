/*
 * Describes a loading screen shown before opening targetActivity, with its message, its longest
 * display time in ms and its string extras. It is Serializable, so it can be put into an Intent.
 */
package wang.haloo.vpngo.lite.vo

import androidx.appcompat.app.AppCompatActivity
import java.io.Serializable

data class PuppyLoading<T : AppCompatActivity>(
    val targetActivity: Class<T>,
    val text: String = "Loading,Please wait a moment...",
    val timeMillis: Long = 4000,//loading最长的展示时间
    val params: Map<String, String> = emptyMap()//如果intent需要传参的话
) : Serializable
