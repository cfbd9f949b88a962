/*
 * Room database holding PuppyServer rows, exposed as one lazily built process-wide instance.
 * seedServers fills an empty table from the servers.conf text and then stores a random server as
 * the selected one in Configs; ServerItemRepository reads these rows through serverDao.
 */
package wang.haloo.vpngo.lite.core.persistent

import androidx.room.Database
import androidx.room.Room
import androidx.room.RoomDatabase
import androidx.sqlite.db.SupportSQLiteDatabase
import com.google.gson.Gson
import com.google.gson.reflect.TypeToken
import wang.haloo.vpngo.lite.toolkit.config.Configs
import wang.haloo.vpngo.lite.utils.selectedServer
import wang.haloo.vpngo.lite.vo.PuppyServer
import wang.haloo.vpngo.studio.BaseApplication
import wang.haloo.vpngo.studio.FileUtils
import wang.haloo.vpngo.studio.Logger
import wang.haloo.vpngo.studio.ServerDao

@Database(entities = [PuppyServer::class], version = 1, exportSchema = false)
abstract class AppDatabase : RoomDatabase() {

    abstract val serverDao: ServerDao

    /**
     * 服务器数据通过内置的文件读取
     */
    fun seedServers() {
        // Seeding happens only on an empty table, so repeat calls leave existing rows alone. The
        // rows from getAllByUs must not be empty, since random() throws on an empty list.
        if (serverDao.count() == 0) {
            val application = BaseApplication.instance
            val conf = FileUtils.readText(application, "servers.conf", Configs.getOrCreate(application).defaultServers())
            val listType = object : TypeToken<Array<PuppyServer>>() {}.type
            val initServerItems = Gson().fromJson<Array<PuppyServer>>(conf, listType)
            serverDao.insert(*initServerItems)
            Configs.getOrCreate(BaseApplication.instance).selectedServer =
                    serverDao.getAllByUs().random()
        }
    }

    companion object {

        /**
         * Kotlin's default lazy is synchronized, so build runs at most once even when first access
         * is concurrent.
         */
        private val instanceHolder = lazy { build() }

        val instance: AppDatabase
            get() {
                return instanceHolder.value
            }


        private fun build(): AppDatabase {
            // Main-thread queries are allowed, so seedServers and DAO calls may run on the UI
            // thread. On a schema version change with no migration, tables are dropped and
            // recreated empty, which makes seedServers seed again.
            return Room.databaseBuilder(
                    BaseApplication.instance,
                    AppDatabase::class.java,
                    "db.haloo.v3")
                .addCallback(object : RoomDatabase.Callback() {
                    override fun onCreate(db: SupportSQLiteDatabase) {
                        Logger.log("初始化本地数据库")
                        super.onCreate(db)
                    }

                    override fun onOpen(db: SupportSQLiteDatabase) {
                        super.onOpen(db)
                    }
                })
                .allowMainThreadQueries()
                .fallbackToDestructiveMigration().build()
        }
    }
}
