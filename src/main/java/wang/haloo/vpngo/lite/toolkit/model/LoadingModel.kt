/*
 * A Serializable value holding an activity class, a text that defaults to "loading..." and a time
 * in milliseconds that defaults to 4000, with two string keys in its companion.
 */
package wang.haloo.vpngo.lite.toolkit.model

import androidx.appcompat.app.AppCompatActivity
import java.io.Serializable

data class LoadingModel<T : AppCompatActivity>(
    val targetActivity: Class<T>,
    val text: String = "loading...",
    val timeMillis: Long = 4000
) : Serializable {

    companion object {

        @JvmStatic
        val KEY_LOADING: String = "LOADING"

        @JvmStatic
        val KEY_FROM_LOAD: String = "FROM.LOADING"
    }
}
