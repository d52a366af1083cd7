/*
 * Loads the country list from a JSON asset picked by the app language, and answers small lookups
 * on it. getCountryList reads the asset through readTextFromAssets, parses it as a list of
 * CountryWrapper groups and flattens every group's items into one list, which getCountryNameByCode
 * then searches. DEFAULT_COUNTRY_CODE and isInner both read DataStoreUtil.getEarth() inside
 * runBlocking, so each access blocks the calling thread until that value returns.
 */
package com.dalrator.zhixingwuyou.util

import android.content.Context
import com.blankj.utilcode.util.GsonUtils
import com.google.gson.reflect.TypeToken
import com.hjq.language.MultiLanguages
import com.dalrator.zhixingwuyou.App
import com.dalrator.zhixingwuyou.business.commom.bean.Country
import com.dalrator.zhixingwuyou.business.commom.bean.CountryWrapper
import java.io.BufferedReader
import java.io.IOException
import java.io.InputStreamReader
import java.util.Locale
import kotlinx.coroutines.runBlocking

object CountryDataManager {

    fun getCountryList(context: Context): ArrayList<Country> {
        val finialList = ArrayList<Country>()
        // Tags are matched exactly: only fr-FR selects the French file, and only zh-TW or zh-CN
        // select the Chinese one; any other tag, such as plain fr or en-US, falls through to
        // English.
        val languageTag = MultiLanguages.getAppLanguage(App.appContext).toLanguageTag()
        if (languageTag == Locale.FRANCE.toLanguageTag()) {
            val jsonStringFR = readTextFromAssets(context, "country_codes_fr.json")
            val countriesFR = GsonUtils.fromJson<ArrayList<CountryWrapper>>(jsonStringFR, object : TypeToken<ArrayList<CountryWrapper>>() {}.type)

            countriesFR.forEach {
                // !! throws NullPointerException if any wrapper's items is null; group order is
                // kept in the flattened list.
                finialList.addAll(it.items!!)
            }
        } else if (languageTag == Locale.TAIWAN.toLanguageTag() || languageTag == Locale.SIMPLIFIED_CHINESE.toLanguageTag()) {
            val jsonStringCH = readTextFromAssets(context, "country_codes_cn.json")
            val countriesCH = GsonUtils.fromJson<ArrayList<CountryWrapper>>(jsonStringCH, object : TypeToken<ArrayList<CountryWrapper>>() {}.type)

            countriesCH.forEach {
                finialList.addAll(it.items!!)
            }
        } else {
            val jsonStringEN = readTextFromAssets(context, "country_codes_en.json")
            val countriesEN = GsonUtils.fromJson<ArrayList<CountryWrapper>>(jsonStringEN, object : TypeToken<ArrayList<CountryWrapper>>() {}.type)
            countriesEN.forEach {
                finialList.addAll(it.items!!)
            }
        }
        return finialList
    }

    val DEFAULT_COUNTRY_CODE: String
        get() = runBlocking {
            // The value is read on every access and never cached: 0 gives +86, and any other value
            // gives +84.
            if (DataStoreUtil.getEarth() == 0) {
                "+86"
            } else {
                "+84"
            }
        }

    val isInner: Boolean
    get() = runBlocking {
        DataStoreUtil.getEarth() == 0
    }

    fun getCountryNameByCode(context: Context, code: String): String {
        // Re-reads and re-parses the whole asset on every call, then returns the region of the
        // first entry whose code matches, or an empty string when none does.
        val countries = getCountryList(context)
        return countries.firstOrNull { it.code == code }?.region ?: ""
    }

    fun readTextFromAssets(context: Context, fileName: String): String {
        val stringBuilder = StringBuilder()
        try {
            val inputStream = context.assets.open(fileName)
            BufferedReader(InputStreamReader(inputStream, "UTF-8")).use { reader ->
                var line: String?
                while (reader.readLine().also { line = it } != null) {
                    stringBuilder.append(line).append("\n")
                }
            }
        } catch (e: IOException) {
            e.printStackTrace()
            // A missing or unreadable asset yields an empty string instead of an exception.
            return ""
        }
        return stringBuilder.toString()
    }

}
