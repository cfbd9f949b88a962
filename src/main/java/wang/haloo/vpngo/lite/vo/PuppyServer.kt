/*
 * A server record that is both a Room row in the "servers" table and a Parcelable. Parcels carry
 * the seven constructor fields in the fixed order id, country, city, name, ip, port, type. The
 * @Ignore fields (recommend, selected, unLock, ping) are not stored by Room, not parceled, and not
 * compared by equals or hashCode. So a copy restored from MMKV or a parcel starts with their
 * defaults and a fresh ping.
 */
package wang.haloo.vpngo.lite.vo

import android.os.Parcel
import android.os.Parcelable
import androidx.annotation.Keep
import androidx.room.Entity
import androidx.room.Ignore
import androidx.room.PrimaryKey
import java.io.Serializable
import wang.haloo.vpngo.studio.TreeNode

@Keep
@Entity(tableName = "servers")
data class PuppyServer(
        @PrimaryKey val id: Int = 0,
        val country: String,
        val city: String,
        val name: String,
        val ip: String,
        val port: Int,
        val type: Int = 1
) : TreeNode(), Serializable, Parcelable {

    @Ignore var recommend = false
    @Ignore var selected = false
    @Ignore var unLock = 0 // 是否解锁
    /**
     * A new value from 15 to 45 inclusive is drawn on every construction, including when
     * createFromParcel rebuilds the object.
     */
    @Ignore var ping = (15..45).random()
    @Ignore
    override val childNode: MutableList<com.chad.library.adapter.base.entity.node.BaseNode>? = null

    override fun describeContents(): Int {
        return 0
    }

    /**
     * The write order must match the read order in ServerCreator.createFromParcel field for field,
     * or values land in the wrong properties.
     */
    override fun writeToParcel(out: Parcel, flags: Int) {
        out.writeInt(id)
        out.writeString(country)
        out.writeString(city)
        out.writeString(name)
        out.writeString(ip)
        out.writeInt(port)
        out.writeInt(type)
    }

    /**
     * Only constructor fields count. Two instances that differ just in ping, selected or unLock
     * are equal.
     */
    override fun equals(other: Any?): Boolean {
        if (this === other) return true
        if (other !is PuppyServer) return false

        if (id != other.id) return false
        if (country != other.country) return false
        if (city != other.city) return false
        if (name != other.name) return false
        if (ip != other.ip) return false
        if (port != other.port) return false
        if (type != other.type) return false

        return true
    }

    /**
     * This uses the same fields as equals, so equal servers hash alike.
     */
    override fun hashCode(): Int {
        var result = id
        result = 31 * result + country.hashCode()
        result = 31 * result + city.hashCode()
        result = 31 * result + name.hashCode()
        result = 31 * result + ip.hashCode()
        result = 31 * result + port
        result = 31 * result + type
        return result
    }

    override fun toString(): String {
        return "id:${id}, name:${name}, country:${country}, city:${city}, ip:${ip}, port:${port}, type:${type}, ping:$ping, lock:$unLock"
    }

    class ServerCreator : Parcelable.Creator<PuppyServer> {
        /**
         * The reads follow writeToParcel's order. The non-null assertions throw if a string slot
         * holds null.
         */
        override fun createFromParcel(parcel: Parcel): PuppyServer = PuppyServer(
                parcel.readInt(), parcel.readString()!!, parcel.readString()!!,
                parcel.readString()!!, parcel.readString()!!, parcel.readInt(), parcel.readInt())

        override fun newArray(size: Int): Array<PuppyServer?> = arrayOfNulls(size)
    }

    companion object {
        @JvmField
        val CREATOR: Parcelable.Creator<PuppyServer> = ServerCreator()
    }

}
