package com.dalrator.zhixingwuyou

import com.dalrator.zhixingwuyou.business.home.activity.LaunchActivity
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.annotation.GraphicsMode
import standin.harness.AppTestRunner
import standin.harness.Backend
import java.io.File

/**
 * Starts the stand-in server, then the app from its launcher as Android would (App, the splash,
 * the routing), and prints the screen it reaches with its texts; the picture goes to
 * target/launch-screen.png. Run by the README's start command (`-Dtest=LaunchApp`).
 */
@RunWith(AppTestRunner::class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
class LaunchApp {
    @Test
    fun launch() {
        // Read only to start the server before the app makes its first request.
        Backend.server
        AppDriver.start(LaunchActivity::class.java)
        val screen = AppDriver.next()
        // The condition is never met, so the looper runs a full two seconds and the reached screen
        // settles before it is drawn.
        AppDriver.waitUntil(2000) { false }
        val picture = File("target", "launch-screen.png").absoluteFile
        AppDriver.picture(screen, picture)
        println("Screen: ${screen.javaClass.simpleName}")
        AppDriver.texts(screen.window.decorView).forEach { println("  $it") }
        println("Picture: $picture")
    }
}
