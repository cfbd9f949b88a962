/*
 * Hands out one event flow per string key and caches it in a map under a lock. register collects
 * events in the owner's lifecycleScope and observes its lifecycle. onDestroy drops the cached bus
 * when it has no collectors left.
 */
package wang.haloo.vpngo.lite.toolkit.core

import androidx.lifecycle.DefaultLifecycleObserver
import androidx.lifecycle.LifecycleOwner
import androidx.lifecycle.lifecycleScope
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.channels.BufferOverflow
import kotlinx.coroutines.flow.MutableSharedFlow
import kotlinx.coroutines.flow.asSharedFlow
import kotlinx.coroutines.launch
import wang.haloo.vpngo.studio.Logger

/**
 * 事件Bus，自动在页面关闭后释放Flow
 */
object FlowBus {

    private val eventBuses = mutableMapOf<String, EventBus<Any?>>()

    private val stickEventBuses = mutableMapOf<String, StickEventBus<Any?>>()

    @Synchronized
    fun <T> getEventBus(key: String): EventBus<T> {
        // Each key yields the same bus. The cast is unchecked, so using the same key with a
        // different T is not caught here.
        return eventBuses.getOrPut(key) {
            EventBus(key)
        } as EventBus<T>
    }

    open class EventBus<T>(val key: String) : DefaultLifecycleObserver {

        /**
         * With no replay, an event posted while nobody collects is lost. The one-slot buffer with
         * DROP_OLDEST keeps emit from suspending, but a slow collector misses older events.
         */
        open fun createEvents() = MutableSharedFlow<T>(
            replay = 0,
            extraBufferCapacity = 1,
            BufferOverflow.DROP_OLDEST
        )

        private val eventsLazy = lazy {
            createEvents()
        }

        val events by eventsLazy

        private val sharedFlow = events.asSharedFlow()

        /**
         * The event is emitted only if this scope is still active when the launched coroutine
         * runs.
         */
        fun post(scope: CoroutineScope, event: T) {
            scope.launch {
                events.emit(event)
            }
        }

        fun register(lifecycleOwner: LifecycleOwner, action: (T) -> Unit) {
            lifecycleOwner.lifecycle.addObserver(this)
            lifecycleOwner.lifecycleScope.launch {
                sharedFlow.collect {
                    // Catching here keeps one failing action from ending the collection for later
                    // events.
                    try {
                        action.invoke(it)
                    } catch (e: Exception) {
                        e.printStackTrace()
                        Logger.error("FlowBus - Error:$e")
                    }

                }
            }
        }

        override fun onDestroy(owner: LifecycleOwner) {
            Logger.debug("FlowBus - 自动onDestroy")
            // Drop the bus once nobody collects it any more, under the lock getEventBus holds
            synchronized(FlowBus) {
                // A later getEventBus for the same key creates a new bus, so anyone still holding
                // the old one no longer shares events with it.
                if (events.subscriptionCount.value <= 0) {
                    eventBuses.remove(key)
                }
            }
        }
    }

    class StickEventBus<T>(key: String) : EventBus<T>(key) {
        override fun createEvents(): MutableSharedFlow<T> {
            // replay = 1 gives each new collector the latest event at once.
            return MutableSharedFlow<T>(
                replay = 1,
                extraBufferCapacity = 1,
                BufferOverflow.DROP_OLDEST
            )
        }
    }
}
