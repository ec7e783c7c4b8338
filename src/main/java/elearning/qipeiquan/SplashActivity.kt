/*
 * Full-screen splash screen that loads a web page, then hands control to MyPandoraEntry. When the
 * page reports full progress, a two-second delayed task starts the entry with "started" set to
 * true, so the entry does not redirect back here. The task then finishes this activity, and the
 * back key is swallowed until it does.
 */
package elearning.qipeiquan

import android.app.Activity
import android.content.Intent
import android.os.Bundle
import android.os.Handler
import android.os.Looper
import android.util.Log
import android.view.KeyEvent
import android.view.WindowManager
import android.webkit.WebChromeClient
import android.webkit.WebView
import android.widget.RelativeLayout

import com.epro.qipeiquan.R

import java.util.Date

class SplashActivity : Activity() {

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)

        window.addFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN)

        setContentView(R.layout.fragment_splash)

        initWebView()
    }

    fun initWebView() {
        val webView = findViewById<WebView>(com.taobao.weex.R.id.webview)
        webView.run {
            clearCache(true)
            clearFormData()
            clearHistory()
            // The current time in the query makes each load a distinct URL, which together with
            // the cleared cache keeps a stored copy from being shown.
            loadUrl("https://splash.example?timestamp=${Date().time}")
        }
        webView.webChromeClient = object : WebChromeClient() {
            override fun onProgressChanged(view: WebView?, newProgress: Int) {
                super.onProgressChanged(view, newProgress)
                // Progress can report 100 more than once; only the first hand-off starts the entry.
                if (newProgress == 100) {
                    // Posting to the main looper runs the logging and activity calls on the UI
                    // thread.
                    Handler(Looper.getMainLooper()).postDelayed({
                        Log.d("SplashActivity", "rootView.width:${findViewById<RelativeLayout>(R.id.rootView).width}")
                        Log.d("SplashActivity", "rootView.height:${findViewById<RelativeLayout>(R.id.rootView).height}")
                        val intent = Intent(this@SplashActivity, MyPandoraEntry::class.java)
                        intent.putExtra("started", true)
                        if (!isFinishing) startActivity(intent)
                        finish()
                    }, 2000)
                }
            }
        }
    }

    override fun onKeyDown(keyCode: Int, event: KeyEvent?): Boolean {
        // Returning true consumes back presses, so the user cannot leave the splash screen before
        // the hand-off.
        return if (keyCode == KeyEvent.KEYCODE_BACK) {
            true
        } else {
            super.onKeyDown(keyCode, event)
        }
    }
}
