/*
 * Repository singleton that loads servers through fire on Dispatchers.IO. It marks each row
 * selected when its id matches the server saved in Configs.
 */
package wang.haloo.vpngo.lite.core.persistent

import kotlinx.coroutines.Dispatchers
import wang.haloo.vpngo.lite.toolkit.core.AbsRepository
import wang.haloo.vpngo.lite.toolkit.config.Configs
import wang.haloo.vpngo.lite.utils.selectedServer
import wang.haloo.vpngo.studio.BaseApplication
import wang.haloo.vpngo.studio.ServerDao

class ServerItemRepository : AbsRepository() {

    companion object {
        val instance = ServerItemRepository()
    }

    private val dao: ServerDao = AppDatabase.instance.serverDao

    fun getAllServers() = fire(Dispatchers.IO) {
        val allServers = dao.getAll()
        allServers.forEach {
            it.apply {
                selected = Configs.getOrCreate(BaseApplication.instance).selectedServer.id == this.id
                // The ping is a random value from 45 to 70 inclusive, not a measurement, so it
                // changes on every call.
                ping = (45..70).random()
            }
        }
        Result.success(allServers)
    }

    /**
     * Applies the same decoration as getAllServers to the rows that getAllByUs returns.
     */
    fun getAllServersByUs() = fire(Dispatchers.IO) {
        val allServers = dao.getAllByUs()
        allServers.forEach {
            it.apply {
                selected = Configs.getOrCreate(BaseApplication.instance).selectedServer.id == this.id
                ping = (45..70).random()
            }
        }
        Result.success(allServers)
    }
}
