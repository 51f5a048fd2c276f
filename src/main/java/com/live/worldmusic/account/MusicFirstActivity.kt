/*
 * Serves as the entry screen: it goes full screen, shows the agreement dialog on every creation,
 * and offers sign-up and sign-in buttons. It also makes sure the "Account" preferences hold an
 * account JSON. It opens the main screen at once when the "isLogin" flag, set by
 * MusicLoginActivity, is true.
 */
package com.live.worldmusic.account

import android.content.Intent
import android.os.Bundle
import android.view.KeyEvent
import android.view.Window
import android.view.WindowManager
import androidx.appcompat.app.AppCompatActivity
import androidx.appcompat.widget.AppCompatTextView
import com.google.gson.Gson
import com.live.worldmusic.MusicMainActivity
import com.live.worldmusic.R
import com.live.worldmusic.bean.AccountBean
import com.live.worldmusic.dialog.MusicAgreementDialog
import com.live.worldmusic.utils.SharedPreferencesHelper
import com.safedk.android.utils.Logger

class MusicFirstActivity : AppCompatActivity() {

    private lateinit var noticeDialog: MusicAgreementDialog

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // Window features must be requested before setContentView, so the title removal and
        // full-screen flags come first.
        this.requestWindowFeature(Window.FEATURE_NO_TITLE)//去掉标题
        this.window.setFlags(
            WindowManager.LayoutParams.FLAG_FULLSCREEN,
            WindowManager.LayoutParams.FLAG_FULLSCREEN
        );//设置全屏
        setContentView(R.layout.activity_music_first)

        noticeDialog = MusicAgreementDialog(this@MusicFirstActivity)
        noticeDialog.showDialog(false)

        // 用户协议弹窗
        findViewById<AppCompatTextView>(R.id.privacy_tv).setOnClickListener {
            noticeDialog.showDialog(false)
        }

        // 弹窗同意框设置
        noticeDialog.setOnAgreeListener {
            noticeDialog.dismiss()
        }

        setButtons()

        // MusicLoginActivity accepts a login only against the JSON stored under "user", so on a
        // first launch this account's email and password are the only ones it accepts.
        val user = AccountBean(
            name = "test",
            email = "test123@mail.example",
            password = "635413",
            photos = arrayListOf(),
            avatar = "",
            about = "",
            likeCount = 0,
            followers = 0)

        val msh = SharedPreferencesHelper(this@MusicFirstActivity, "Account")
        val isLogin = msh.getSharedPreference("isLogin", false) as Boolean
        val text = Gson().toJson(user)
        // Written only while no account is stored, so a signed-up account survives the next launch.
        if (msh.getSharedPreference("user", "") == "") msh.put("user", text)
        if (isLogin) logAndStartActivity(this, Intent(this@MusicFirstActivity, MusicMainActivity::class.java))

    }

    private fun setButtons() {
        findViewById<AppCompatTextView>(R.id.sign_up_btn).setOnClickListener {
            logAndStartActivity(this, Intent(this@MusicFirstActivity, MusicSignUpActivity::class.java))
        }

        findViewById<AppCompatTextView>(R.id.sign_in_btn).setOnClickListener {
            logAndStartActivity(this, Intent(this@MusicFirstActivity, MusicLoginActivity::class.java))
        }
    }

    /**
     * Back is consumed here as well, so the back key cannot leave this screen.
     */
    override fun onKeyDown(keyCode: Int, event: KeyEvent?): Boolean {
        return when(keyCode) {
            KeyEvent.KEYCODE_BACK -> true
            else -> super.onKeyDown(keyCode, event)
        }
    }

    companion object {
        // Logs the call, then starts the activity; a null intent is ignored
        @JvmStatic
        fun logAndStartActivity(activity: MusicFirstActivity, intent: Intent?) {
            Logger.d("SafeDK-Special|SafeDK: Call> Lcom/live/worldmusic/account/MusicFirstActivity;->startActivity(Landroid/content/Intent;)V")
            if (intent == null) return
            activity.startActivity(intent)
        }
    }


}
