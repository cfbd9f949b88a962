/*
 * Lets several activities share view models under a string key. shareViewModels takes or creates
 * the VMStore kept under that key in viewModelCache and registers the calling activity on it. It
 * returns a ViewModelLazy that reads the store's ViewModelStore, and the given factory or
 * VMFactory, on first access. Each VMStore watches its hosts and clears its view models when the
 * last one is destroyed for good.
 */
package wang.haloo.vpngo.lite.toolkit.extends_

import android.app.Activity
import androidx.activity.ComponentActivity
import androidx.lifecycle.Lifecycle
import androidx.lifecycle.LifecycleEventObserver
import androidx.lifecycle.LifecycleOwner
import androidx.lifecycle.ViewModel
import androidx.lifecycle.ViewModelLazy
import androidx.lifecycle.ViewModelProvider
import androidx.lifecycle.ViewModelStore
import androidx.lifecycle.ViewModelStoreOwner
import wang.haloo.vpngo.lite.toolkit.usecase.ISetupInitializer

/**
 * view model cache
 */
val viewModelCache: HashMap<String, VMStore> = HashMap()

val VMFactory: ViewModelProvider.Factory by lazy {
    ViewModelProvider.AndroidViewModelFactory.getInstance(ISetupInitializer.getApplication())
}

/**
 * A view model store shared by the screens registered on it; its view models are cleared once
 * every registered screen is destroyed (not when one is only recreated for a configuration change).
 */
class VMStore : ViewModelStoreOwner {
    private val hosts = HashSet<LifecycleOwner>()

    override val viewModelStore = ViewModelStore()

    fun register(host: LifecycleOwner) {
        // add returns false for a host already registered, so each host gets exactly one observer.
        if (!hosts.add(host)) return
        host.lifecycle.addObserver(object : LifecycleEventObserver {
            override fun onStateChanged(source: LifecycleOwner, event: Lifecycle.Event) {
                if (event != Lifecycle.Event.ON_DESTROY) return
                source.lifecycle.removeObserver(this)
                hosts.remove(source)
                // A host that is not an Activity counts as gone for good; an activity that is only
                // being recreated leaves the models in place for a later registration.
                if (hosts.isEmpty() && (source as? Activity)?.isChangingConfigurations != true) {
                    viewModelStore.clear()
                }
            }
        })
    }
}

/** The view model of type VM kept in the store shared under key. */
inline fun <reified VM : ViewModel> ComponentActivity.shareViewModels(
    key: String,
    factory: ViewModelProvider.Factory? = null
): Lazy<VM> {
    val store = viewModelCache.getOrPut(key) { VMStore() }
    store.register(this)
    return ViewModelLazy(VM::class, { store.viewModelStore }, { factory ?: VMFactory })
}
