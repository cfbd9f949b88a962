package wang.haloo.vpngo.studio

import androidx.room.Dao
import androidx.room.Insert
import androidx.room.OnConflictStrategy
import androidx.room.Query
import wang.haloo.vpngo.lite.vo.PuppyServer

/**
 * The server catalogue table.
 */
@Dao
abstract class ServerDao {
    @Query("SELECT COUNT(*) FROM servers")
    abstract fun count(): Int

    @Insert(onConflict = OnConflictStrategy.REPLACE)
    abstract fun insert(vararg servers: PuppyServer)

    @Query("SELECT * FROM servers")
    abstract fun getAll(): List<PuppyServer>

    @Query("SELECT * FROM servers WHERE country = :country")
    abstract fun getAllByCountry(country: String): List<PuppyServer>

    fun getAllByUs(): List<PuppyServer> = getAllByCountry("US")
}
