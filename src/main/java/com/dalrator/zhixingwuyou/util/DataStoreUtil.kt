/*
 * Keeps app-wide values in one Preferences DataStore file named "app_base_cache", reached through
 * App.appContext: a per-user last selected device, a token, an integer under earth_cache, a search
 * history and a language. Objects are written as JSON strings through GsonUtils and parsed back
 * when read. Every getter takes the first snapshot of the data flow, so it returns the current
 * stored value and does not keep observing. saveSelectedDeviceId and saveEarth launch on
 * GlobalScope with Dispatchers.IO and return at once, so a read straight after them may not see
 * the write yet; the other writers suspend until the edit is done.
 */
package com.dalrator.zhixingwuyou.util

import android.content.Context
import androidx.datastore.core.DataStore
import androidx.datastore.preferences.core.Preferences
import androidx.datastore.preferences.core.edit
import androidx.datastore.preferences.core.intPreferencesKey
import androidx.datastore.preferences.core.stringPreferencesKey
import androidx.datastore.preferences.preferencesDataStore
import com.blankj.utilcode.util.GsonUtils
import com.google.gson.reflect.TypeToken
import com.dalrator.zhixingwuyou.App
import com.dalrator.zhixingwuyou.business.device.bean.Device
import com.dalrator.zhixingwuyou.business.user.other.AccountManager
import java.util.Locale
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.GlobalScope
import kotlinx.coroutines.flow.firstOrNull
import kotlinx.coroutines.flow.map
import kotlinx.coroutines.launch

object DataStoreUtil {
    /**
     * The delegate gives one DataStore for this file name, which every method here reaches through
     * App.appContext.
     */
    val Context.userPreferences: DataStore<Preferences> by preferencesDataStore(name = "app_base_cache")

    // token 缓存
    private val tokenCache = stringPreferencesKey("token_cache")

    private val earthCache = intPreferencesKey("earth_cache")

    private val searchHistoryCache = stringPreferencesKey("search_history_cache2")

    // 语言
    private val languageCache = stringPreferencesKey("language_cache")

    /**
     * 保存最后一次选中的设备
     */
    fun saveSelectedDeviceId(device: Device?) {
        GlobalScope.launch(Dispatchers.IO) {
            if (device == null) return@launch
            val me = AccountManager.getUserInfo()
            // The key is prefixed with the user id, so each account keeps its own last device.
            val key = stringPreferencesKey(me?.id + "_last_selected_device")
            App.appContext.userPreferences.edit {
                it[key] = GsonUtils.toJson(device)
            }
        }
    }

    suspend fun clearSelectedDeviceId() {
        val me = AccountManager.getUserInfo()
        val key = stringPreferencesKey(me?.id + "_last_selected_device")
        App.appContext.userPreferences.edit {
            // Clearing writes an empty string rather than removing the key; getDevice then returns
            // null, because the parse yields null or throws and runCatching turns both into null.
            it[key] = ""
        }
    }

    suspend fun getDevice(): Device? {
        // With no logged-in user this returns null without reading the store.
        val id = AccountManager.getUserInfo()?.id ?: return null
        val key = stringPreferencesKey(id + "_last_selected_device")
        return App.appContext.userPreferences.data.map { preferences ->
            preferences[key]
        }.firstOrNull().let {
            // A missing key or broken JSON becomes null instead of an exception.
            runCatching {
                GsonUtils.fromJson(it, Device::class.java)
            }.getOrNull()
        }
    }

    suspend fun saveToken(token: String?) {
        if (token.isNullOrEmpty()) return
        App.appContext.userPreferences.edit {
            it[tokenCache] = token
        }
    }


    fun saveEarth(earth: Int) {
        GlobalScope.launch(Dispatchers.IO) {
            App.appContext.userPreferences.edit {
                it[earthCache] = earth
            }
        }
    }

    suspend fun getEarth(): Int {
        return App.appContext.userPreferences.data.map { preferences ->
            preferences[earthCache]
        }.firstOrNull() ?: 0
    }

    suspend fun clearToken() {
        App.appContext.userPreferences.edit {
            it[tokenCache] = ""
        }
    }

    suspend fun getToken(): String? {
        return App.appContext.userPreferences.data.map { preferences ->
            preferences[tokenCache]
        }.firstOrNull()
    }


    suspend fun delSearchHistory(str: String?) {
        if (str.isNullOrEmpty()) return
        App.appContext.userPreferences.edit {
            // The stored set is read back, changed and written again inside one edit block; a
            // cleared or missing entry starts from an empty set.
            val history = getHistory() ?: mutableSetOf()
            // 查询列表中是否存在，存在则删除
            if (history.contains(str)) {
                history.remove(str)
            }
            it[searchHistoryCache] = GsonUtils.toJson(history)
        }
    }

    suspend fun clearSearchHistory() {
        App.appContext.userPreferences.edit {
            it[searchHistoryCache] = ""
        }
    }

    suspend fun saveSearchHistory(str: String?) {
        if (str.isNullOrEmpty()) return
        App.appContext.userPreferences.edit {
            val history = getHistory() ?: mutableSetOf()
            // The limit of 5 is passed to addAndKeepLatest, which updates the set before it is
            // written back.
            history.addAndKeepLatest(str, 5)
            it[searchHistoryCache] = GsonUtils.toJson(history)
        }
    }

    suspend fun getHistory(): MutableSet<String>? {
        return App.appContext.userPreferences.data.map { preferences ->
            preferences[searchHistoryCache]
        }.firstOrNull().let {
            // There is no runCatching here, so malformed JSON throws to the caller; an empty or
            // missing value lets callers fall back to a new set.
            GsonUtils.fromJson<MutableSet<String>?>(
                it,
                object : TypeToken<MutableSet<String>>() {}.type
            )
        }
    }

    suspend fun saveLanguage(locale: Locale?) {
        if (locale == null) return
        val s = GsonUtils.toJson(locale)
        if (s.isNullOrEmpty()) return
        App.appContext.userPreferences.edit {
            it[languageCache] = s
        }
    }

    suspend fun saveLanguage(json: String?) {
        if (json.isNullOrEmpty()) return
        App.appContext.userPreferences.edit {
            // The string is stored as given, so saveLanguage("auto") stores the marker that
            // getLanguage turns into null.
            it[languageCache] = json
        }
    }

    suspend fun getLanguage(): Locale? {
        val storedLanguage = App.appContext.userPreferences.data.map { preferences ->
            preferences[languageCache]
        }.firstOrNull()

        // "auto", a missing value and an unparsable value all return null, so callers cannot tell
        // them apart.
        if (storedLanguage == "auto") {
            return null
        }
        return runCatching {
            GsonUtils.fromJson(storedLanguage, Locale::class.java)
        }.getOrNull()
    }
}
