package com.dalrator.zhixingwuyou.net

import android.content.Intent
import com.dalrator.zhixingwuyou.AppDriver
import com.dalrator.zhixingwuyou.business.home.activity.MainActivity
import com.dalrator.zhixingwuyou.business.user.activity.LoginActivity
import com.dalrator.zhixingwuyou.loggedIn
import kotlinx.coroutines.runBlocking
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNull
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import standin.harness.AppTestRunner
import standin.harness.Seed

/** Job 19: a request answered with 40401 (the log-in is no longer valid) sends the user to Login. */
@RunWith(AppTestRunner::class)
class TokenExpiryTest {
    /**
     * The app is logged in, then that token is logged out on the server directly, so the app holds
     * a token the server rejects.
     */
    private fun expiredLogin() = Seed.account(devices = 1).also {
        loggedIn(it)
        Seed.callText("POST", "device/user/logout", emptyMap(), it.token)
        Thread.sleep(3100) // past the 3 s in which the redirect of an earlier test holds the next one back
    }

    @Test
    fun expiredLoginEndsOnLoginScreen() {
        expiredLogin()
        AppDriver.start(MainActivity::class.java)
        val login = AppDriver.next()
        assertEquals(LoginActivity::class.java, login.javaClass)
        // The flags must be exactly new task plus clear task, leaving nothing behind Login.
        assertEquals(Intent.FLAG_ACTIVITY_NEW_TASK or Intent.FLAG_ACTIVITY_CLEAR_TASK, login.intent.flags)
        // Login is opened once, and nothing else.
        AppDriver.waitUntil(2000) { false }
        assertNull(shadowOf(RuntimeEnvironment.getApplication()).nextStartedActivity)
    }

    @Test
    fun expiredLoginOnLoginScreenStaysThere() {
        expiredLogin()
        AppDriver.start(LoginActivity::class.java)
        // The call returns 40401 as the answer's code rather than throwing.
        val answer = runBlocking { NetManager.apiService.getUserInfo() }
        assertEquals(40401, answer.code)
        AppDriver.waitUntil(1000) { false }
        // On the login screen itself, a 40401 must not start Login again.
        assertNull(shadowOf(RuntimeEnvironment.getApplication()).nextStartedActivity)
    }
}
