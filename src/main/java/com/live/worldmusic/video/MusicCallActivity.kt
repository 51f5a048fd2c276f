/*
 * Shows a call-style screen for a PopularListBean passed as the "popularBean" intent extra, with
 * its cover and user name, and loops a ringtone while visible. onCreate fills the views once,
 * while onResume and onPause share the mediaPlayer field: onResume builds a looping player only
 * when none exists, and onPause stops, releases and clears it, so the sound plays only in the
 * foreground.
 */
package com.live.worldmusic.video

import android.media.MediaPlayer
import android.os.Bundle
import androidx.appcompat.app.AppCompatActivity
import androidx.appcompat.widget.AppCompatImageView
import androidx.appcompat.widget.AppCompatTextView
import com.bumptech.glide.Glide
import com.bumptech.glide.load.engine.DiskCacheStrategy
import com.live.worldmusic.R
import com.live.worldmusic.bean.PopularListBean
import de.hdodenhof.circleimageview.CircleImageView
import java.io.File

class MusicCallActivity : AppCompatActivity() {

    private var mediaPlayer: MediaPlayer? = null
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_music_call)
        val hangUpBtn : AppCompatImageView = findViewById(R.id.hang_up_btn)
        // Bound before the intent check so the screen can still be closed.
        hangUpBtn.setOnClickListener {
            finish()
        }

        if (intent == null) return

        // The extra must be present and a PopularListBean, or this cast throws.
        val popularBean = intent.getSerializableExtra("popularBean") as PopularListBean

        val cover = popularBean.cover
        if (!cover.isNullOrBlank()) {
            // The cover string is loaded as a local file path.
            Glide.with(this).load(File(cover))
                .diskCacheStrategy(DiskCacheStrategy.ALL)
                .placeholder(R.drawable.music_avatar)
                .error(R.drawable.music_avatar)
                .into(findViewById<CircleImageView>(R.id.call_img_avatar))
        } else {
            // A null or blank cover falls back to the bean's drawable resource id.
            findViewById<CircleImageView>(R.id.call_img_avatar).setImageResource(popularBean.defaultCover)
        }

        val nameTv : AppCompatTextView = findViewById(R.id.name_tv)
        nameTv.text = popularBean.userName


    }

    override fun onResume() {
        super.onResume()
        if (mediaPlayer == null) {
            // MediaPlayer.create can return null, hence the safe calls; the field then stays null
            // and the next onResume tries again.
            mediaPlayer = MediaPlayer.create(this, R.raw.call).also {
                it?.isLooping = true
                it?.start()
            }
        }
    }

    override fun onPause() {
        super.onPause()
        mediaPlayer?.apply {
            stop()
            release()
            // A released player cannot be restarted, so clearing the field lets onResume create a
            // fresh one.
            mediaPlayer = null
        }
    }
}
