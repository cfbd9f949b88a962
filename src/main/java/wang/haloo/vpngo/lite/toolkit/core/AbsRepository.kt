/*
 * Wraps a suspending block in a LiveData that emits one Result. Any Exception thrown by the block
 * becomes Result.failure, so it does not propagate.
 */
package wang.haloo.vpngo.lite.toolkit.core

import androidx.lifecycle.LiveData
import androidx.lifecycle.liveData
import kotlin.coroutines.CoroutineContext

abstract class AbsRepository {

    fun <T> fire(context: CoroutineContext, block: suspend () -> Result<T>): LiveData<Result<T>> =
        liveData(context) {
            val result = try {
                block.invoke()
            } catch (e: Exception) {
                Result.failure<T>(e)
            }
            emit(result)
        }
}
