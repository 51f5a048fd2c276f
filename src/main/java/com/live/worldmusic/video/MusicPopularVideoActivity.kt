/*
 * Plays one popular video passed in the launching Intent and lets the viewer comment on it, like
 * it, follow its poster or report it. onCreate reads the signed-in account and the saved popular
 * and follow lists from preferences, fills the views from the passed item, and wires the
 * listeners. Each listener changes the in-memory data and then writes the whole list back as JSON
 * under the same key. Playback starts only in onResume, once the VideoView is prepared, and
 * onPause stops it.
 */
package com.live.worldmusic.video

import android.content.Intent
import android.graphics.Color
import android.media.MediaPlayer
import android.net.Uri
import android.os.Bundle
import android.view.View
import android.widget.ImageView
import android.widget.VideoView
import androidx.appcompat.app.AppCompatActivity
import androidx.appcompat.widget.AppCompatImageView
import androidx.appcompat.widget.AppCompatTextView
import androidx.appcompat.widget.LinearLayoutCompat
import com.bumptech.glide.Glide
import com.bumptech.glide.load.engine.DiskCacheStrategy
import com.google.gson.Gson
import com.live.worldmusic.MusicMainActivity
import com.live.worldmusic.R
import com.live.worldmusic.bean.AccountBean
import com.live.worldmusic.bean.FollowBean
import com.live.worldmusic.bean.FollowListBean
import com.live.worldmusic.bean.PopularBean
import com.live.worldmusic.bean.PopularListBean
import com.live.worldmusic.dialog.MusicReportDialog
import com.live.worldmusic.dialog.MusicVideoCommentDialog
import com.live.worldmusic.setting.MusicPersonInfoActivity
import com.live.worldmusic.utils.SharedPreferencesHelper
import com.live.worldmusic.utils.ToastUtils
import de.hdodenhof.circleimageview.CircleImageView
import java.io.File

class MusicPopularVideoActivity : AppCompatActivity() {
    /**
     * Both dialogs are lateinit and are built only after the Intent check in onCreate, so any use
     * placed before that check throws.
     */
    private lateinit var commentDialog: MusicVideoCommentDialog
    private lateinit var reportDialog: MusicReportDialog

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_popular_video)

        // The back button is wired before the early return, so it still closes the screen when no
        // Intent is present.
        findViewById<AppCompatImageView>(R.id.video_back)!!.setOnClickListener {
            finish()
        }

        // Returning here leaves both dialogs and every other listener unset, so code that touches
        // them must stay below this check.
        if (intent == null) {
            return
        }

        commentDialog = MusicVideoCommentDialog(this)
        reportDialog = MusicReportDialog(this)
        findViewById<AppCompatImageView>(R.id.report_btn)!!.setOnClickListener {
            reportDialog.showDialog(false, true)
        }

        // The account is used only by the follow listener, where its name stops users from
        // following themselves.
        val accountJson =
            SharedPreferencesHelper(this, "Account").getSharedPreference("user", "")
        val accountBean = Gson().fromJson(accountJson.toString(), AccountBean::class.java)

        val sharedPreferencesHelper = SharedPreferencesHelper(this, "music")
        val popularJson = sharedPreferencesHelper.getSharedPreference("popularBean", "")
        // Gson gives null when this key holds an empty string, which is why followingBean is
        // checked before use further down.
        val followJson = sharedPreferencesHelper.getSharedPreference("following", "")
        val popularBean = Gson().fromJson(popularJson.toString(), PopularBean::class.java)
        val followingBean = Gson().fromJson(followJson.toString(), FollowBean::class.java)
        val popularListBeans = popularBean.popularListBeans
        // popularListBeans is parsed fresh from preferences, so its entries are separate objects
        // from this item, and count changes are copied across by matching userName and videoPath.
        val popularBeanItem = intent.getSerializableExtra("popularBean") as PopularListBean
        findViewById<VideoView>(R.id.video_view)!!.setVideoURI(Uri.parse(popularBeanItem.videoPath))
        // A null or blank cover falls back to the item's bundled defaultCover resource, for both
        // the large cover and the avatar.
        if (popularBeanItem.cover == null || popularBeanItem.cover.isBlank()) {
            findViewById<AppCompatImageView>(R.id.video_cover)!!.setImageResource(popularBeanItem.defaultCover)
            findViewById<CircleImageView>(R.id.video_img_avatar).setImageResource(popularBeanItem.defaultCover)
        } else {
            // The cover is a local file path, and it is loaded into both views. music_avatar shows
            // while loading or when the file fails to load.
            Glide.with(this).load(File(popularBeanItem.cover))
                .diskCacheStrategy(DiskCacheStrategy.ALL)
                .placeholder(R.drawable.music_avatar).error(R.drawable.music_avatar)
                .into(findViewById<ImageView>(R.id.video_cover))
            Glide.with(this).load(File(popularBeanItem.cover))
                .diskCacheStrategy(DiskCacheStrategy.ALL)
                .placeholder(R.drawable.music_avatar).error(R.drawable.music_avatar)
                .into(findViewById<ImageView>(R.id.video_img_avatar))
        }
        findViewById<AppCompatTextView>(R.id.video_des_tv).text = popularBeanItem.description
        findViewById<AppCompatTextView>(R.id.comment_num_tv).text =
            popularBeanItem.commentNum.toString()
        findViewById<AppCompatTextView>(R.id.like_num_tv).text = popularBeanItem.likeNum.toString()
        findViewById<AppCompatTextView>(R.id.video_user_name_tv).text = popularBeanItem.userName

        findViewById<AppCompatTextView>(R.id.comment_num_tv).setOnClickListener {
            commentDialog.showDialog(true, true)
        }

        val followList: MutableList<FollowListBean> = mutableListOf()
        // followList also becomes the base list that the follow listener appends to, so it must
        // hold the saved entries before any tap.
        if (followingBean != null) {
            followList.addAll(followingBean.followListBeans)
            for (i in followList) {
                if (i.userName == popularBeanItem.userName) {
                    findViewById<AppCompatImageView>(R.id.follow_btn)!!.visibility = View.GONE
                }
            }
        }

        findViewById<LinearLayoutCompat>(R.id.person_view_btn)!!.setOnClickListener {
            val intent = Intent(this@MusicPopularVideoActivity, MusicPersonInfoActivity::class.java)
            // The item goes out with whatever counts the like and comment taps have already set on
            // it.
            intent.putExtra("popularBean", popularBeanItem)
            startActivity(intent)
        }

        // The new count comes from the label text, not the item. For example, label "12" becomes
        // 13 in the label, the item and the matching list entry, and then the whole list is saved.
        commentDialog.setOnListener {
            val commentNum =
                findViewById<AppCompatTextView>(R.id.comment_num_tv).text.toString().toInt()
            findViewById<AppCompatTextView>(R.id.comment_num_tv).text = (commentNum + 1).toString()
            popularBeanItem.commentNum = commentNum + 1
            // Only this video's entry, the one with the same userName and videoPath, gets the new
            // count.
            for (i in popularListBeans) {
                if (i.userName == popularBeanItem.userName && i.videoPath == popularBeanItem.videoPath) {
                    i.commentNum = popularBeanItem.commentNum
                }
            }
            val bean = PopularBean(popularListBeans)
            sharedPreferencesHelper.put("popularBean", Gson().toJson(bean))
            ToastUtils.showToast(this, "Comment succeeded!")
        }

        // Works the same way as the comment listener but shows no toast, and each tap adds exactly
        // one.
        findViewById<AppCompatTextView>(R.id.like_num_tv).setOnClickListener {
            val likeNum =
                findViewById<AppCompatTextView>(R.id.like_num_tv).text.toString().toInt()
            findViewById<AppCompatTextView>(R.id.like_num_tv).text = (likeNum + 1).toString()
            popularBeanItem.likeNum = likeNum + 1
            for (i in popularListBeans) {
                if (i.userName == popularBeanItem.userName && i.videoPath == popularBeanItem.videoPath) {
                    i.likeNum = popularBeanItem.likeNum
                }
            }
            val bean = PopularBean(popularListBeans)
            sharedPreferencesHelper.put("popularBean", Gson().toJson(bean))
        }

        findViewById<AppCompatImageView>(R.id.follow_btn)!!.setOnClickListener {
            val myName = accountBean.name
            // The poster's name is compared with the stored account name, so users can't follow
            // their own videos.
            if (popularBeanItem.userName == myName) {
                ToastUtils.showToast(this, "i 'm sorry. Can't pay attention to yourself!")
            } else {
                // The button is hidden at once, so a second tap on this screen can't append the
                // same user again.
                findViewById<AppCompatImageView>(R.id.follow_btn)!!.visibility = View.GONE
                println("================>FollowListBean:" + Gson().toJson(followList))
                // The new entry reuses the video's defaultCover as its image and builds the handle
                // as "@" plus the userName.
                followList.add(
                    FollowListBean(
                        popularBeanItem.defaultCover,
                        popularBeanItem.userName,
                        "@" + popularBeanItem.userName,
                        2
                    )
                )
                val bean = FollowBean(followList)
                sharedPreferencesHelper.put("following", Gson().toJson(bean))
                ToastUtils.showToast(this, "Focus on success!")
            }
        }

        // The list is rebuilt from the JSON read when the screen opened. Every entry whose
        // userName matches the poster is dropped, so all of that user's videos go, not just this
        // one.
        reportDialog.setOnListener {
            val removePopularBean = Gson().fromJson(popularJson.toString(), PopularBean::class.java)
            val removePopularListBeans: MutableList<PopularListBean> = mutableListOf()
            removePopularListBeans.addAll(removePopularBean.popularListBeans)
            try {
                removePopularListBeans.removeAll { item ->
                    item.userName == popularBeanItem.userName
                }
            } catch (e: Exception) {
                e.printStackTrace()
            }
            removePopularBean.popularListBeans = removePopularListBeans
            sharedPreferencesHelper.put("popularBean", Gson().toJson(removePopularBean))
            // Main is restarted with a refresh flag. NEW_TASK together with CLEAR_TASK empties the
            // back stack, so this screen can't be returned to.
            val intent = Intent(this, MusicMainActivity::class.java)
            intent.putExtra("refresh", true)
            intent.flags = Intent.FLAG_ACTIVITY_NEW_TASK or Intent.FLAG_ACTIVITY_CLEAR_TASK
            startActivity(intent)
            finish()
        }
    }

    override fun onPause() {
        super.onPause()
        // Playback is stopped whenever the screen leaves the foreground.
        if (findViewById<VideoView>(R.id.video_view) != null) {
            findViewById<VideoView>(R.id.video_view).stopPlayback()
        }
    }

    override fun onResume() {
        super.onResume()
        if (findViewById<VideoView>(R.id.video_view) != null && findViewById<VideoView>(R.id.video_view).visibility == View.VISIBLE) {
            // The listener runs once the video is prepared. It then loops the video and starts it.
            findViewById<VideoView>(R.id.video_view).setOnPreparedListener { mp ->
                mp.setOnInfoListener { _, what, _ ->
                    if (what == MediaPlayer.MEDIA_INFO_VIDEO_RENDERING_START) {
                        findViewById<AppCompatImageView>(R.id.video_cover)!!.visibility =
                            View.GONE
                    }
                    findViewById<VideoView>(R.id.video_view).setBackgroundColor(Color.TRANSPARENT)
                    true
                }
                mp.isLooping = true
                mp.start()
            }
        }
    }
}
