/*
 * Changes the app language from the login screen's popup and from the language screen. Each result
 * is checked in three places: the language MultiLanguages reports, the texts of the screen that
 * opens next, and the Accept-Language header on the next dictionaries request to the backend. Each
 * switch opens a new screen, so the checks read the activity that AppDriver.next returns, not the
 * one tapped. The @After step returns to following the system, because the choice is stored and
 * would otherwise carry into later tests.
 */
package com.dalrator.zhixingwuyou.business.user

import android.app.Activity
import android.view.View
import androidx.recyclerview.widget.RecyclerView
import com.dalrator.zhixingwuyou.App
import com.dalrator.zhixingwuyou.AppDriver
import com.dalrator.zhixingwuyou.R
import com.dalrator.zhixingwuyou.business.home.activity.MainActivity
import com.dalrator.zhixingwuyou.business.home.view.LanguagePopupWindow
import com.dalrator.zhixingwuyou.business.user.activity.LanguageActivity
import com.dalrator.zhixingwuyou.business.user.activity.LoginActivity
import com.dalrator.zhixingwuyou.util.DataStoreUtil
import com.google.android.material.bottomnavigation.BottomNavigationView
import com.hjq.language.MultiLanguages
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import kotlinx.coroutines.runBlocking
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import standin.harness.AppTestRunner
import standin.harness.Backend
import standin.harness.Seed

/** Job 4: the language is changed from the login popup and from the language screen. */
@RunWith(AppTestRunner::class)
class LanguageTest {
    /**
     * Returns a BCP 47 tag such as "en-US", the form every assertion here compares with.
     */
    private fun appLanguage() = MultiLanguages.getAppLanguage(App.appContext).toLanguageTag()

    /**
     * Waits rather than reading once, because the request goes out after the new screen loads;
     * true only when the latest request to the path carried exactly this tag.
     */
    private fun sent(path: String, tag: String) =
        AppDriver.waitUntil { Backend.server.lastHeader(path, "Accept-Language") == tag }

    /** The language screen's rows: follow system first, then zh-CN, en-US, fr-FR. */
    private fun ticked(screen: LanguageActivity): List<Boolean> {
        val rows = screen.findViewById<RecyclerView>(R.id.rv_language)
        // A row counts as ticked when its iv_right_arrow is visible. The follow-system row sits
        // outside the RecyclerView, so it is put first by hand to give four entries in the
        // documented order.
        return (listOf(screen.findViewById<View>(R.id.view_auto)) + (0 until rows.childCount).map { rows.getChildAt(it) })
            .map { it.findViewById<View>(R.id.iv_right_arrow).visibility == View.VISIBLE }
    }

    /** The home tab's name on the main screen's bottom menu. */
    private fun homeTab(main: Activity) =
        main.findViewById<BottomNavigationView>(R.id.bottom_menu_view).menu.findItem(R.id.item_home).title.toString()

    @After
    fun followSystem() {
        // Other tests expect the system language (English): choose "follow system" as a user would.
        AppDriver.tap(AppDriver.start(LanguageActivity::class.java).findViewById(R.id.view_auto))
        // Both must hold: the stored choice is cleared to null and the effective language falls
        // back to en-US.
        assertTrue(AppDriver.waitUntil { runBlocking { DataStoreUtil.getLanguage() } == null && appLanguage() == "en-US" })
    }

    @Test
    fun loginPopupSwitchesToChinese() {
        AccountScreens.fresh()
        Backend.server // started before the login screen's first request
        val login = AppDriver.start(LoginActivity::class.java)
        AppDriver.tap(login.loginBinding.ivEarth)
        val popup = shadowOf(RuntimeEnvironment.getApplication()).latestPopupWindow as LanguagePopupWindow
        // English starts ticked because the system language is English.
        assertTrue(popup.binding.rbLanEn.isChecked)
        AppDriver.tap(popup.binding.rbLanZh)
        // Picking Chinese replaces the login screen, so the new instance is taken from next() and
        // checked for its class.
        val again = AppDriver.next()
        assertEquals(LoginActivity::class.java, again.javaClass)
        assertEquals("zh-CN", appLanguage())
        // The new screen's own configuration must carry zh-CN too, not only the library's stored
        // setting.
        assertEquals("zh-CN", again.resources.configuration.locales[0].toLanguageTag())
        assertEquals("登录", (again as LoginActivity).loginBinding.tvLogin.text.toString())
        assertTrue(sent("/device/user/dictionaries", "zh-CN"))
    }

    @Test
    fun languageScreenSwitchesToFrenchAndBack() {
        AccountScreens.fresh(Seed.account(devices = 1))
        val screen = AppDriver.start(LanguageActivity::class.java)
        // Waits until the list has laid out its three rows, so that ticked gives four entries.
        AppDriver.waitUntil { ticked(screen).size == 4 }
        // Nothing has been chosen yet, so only follow system is ticked.
        assertEquals(listOf(true, false, false, false), ticked(screen))
        // Child 2 is fr-FR, the third language row after zh-CN and en-US.
        AppDriver.tap(screen.findViewById<RecyclerView>(R.id.rv_language).getChildAt(2))
        val french = AppDriver.next()
        assertEquals(MainActivity::class.java, french.javaClass)
        assertEquals("fr-FR", appLanguage())
        assertEquals("Accueil", homeTab(french))
        assertTrue(sent("/device/user/dictionaries", "fr-FR"))

        val reopened = AppDriver.start(LanguageActivity::class.java)
        AppDriver.waitUntil { ticked(reopened).size == 4 }
        // The French choice was kept, so the reopened screen ticks the fourth entry.
        assertEquals(listOf(false, false, false, true), ticked(reopened))
        // Following the system again resolves to English, the system language here.
        AppDriver.tap(reopened.findViewById(R.id.view_auto))
        val english = AppDriver.next()
        assertEquals(MainActivity::class.java, english.javaClass)
        assertEquals("en-US", appLanguage())
        assertEquals("Home", homeTab(english))
        assertTrue(sent("/device/user/dictionaries", "en-US"))
    }
}
