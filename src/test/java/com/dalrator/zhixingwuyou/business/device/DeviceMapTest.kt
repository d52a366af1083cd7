/*
 * Checks that tapping the place on the home screen opens the map screen chosen by the stored earth
 * value, and that this screen shows the device. The device's address and coordinates are set on
 * the server first. The test then waits until DeviceManager holds that device before any tap. For
 * each earth value it stores the value, waits until it reads back, taps the place text, and checks
 * both the screen class and the texts of the device info view.
 */
package com.dalrator.zhixingwuyou.business.device

import com.dalrator.zhixingwuyou.AppDriver
import com.dalrator.zhixingwuyou.R
import com.dalrator.zhixingwuyou.business.device.activity.AMapActivity
import com.dalrator.zhixingwuyou.business.device.activity.GoogleMapActivity
import com.dalrator.zhixingwuyou.business.device.other.DeviceManager
import com.dalrator.zhixingwuyou.business.home.activity.LaunchActivity
import com.dalrator.zhixingwuyou.business.home.activity.MainActivity
import com.dalrator.zhixingwuyou.loggedIn
import com.dalrator.zhixingwuyou.util.DataStoreUtil
import kotlinx.coroutines.runBlocking
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import standin.harness.AppTestRunner
import standin.harness.Seed

/** Job 15: the place on the home screen opens the map (AMap in the mainland, Google abroad) with the device's details. */
@RunWith(AppTestRunner::class)
class DeviceMapTest {
    @Test
    fun mapShowsTheDevice() {
        val account = Seed.account(devices = 1)
        val id = account.deviceIds[0]
        // The update gives the device a known address, which is shown on the map, and coordinates.
        api(account, "PUT", "device/update", mapOf("deviceId" to id, "address" to "China/Shanghai",
            "latitude" to 31.2, "longitude" to 121.5))
        val device = detail(account, id)
        // Name and serial are read from the server rather than assumed.
        val expected = listOf(device.get("name").asString, device.get("sn").asString, "China/Shanghai")
        loggedIn(account)
        AppDriver.start(LaunchActivity::class.java)
        val main = AppDriver.next() as MainActivity
        // The tap opens the map for the latest device, so that device must be this one before the
        // first tap.
        assertTrue(AppDriver.waitUntil { DeviceManager.getLatestDevice()?.deviceId == id })

        // Earth 0 must open AMapActivity and earth 1 GoogleMapActivity.
        for ((earth, screen) in listOf(0 to AMapActivity::class.java, 1 to GoogleMapActivity::class.java)) {
            DataStoreUtil.saveEarth(earth)
            // The value is polled until it reads back, because a tap made before it is stored
            // could open the other map.
            AppDriver.waitUntil { runBlocking { DataStoreUtil.getEarth() } == earth }
            AppDriver.tap(main.findViewById(R.id.locationText))
            val map = AppDriver.next()
            assertEquals(screen, map.javaClass)
            val info = map.findViewById<android.view.View>(R.id.view_device_info)
            // containsAll ignores order and any extra texts in the info view.
            assertTrue(AppDriver.waitUntil { AppDriver.texts(info).containsAll(expected) })
        }
    }
}
