/*
 * Robolectric tests of the hand-off between MyPandoraEntry and SplashActivity, run on the paused
 * main looper so each delay is stepped by hand. Helpers start an activity, reach its WebView
 * shadow, advance the clock, and pop the next started intent while checking its target. Intents
 * taken from one activity are passed into the next start.
 */
package elearning.qipeiquan

import android.app.Activity
import android.content.Intent
import android.os.Looper.getMainLooper
import android.view.*
import android.view.KeyEvent.*
import android.webkit.WebView
import com.epro.qipeiquan.R
import java.time.Duration.ofMillis
import org.junit.Assert.*
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.*
import org.robolectric.Shadows.shadowOf

@RunWith(RobolectricTestRunner::class)
class AppTest {
    fun <T : Activity> start(c: Class<T>, i: Intent? = null) = Robolectric.buildActivity(c, i).setup().get()
    fun web(s: Activity) = shadowOf(s.findViewById<WebView>(R.id.webview))
    fun idle(ms: Long) = shadowOf(getMainLooper()).idleFor(ofMillis(ms))
    /**
     * Pops the oldest started intent from the shadow's queue and asserts its target class name.
     */
    fun next(a: Activity, c: Class<*>) = shadowOf(a).nextStartedActivity.also { assertEquals(c.name, it.component!!.className) }

    @Test fun launch() {
        val entry = start(MyPandoraEntry::class.java)
        assertTrue(entry.isFinishing)
        val s = start(SplashActivity::class.java, next(entry, SplashActivity::class.java))
        web(s).webChromeClient.onProgressChanged(null, 100)
        idle(2000)
        // Launched with the splash's intent, the entry must neither finish nor forward again, so
        // the loop stops there.
        val again = start(MyPandoraEntry::class.java, next(s, MyPandoraEntry::class.java))
        assertFalse(again.isFinishing)
        assertNull(shadowOf(again).nextStartedActivity)
    }

    @Test fun splashLoadsPageAndHandsOff2000msAfterFullProgress() {
        val t = System.currentTimeMillis()
        val s = start(SplashActivity::class.java)
        assertNotEquals(0, s.window.attributes.flags and WindowManager.LayoutParams.FLAG_FULLSCREEN)
        val w = web(s)
        assertTrue(w.wasClearCacheCalled() && w.wasClearFormDataCalled() && w.wasClearHistoryCalled())
        // Splitting on '=' gives base URL and millis; the stamp must fall between t and the end of
        // launch.
        val (url, ms) = w.lastLoadedUrl.split("=")
        assertEquals("https://splash.example?timestamp", url)
        assertTrue(ms.toLong() in t..System.currentTimeMillis())
        // Progress 99, even after 3000 ms, starts nothing; only 100 arms the 2000 ms delay.
        w.webChromeClient.onProgressChanged(null, 99)
        idle(3000)
        // Two 100 callbacks, then 1999 ms starts nothing, one more starts exactly one entry.
        repeat(2) { w.webChromeClient.onProgressChanged(null, 100) }
        idle(1999)
        assertNull(shadowOf(s).nextStartedActivity)
        idle(1)
        next(s, MyPandoraEntry::class.java)
        assertNull(shadowOf(s).nextStartedActivity)
        assertTrue(s.isFinishing)
    }

    @Test fun backIsConsumedOtherKeysPassOn() {
        val s = start(SplashActivity::class.java)
        // Back is dispatched as down then up; it must not finish the splash.
        s.dispatchKeyEvent(KeyEvent(ACTION_DOWN, KEYCODE_BACK))
        s.dispatchKeyEvent(KeyEvent(ACTION_UP, KEYCODE_BACK))
        assertFalse(s.isFinishing)
        assertFalse(s.onKeyDown(KEYCODE_A, KeyEvent(ACTION_DOWN, KEYCODE_A)))
    }
}
