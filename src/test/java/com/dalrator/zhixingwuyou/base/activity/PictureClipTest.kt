package com.dalrator.zhixingwuyou.base.activity

import android.app.Activity
import android.content.Intent
import android.graphics.Bitmap
import android.graphics.BitmapFactory
import android.graphics.Color
import android.os.SystemClock
import android.view.MotionEvent
import android.view.View
import com.dalrator.zhixingwuyou.App
import com.dalrator.zhixingwuyou.AppDriver
import com.dalrator.zhixingwuyou.R
import com.dalrator.zhixingwuyou.base.view.PictureClipView
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Shadows.shadowOf
import org.robolectric.annotation.GraphicsMode
import standin.harness.AppTestRunner
import java.io.File

/** Job 20: the clip screen moves, zooms, rotates and recovers the picture, and returns the clipped file. */
@RunWith(AppTestRunner::class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
class PictureClipTest {
    // 300x200: left half red, right half blue, a green 40x40 square in the middle.
    private val picture = File(App.appContext.cacheDir, "clip-source.png").apply {
        // The square spans x 130..169 and y 80..119, centred on the red/blue split at x 150.
        val b = Bitmap.createBitmap(300, 200, Bitmap.Config.ARGB_8888)
        for (x in 0 until 300) for (y in 0 until 200) {
            b.setPixel(x, y, if (x in 130 until 170 && y in 80 until 120) Color.GREEN else if (x < 150) Color.RED else Color.BLUE)
        }
        outputStream().use { b.compress(Bitmap.CompressFormat.PNG, 100, it) }
    }

    @Test
    fun moveZoomRotateRecoverAndSave() {
        // A tap's throttle lets the first tap through only once the clock is past 500 ms, as on a phone.
        shadowOf(android.os.Looper.getMainLooper()).idleFor(java.time.Duration.ofSeconds(1))
        // With no gesture, the clip comes out square and centred on the picture.
        val plain = clip { _, _ -> }
        val w = plain.width
        assertEquals(w, plain.height)
        // Sampled at an eighth of the height, above the green square.
        assertEquals(Color.RED, colour(plain, w / 4, w / 8))
        assertEquals(Color.BLUE, colour(plain, w * 3 / 4, w / 8))
        assertEquals(Color.GREEN, colour(plain, w / 2, w / 2))

        // Dragged right by 60: the red half reaches past the middle.
        val moved = clip { _, v -> drag(v, 60f) }
        // w / 2 + 30 lies right of the middle, where blue sat before the drag.
        assertEquals(Color.RED, colour(moved, w / 2 + 30, w / 8))
        // A quarter turn to the left: red at the bottom, blue at the top.
        val turned = clip { a, _ -> AppDriver.tap(a.findViewById(R.id.iv_rotate)) }
        assertEquals(Color.BLUE, colour(turned, w / 4, w / 8))
        assertEquals(Color.RED, colour(turned, w * 3 / 4, w * 7 / 8))
        // Spreading two fingers enlarges the green square.
        val zoomed = clip { _, v -> pinch(v) }
        // More than half again as many green pixels, a gain that a small shift alone could not
        // give.
        assertTrue(greens(zoomed) > greens(plain) * 3 / 2)
        // Pinch after pinch the zoom stops at twice the fitted size.
        clip { _, v ->
            val drawn = (v as PictureClipView).bitmapRectF
            val fitted = drawn.width()
            repeat(3) { pinch(v) }
            // The bounds allow for float drift: at least 1.5 times the fitted width, and at most a
            // hair over twice it.
            assertTrue("${drawn.width()} / $fitted", drawn.width() in fitted * 1.5f..fitted * 2.01f)
        }
        // Recover undoes turn and move.
        val recovered = clip { a, v ->
            AppDriver.tap(a.findViewById(R.id.iv_rotate))
            drag(v, 60f)
            AppDriver.tap(a.findViewById(R.id.tv_recover))
        }
        // Back to the plain layout: blue right of the middle again, red on the left.
        assertEquals(Color.BLUE, colour(recovered, w / 2 + 30, w / 8))
        assertEquals(Color.RED, colour(recovered, w / 4, w / 8))
    }

    /** Opens the clip screen on the picture, does [steps], taps the tick, and reads the file it returns. */
    private fun clip(steps: (Activity, View) -> Unit): Bitmap {
        val intent = Intent(App.appContext, PictureClipActivity::class.java)
            .putExtra(PictureClipActivity.INTENT_KEY_OF_IMG_PATH, picture.absolutePath)
        val screen = AppDriver.start(PictureClipActivity::class.java, intent)
        steps(screen, screen.findViewById(R.id.pic_clip))
        AppDriver.tap(screen.findViewById(R.id.iv_sure))
        // The tick must finish the screen with RESULT_OK and the clipped file's path.
        assertEquals(Activity.RESULT_OK, shadowOf(screen).resultCode)
        val path = shadowOf(screen).resultIntent.getStringExtra(PictureClipActivity.RESULT_KEY_OF_CLIP_IMG_PATH)
        // Decoded from the file the screen wrote, so the checks cover the saved result, not the
        // view.
        return BitmapFactory.decodeFile(path)
    }

    private fun colour(b: Bitmap, x: Int, y: Int): Int {
        val p = b.getPixel(x, y)
        // The strongest channel names the colour, so smoothing and scaling at the edges do not
        // change a sample.
        return listOf(Color.RED to Color.red(p), Color.GREEN to Color.green(p), Color.BLUE to Color.blue(p)).maxBy { it.second }.first
    }

    private fun greens(b: Bitmap) = (0 until b.width).sumOf { x -> (0 until b.height).count { y -> colour(b, x, y) == Color.GREEN } }

    private fun drag(v: View, dx: Float) {
        // Starts in the middle and moves in three steps, so the view sees a drag rather than one
        // jump.
        val (x, y) = v.width / 2f to v.height / 2f
        touch(v, MotionEvent.ACTION_DOWN, x to y)
        for (step in 1..3) touch(v, MotionEvent.ACTION_MOVE, x + dx * step / 3 to y)
        touch(v, MotionEvent.ACTION_UP, x + dx to y)
    }

    /** One finger rests in the middle, a second one moves away from it. */
    private fun pinch(v: View) {
        val (x, y) = v.width / 2f to v.height / 2f
        touch(v, MotionEvent.ACTION_DOWN, x to y)
        // The second finger's index 1 goes into the action's pointer-index bits; it lands 200 px
        // to the right.
        touch(v, MotionEvent.ACTION_POINTER_DOWN or (1 shl MotionEvent.ACTION_POINTER_INDEX_SHIFT), x to y, x + 200f to y)
        // The gap grows from 200 to 380 px, nearly doubling the spread between the fingers.
        for (d in listOf(260f, 320f, 380f)) touch(v, MotionEvent.ACTION_MOVE, x to y, x + d to y)
        touch(v, MotionEvent.ACTION_POINTER_UP or (1 shl MotionEvent.ACTION_POINTER_INDEX_SHIFT), x to y, x + 380f to y)
        touch(v, MotionEvent.ACTION_UP, x to y)
    }

    private fun touch(v: View, action: Int, vararg points: Pair<Float, Float>) {
        val ids = points.indices.map { MotionEvent.PointerProperties().apply { id = it; toolType = MotionEvent.TOOL_TYPE_FINGER } }
        val coords = points.map { MotionEvent.PointerCoords().apply { x = it.first; y = it.second; pressure = 1f; size = 1f } }
        val now = SystemClock.uptimeMillis()
        // A fresh event for each step; recycle returns it to the pool once it has been dispatched.
        val event = MotionEvent.obtain(now, now, action, points.size, ids.toTypedArray(), coords.toTypedArray(), 0, 0, 1f, 1f, 0, 0, 0, 0)
        v.dispatchTouchEvent(event)
        event.recycle()
        // Runs whatever the gesture posted before the next event arrives.
        shadowOf(android.os.Looper.getMainLooper()).idle()
    }
}
