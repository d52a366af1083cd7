/*
 * Exercises the QNative bridge of the control tab and of a separate web screen. controlPage logs
 * in a seeded account with one device, follows the launcher to the main screen, opens the control
 * tab and waits until its WebView has evaluated a script. page then calls the bridge on another
 * thread, drains the main looper and returns the last evaluated script. answer parses that script
 * as the JSON argument of a named callback. The tests check the answers' content, which routes
 * start which activities, the status bar flag, and when closeWebView finishes a screen.
 */
package com.dalrator.zhixingwuyou.business.commom.web

import android.graphics.Point
import android.os.Looper
import android.view.View
import android.webkit.WebView
import androidx.fragment.app.FragmentActivity
import com.dalrator.zhixingwuyou.AppDriver
import com.dalrator.zhixingwuyou.R
import com.dalrator.zhixingwuyou.base.WebActivity
import com.dalrator.zhixingwuyou.business.control.fragment.ControlFragment
import com.dalrator.zhixingwuyou.business.device.activity.AddDeviceActivity
import com.dalrator.zhixingwuyou.business.device.activity.StationSelectActivity
import com.dalrator.zhixingwuyou.business.device.other.DeviceManager
import com.dalrator.zhixingwuyou.business.home.activity.LaunchActivity
import com.dalrator.zhixingwuyou.loggedIn
import com.google.gson.JsonObject
import com.google.gson.JsonParser
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertNull
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import standin.harness.AppTestRunner
import standin.harness.Seed
import kotlin.concurrent.thread
import kotlin.math.roundToInt

/** The bridge methods that the web pages call, from the JavaScript bridge's thread. */
@RunWith(AppTestRunner::class)
class WebViewBridgeTest {
    private val account = Seed.account(devices = 1)
    private lateinit var main: FragmentActivity

    private fun controlPage(): WebView {
        // loggedIn wipes all stored state first, so each test starts from the same seeded log-in.
        loggedIn(account)
        AppDriver.start(LaunchActivity::class.java)
        main = AppDriver.next() as FragmentActivity
        AppDriver.tap(main.findViewById(R.id.item_control))
        val web = main.supportFragmentManager.fragments.first { it is ControlFragment }.requireView().findViewById<WebView>(R.id.web_view)
        // waitUntil returns false after its 30-second default, so a page that never gets a script
        // fails here rather than later.
        assertTrue(AppDriver.waitUntil { shadowOf(web).lastEvaluatedJavascript != null })
        return web
    }

    /** Calls the bridge as the page does, on another thread; returns the JavaScript the app then runs. */
    private fun WebView.page(call: WebViewBridgeImpl.BridgeInterface.() -> Unit): String? {
        val bridge = shadowOf(this).getJavascriptInterface("QNative") as WebViewBridgeImpl.BridgeInterface
        // Joining makes the bridge call finish before the looper is drained, so whatever it posted
        // to the main thread runs in the idle below.
        thread(name = "JavaBridge") { bridge.call() }.join()
        shadowOf(Looper.getMainLooper()).idle()
        return shadowOf(this).lastEvaluatedJavascript
    }

    private fun answer(js: String?, callback: String): JsonObject {
        assertTrue(js, js!!.startsWith("javascript:$callback('"))
        // The script has the form javascript:name('json'). The text between the first (' and the
        // last ') is the JSON, and escaped single quotes are restored before parsing.
        return JsonParser.parseString(js.substringAfter("('").substringBeforeLast("')").replace("\\'", "'")).asJsonObject
    }

    private fun nextStarted() = shadowOf(RuntimeEnvironment.getApplication()).nextStartedActivity?.component?.className

    @Test
    fun answersInfoSafeAreaAndAppInfo() {
        val web = controlPage()
        val info = answer(web.page { getCurrentInfo("""{"callback":"onInfo"}""") }, "onInfo")
        assertEquals(account.deviceIds[0], info.getAsJsonObject("device").get("deviceId").asString)
        assertEquals(account.userId, info.getAsJsonObject("userInfo").get("id").asString)
        // Without a callback there is nothing to answer.
        assertTrue(web.page { getCurrentInfo("{}"); getAPPInfo(""); getSafeAreaInfo("""{"x":1}""") }!!.startsWith("javascript:onInfo("))

        val safe = answer(web.page { getSafeAreaInfo("""{"callback":"onSafe"}""") }, "onSafe")
        val screen = Point().also { main.windowManager.defaultDisplay.getRealSize(it) }
        val density = main.resources.displayMetrics.density
        assertEquals(safe.get("height").asInt, safe.getAsJsonObject("safeArea").get("top").asInt)
        // The bottom of the safe area is the real screen height in dp; for example, 1920 px at
        // density 2 gives 960.
        assertEquals((screen.y / density).roundToInt(), safe.getAsJsonObject("safeArea").get("bottom").asInt)

        val app = answer(web.page { getAPPInfo("""{"callback":"onApp"}""") }, "onApp")
        assertEquals(main.getString(R.string.app_name), app.get("appName").asString)
        assertEquals("en-US", app.getAsJsonObject("language").get("code").asString)
    }

    @Test
    fun routesStatusBarAndClose() {
        val web = controlPage()
        // Drains the activities started so far, so each later nextStarted sees only what the
        // following route started.
        while (nextStarted() != null) continue
        web.page { route("""{"uri":"lnzk://unknown/page","callback":"onRoute"}""") }
        // An unknown uri starts no activity.
        assertNull(nextStarted())
        answer(web.page { route("""{"uri":"lnzk://device/add","callback":"onAdd"}""") }, "onAdd")
        assertEquals(AddDeviceActivity::class.java.name, nextStarted())
        answer(web.page { route("""{"uri":"lnzk://device/list","callback":"onList"}""") }, "onList")
        assertEquals(StationSelectActivity::class.java.name, nextStarted())

        // The light-status-bar flag makes the bar draw dark icons, so style dark must set it and
        // style light must clear it.
        val flags = { main.window.decorView.systemUiVisibility and View.SYSTEM_UI_FLAG_LIGHT_STATUS_BAR }
        web.page { setStatusBarStyle("""{"style":"dark"}""") }
        assertTrue(flags() != 0)
        web.page { setStatusBarStyle("""{"style":"light"}""") }
        assertEquals(0, flags())

        // Only a web screen of its own is closed: the tab's screen stays.
        web.page { closeWebView() }
        assertFalse(main.isFinishing)
        AppDriver.waitUntil(1100) { false } // the close is throttled to once a second
        AppDriver.tap(main.findViewById(R.id.item_home))
        AppDriver.tap(main.findViewById(R.id.iv_alarm))
        // The notice screen is built from the intent that the alarm tap started, giving a
        // WebActivity whose own page can be closed.
        val screen = Robolectric.buildActivity(WebActivity::class.java, shadowOf(RuntimeEnvironment.getApplication()).nextStartedActivity).setup()
        val notices = screen.get()
        val page = notices.findViewById<WebView>(R.id.web_view)
        assertTrue(shadowOf(page).lastLoadedUrl.endsWith("/h5/notification"))
        answer(page.page { route("""{"uri":"lnzk://device/list","callback":"onList"}""") }, "onList")
        page.page { closeWebView() }
        assertTrue(notices.isFinishing)
        // Once the web screen is gone, a device change reaches its page no more.
        screen.pause().stop().destroy()
        // This is read after destroy, so only an evaluation caused by the emit below could change
        // it.
        val last = shadowOf(page).lastEvaluatedJavascript
        DeviceManager.currentDevice.tryEmit(DeviceManager.getLatestDevice()!!.copy(name = "Renamed"))
        shadowOf(Looper.getMainLooper()).idle()
        assertEquals(last, shadowOf(page).lastEvaluatedJavascript)
    }
}
