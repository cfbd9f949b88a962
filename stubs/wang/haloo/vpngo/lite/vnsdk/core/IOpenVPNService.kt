// Stand-in for the OpenVPN client library's service interface (wang.haloo.vpngo.lite.vnsdk.core,
// an AIDL interface there): the in-process binder OpenVPNService returns for its START_SERVICE action.
package wang.haloo.vpngo.lite.vnsdk.core

import android.os.Binder
import android.os.IBinder
import android.os.IInterface
import android.os.RemoteException

interface IOpenVPNService : IInterface {

    @Throws(RemoteException::class)
    fun stopVPN(replaceConnection: Boolean): Boolean

    /**
     * Lacks the onTransact and Proxy that an AIDL-generated Stub has, so only callers in the same
     * process reach stopVPN.
     */
    abstract class Stub : Binder(), IOpenVPNService {
        init {
            attachInterface(this, DESCRIPTOR)
        }

        override fun asBinder(): IBinder = this

        companion object {
            private const val DESCRIPTOR = "wang.haloo.vpngo.lite.vnsdk.core.IOpenVPNService"

            /** The service runs in the app's process, so its binder is the local Stub (null for any other binder). */
            @JvmStatic
            fun asInterface(binder: IBinder?): IOpenVPNService? =
                binder?.queryLocalInterface(DESCRIPTOR) as? IOpenVPNService
        }
    }
}
