/*
 * Sends a cold launch to SplashActivity and finishes itself; the splash screen relaunches it with
 * a true "started" extra, so that second instance stays open.
 */
package elearning.qipeiquan

import android.content.Intent
import android.os.Bundle
import android.util.Log

import io.dcloud.PandoraEntry

/**
 * 程序入口
 */
class MyPandoraEntry : PandoraEntry() {
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)

        if (! intent.getBooleanExtra("started", false)) {
            startActivity(Intent(this, SplashActivity::class.java))
            finish()
        }
    }

    override fun onDestroy() {
        super.onDestroy()
        Log.d("MyPandoraEntry", "onDestroy")
    }

}
