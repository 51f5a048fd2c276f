/*
 * Handles sign-in. The button reads the trimmed email and password, checks their format, and
 * compares them with the one account stored as JSON under "user" in the "Account" preferences. A
 * match sets "isLogin", which MusicFirstActivity checks on later launches, then opens the main
 * screen and finishes this one. A mismatch gives a single error toast. Two text watchers give live
 * feedback, switching each field's background and check icon as its input turns valid.
 */
package com.live.worldmusic.account

import android.content.Intent
import android.os.Bundle
import android.text.Editable
import android.text.TextWatcher
import android.view.View
import androidx.appcompat.app.AppCompatActivity
import androidx.appcompat.widget.AppCompatEditText
import androidx.appcompat.widget.AppCompatImageView
import androidx.appcompat.widget.AppCompatTextView
import androidx.appcompat.widget.LinearLayoutCompat
import com.google.gson.Gson
import com.live.worldmusic.MusicMainActivity
import com.live.worldmusic.R
import com.live.worldmusic.bean.AccountBean
import com.live.worldmusic.utils.ImFormatUtil
import com.live.worldmusic.utils.SharedPreferencesHelper
import com.live.worldmusic.utils.ToastUtils
import com.safedk.android.utils.Logger

class MusicLoginActivity : AppCompatActivity() {
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_login)

        findViewById<AppCompatTextView>(R.id.login_back_btn).setOnClickListener { finish() }

        findViewById<AppCompatTextView>(R.id.login_btn).setOnClickListener {
            val email = findViewById<AppCompatEditText>(R.id.email_et).text.toString().trim()
            val password = findViewById<AppCompatEditText>(R.id.password_et).text.toString().trim()
            // The format checks run before any stored data is read; the first check that fails
            // shows its toast and ends the click.
            if (!ImFormatUtil.confirmEmailLegal(email)) {
                ToastUtils.showToast(this@MusicLoginActivity, "Please enter the correct mailbox!")
                return@setOnClickListener
            }else if (password.length < 6) {
                ToastUtils.showToast(this@MusicLoginActivity, "Please enter a password with more than 6 digits!")
                return@setOnClickListener
            }

            val msh = SharedPreferencesHelper(this@MusicLoginActivity, "Account")
            val user = msh.getSharedPreference("user", "")
            // Every failure path (a null stored value, a null parsed account or wrong credentials)
            // ends in the same error toast, so the screen never says which part was wrong.
            if (user != null) {
                val account = Gson().fromJson(user.toString(), AccountBean::class.java)
                if (account != null) {
                    // Both fields must match exactly, letter case included; a stored account with
                    // a blank email is refused whatever is typed.
                    if (account.email.isNullOrBlank() || account.email != email || account.password != password) {
                        ToastUtils.showToast(this@MusicLoginActivity, getString(R.string.music_login_error))
                    } else  {
                        // The flag is stored before navigating, so it is already set when
                        // MusicFirstActivity next reads it; finish() removes this screen from the
                        // back stack.
                        msh.put("isLogin", true)
                        logAndStartActivity(this, Intent(this@MusicLoginActivity, MusicMainActivity::class.java))
                        finish()
                    }
                } else ToastUtils.showToast(this@MusicLoginActivity, getString(R.string.music_login_error))
            } else ToastUtils.showToast(this@MusicLoginActivity, getString(R.string.music_login_error))

        }

        findViewById<AppCompatEditText>(R.id.email_et).addTextChangedListener(object : TextWatcher{
            override fun beforeTextChanged(s: CharSequence?, start: Int, count: Int, after: Int) {}

            override fun onTextChanged(s: CharSequence?, start: Int, before: Int, count: Int) {}

            // This is the same email check as the login button's, but it runs on the untrimmed
            // text.
            override fun afterTextChanged(s: Editable?) {
                if (s == null) return
                val str = s.toString()
                if (ImFormatUtil.confirmEmailLegal(str)) {
                    findViewById<LinearLayoutCompat>(R.id.email_view).setBackgroundResource(R.drawable.yellow_stroke_graint_shape_10)
                    findViewById<AppCompatImageView>(R.id.email_check).visibility = View.VISIBLE
                }else {
                    findViewById<LinearLayoutCompat>(R.id.email_view).setBackgroundResource(R.drawable.black_shape_10)
                    findViewById<AppCompatImageView>(R.id.email_check).visibility = View.GONE
                }
            }
        })

        findViewById<AppCompatEditText>(R.id.password_et).addTextChangedListener(object : TextWatcher{
            override fun beforeTextChanged(s: CharSequence?, start: Int, count: Int, after: Int) {}

            override fun onTextChanged(s: CharSequence?, start: Int, before: Int, count: Int) {}

            override fun afterTextChanged(s: Editable?) {
                if (s == null) return
                val str = s.toString()
                // Counts the raw text, spaces included; at 6 or more characters the field gets the
                // highlighted background and its check icon.
                if (str.length >= 6) {
                    findViewById<LinearLayoutCompat>(R.id.password_view).setBackgroundResource(R.drawable.yellow_stroke_graint_shape_10)
                    findViewById<AppCompatImageView>(R.id.password_check).visibility = View.VISIBLE
                }else {
                    findViewById<LinearLayoutCompat>(R.id.password_view).setBackgroundResource(R.drawable.black_shape_10)
                    findViewById<AppCompatImageView>(R.id.password_check).visibility = View.GONE
                }
            }
        })

    }

    /**
     * The same helper as in MusicFirstActivity, typed to this activity.
     */
    companion object {
        // Logs the call, then starts the activity; a null intent is ignored
        @JvmStatic
        fun logAndStartActivity(activity: MusicLoginActivity, intent: Intent?) {
            Logger.d("SafeDK-Special|SafeDK: Call> Lcom/live/worldmusic/account/MusicLoginActivity;->startActivity(Landroid/content/Intent;)V")
            if (intent == null) return
            activity.startActivity(intent)
        }
    }

}
