/*
 * Reads and writes typed values in a private SharedPreferences file whose name is built from the
 * package name and a space. Strings, numbers, booleans and string sets use the native preference
 * calls, and any other value is stored as Gson JSON. The companion keeps one shared instance,
 * which init must set before instance is read.
 */
package wang.haloo.vpngo.lite.toolkit.config

import android.content.Context
import com.google.gson.Gson

/**
 * With the default space and package com.x, the file is com.x.spkv.ket.haloo.v1.
 */
class ISPKV(context: Context, space: String = "spkv") {
    private val sharedPreferencesLazy =
        lazy { context.getSharedPreferences("${context.packageName}.$space.ket.haloo.v1", Context.MODE_PRIVATE) }
    private val sharedPreferences by sharedPreferencesLazy

    private val gsonLazy = lazy { Gson() }
    private val gson by gsonLazy

    /**
     * The array is kept as a JSON string, and the given default is returned when the key is
     * absent.
     */
    private fun getIntArray(s: String, ints: IntArray): IntArray {
        val string = sharedPreferences.getString(s, null)
        val stored: IntArray? = if (string != null) {
            gson.fromJson(string, IntArray::class.java)
        } else {
            null
        }
        return stored ?: ints
    }

    /**
     * The runtime type of def picks the preference call, so def must be non-null: a null def
     * reaches the else branch, where def!! throws.
     */
    operator fun get(key: String, def: Any?): Any? =
        when (def) {
            is String -> sharedPreferences.getString(key, def) ?: def
            is Int -> sharedPreferences.getInt(key, def)
            is Float -> sharedPreferences.getFloat(key, def)
            is Long -> sharedPreferences.getLong(key, def)
            is Boolean -> sharedPreferences.getBoolean(key, def)
            is IntArray -> getIntArray(key, def)
            is Set<*> -> sharedPreferences.getStringSet(key, def as Set<String>)
            else -> gson.fromJson(sharedPreferences.getString(key, gson.toJson(def)), def!!.javaClass)
        }

    fun put(key: String, value: Any?) {
        val edit = sharedPreferences.edit()
        (when (value) {
            is String -> edit.putString(key, value)
            is Int -> edit.putInt(key, value)
            is Float -> edit.putFloat(key, value)
            is Long -> edit.putLong(key, value)
            is Boolean -> edit.putBoolean(key, value)
            is Set<*> -> edit.putStringSet(key, value as Set<String>)
            else -> edit.putString(key, gson.toJson(value))
        }).apply()
    }

    companion object {
        lateinit var instance: ISPKV

        fun init(context: Context) {
            instance = ISPKV(context)
        }

        /**
         * Each space gets its own preference file, separate from the shared instance.
         */
        fun create(context: Context, space: String) = ISPKV(context, space)
    }
}
