/*
 * Checks three rules. The stored earth value sets the default dialing code and isInner. A two-node
 * CountryLocation chain survives a Parcel round trip whichever node is written. The app language
 * set through MultiLanguages drives the country names and the Accept-Language header that
 * Backend.server records.
 */
package com.dalrator.zhixingwuyou.util

import android.os.Parcel
import com.dalrator.zhixingwuyou.App
import com.dalrator.zhixingwuyou.business.commom.bean.CountryLocation
import com.dalrator.zhixingwuyou.AppDriver
import com.dalrator.zhixingwuyou.freshInstall
import com.dalrator.zhixingwuyou.net.NetManager
import com.hjq.language.MultiLanguages
import kotlinx.coroutines.runBlocking
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import standin.harness.AppTestRunner
import standin.harness.Backend
import java.util.Locale

/** The region rules (util/CountryDataManager, the picked place), and the language rules the requests and lists follow. */
@RunWith(AppTestRunner::class)
class RegionLanguageRulesTest {
    @Test
    fun anyEarthButMainlandIsInternational() {
        freshInstall()
        // Earth 0 gives +86 and isInner true, while 1 and 2 both give +84 and isInner false.
        for ((earth, code) in listOf(0 to "+86", 1 to "+84", 2 to "+84")) {
            DataStoreUtil.saveEarth(earth)
            // The checks run only once getEarth reads the saved value back, so they never see the
            // previous earth.
            AppDriver.waitUntil { runBlocking { DataStoreUtil.getEarth() } == earth }
            assertEquals(code, CountryDataManager.DEFAULT_COUNTRY_CODE)
            assertEquals(earth == 0, CountryDataManager.isInner)
        }
    }

    @Test
    fun aPickedPlaceCrossesAParcelWithItsTwoWayLinks() {
        // The place screen links the levels it drills into both ways, China <-> Beijing.
        val china = CountryLocation(geonameId = 1814991, name = "China", countryName = "China")
        val beijing = CountryLocation(geonameId = 2038349, name = "Beijing", countryName = "China", pre = china)
        china.next = beijing
        // Each node is written on its own. Writing Beijing must carry China through pre, and
        // writing China must carry Beijing through next.
        for (node in listOf(china, beijing)) {
            val parcel = Parcel.obtain()
            node.writeToParcel(parcel, 0)
            parcel.setDataPosition(0)
            val back = CountryLocation.CREATOR.createFromParcel(parcel)
            parcel.recycle()
            // head is China either way: back.pre when Beijing was written, back itself when China
            // was.
            val head = back.pre ?: back
            assertEquals(listOf("China", "Beijing"), listOf(head.name, head.next?.name))
            // === checks identity, so the rebuilt Beijing must point back to this same China
            // object, not to a copy.
            assertTrue(head.next?.pre === head && head.pre == null && head.next?.next == null)
        }
    }

    @Test
    fun countryNamesAndRequestLanguageFollowTheAppLanguage() {
        freshInstall()
        val app = App.appContext
        Backend.server // started before the app's first request
        try {
            // app language -> the name shown for +84 (null: not checked), the Accept-Language the app sends
            for ((tag, vietnam, sent) in listOf(Triple("fr-FR", "Viêt Nam", "fr-FR"), Triple("zh-CN", "越南", "zh-CN"),
                Triple("zh-Hans-CN", null, "zh-CN"), Triple("de-DE", "Vietnam", "en-US"), Triple("en-US", "Vietnam", "en-US"))) {
                MultiLanguages.setAppLanguage(app, Locale.forLanguageTag(tag))
                // A null name skips the name check, as for zh-Hans-CN. tag is the assertion
                // message, so a failure names the language.
                vietnam?.let { assertEquals(tag, it, CountryDataManager.getCountryNameByCode(app, "+84")) }
                runBlocking { NetManager.apiService.getBaseConfig() }
                // The header shows the mapping: zh-Hans-CN is sent as zh-CN and de-DE as en-US,
                // while fr-FR, zh-CN and en-US pass unchanged.
                assertEquals(tag, sent, Backend.server.lastHeader("/device/user/dictionaries", "Accept-Language"))
            }
            // An unknown code such as +999 gives an empty name.
            assertEquals("", CountryDataManager.getCountryNameByCode(app, "+999"))
        } finally {
            // Clearing in finally keeps a failed assertion from leaving the language set for later
            // tests.
            MultiLanguages.clearAppLanguage(app)
        }
    }
}
