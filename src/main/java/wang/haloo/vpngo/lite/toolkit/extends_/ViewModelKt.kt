package wang.haloo.vpngo.lite.toolkit.extends_

import androidx.lifecycle.ViewModelProvider
import wang.haloo.vpngo.lite.toolkit.usecase.ISetupInitializer

/**
 * view model cache
 */
val viewModelCache: HashMap<String, Any> = HashMap()

val VMFactory: ViewModelProvider.Factory by lazy {
    ViewModelProvider.AndroidViewModelFactory.getInstance(ISetupInitializer.getApplication())
}
