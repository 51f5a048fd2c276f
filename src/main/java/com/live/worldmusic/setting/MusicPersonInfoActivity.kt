/*
 * Shows a profile page for one PopularListBean passed in the intent: cover and avatar images,
 * description and user name, with buttons to go back, start a call, open a comment dialog and open
 * a report dialog. A report edits the "popularBean" JSON stored in the "music" preferences and
 * drops every entry of this user. It then relaunches the main screen in a fresh task with a
 * refresh flag. Both dialogs are created in onCreate before any listener that uses them.
 */
package com.live.worldmusic.setting

import android.content.Intent
import android.os.Bundle
import androidx.appcompat.app.AppCompatActivity
import androidx.appcompat.widget.AppCompatImageView
import androidx.appcompat.widget.AppCompatTextView
import com.bumptech.glide.Glide
import com.bumptech.glide.load.engine.DiskCacheStrategy
import com.google.gson.Gson
import com.live.worldmusic.MusicMainActivity
import com.live.worldmusic.R
import com.live.worldmusic.bean.PopularBean
import com.live.worldmusic.bean.PopularListBean
import com.live.worldmusic.dialog.MusicReportDialog
import com.live.worldmusic.dialog.MusicVideoCommentDialog
import com.live.worldmusic.utils.SharedPreferencesHelper
import com.live.worldmusic.utils.ToastUtils
import com.live.worldmusic.video.MusicCallActivity
import de.hdodenhof.circleimageview.CircleImageView
import java.io.File

class MusicPersonInfoActivity : AppCompatActivity() {
    private lateinit var commentDialog: MusicVideoCommentDialog
    private lateinit var reportDialog: MusicReportDialog

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_person_info)
        // Returning here leaves the layout on screen with no data and no click handlers.
        if (intent == null) {
            return
        }
        commentDialog = MusicVideoCommentDialog(this)
        reportDialog = MusicReportDialog(this)
        findViewById<AppCompatImageView>(R.id.report_btn).setOnClickListener {
            reportDialog.showDialog(false, true)
        }
        // The extra must hold a serialized PopularListBean under "popularBean". If it is missing,
        // the cast to a non-null type throws.
        val popularListBean = intent.getSerializableExtra("popularBean") as PopularListBean
        // A null or blank cover falls back to the bean's defaultCover drawable for both images.
        // Otherwise cover is read as a local file path.
        if (popularListBean.cover.isNullOrBlank()) {
            findViewById<AppCompatImageView>(R.id.video_cover).setImageResource(popularListBean.defaultCover)
            findViewById<CircleImageView>(R.id.video_img_avatar).setImageResource(popularListBean.defaultCover)
        } else {
            // The same file is loaded twice, once for each target view, with music_avatar shown
            // while loading and on failure.
            Glide.with(this)
                .load(File(popularListBean.cover))
                .diskCacheStrategy(DiskCacheStrategy.ALL)
                .placeholder(R.drawable.music_avatar)
                .error(R.drawable.music_avatar)
                .into(findViewById<AppCompatImageView>(R.id.video_cover))
            Glide.with(this)
                .load(File(popularListBean.cover))
                .diskCacheStrategy(DiskCacheStrategy.ALL)
                .placeholder(R.drawable.music_avatar)
                .error(R.drawable.music_avatar)
                .into(findViewById<CircleImageView>(R.id.video_img_avatar))
        }
        findViewById<AppCompatTextView>(R.id.video_des_tv).text = popularListBean.description
        findViewById<AppCompatTextView>(R.id.video_user_name_tv).text = popularListBean.userName
        findViewById<AppCompatImageView>(R.id.person_back).setOnClickListener {
            finish()
        }
        // Forwards the same bean to the call screen under the same extra key.
        findViewById<AppCompatImageView>(R.id.person_call_btn).setOnClickListener {
            val intent = Intent(this, MusicCallActivity::class.java)
            intent.putExtra("popularBean", popularListBean)
            startActivity(intent)
        }
        findViewById<AppCompatImageView>(R.id.comment_num_tv).setOnClickListener {
            commentDialog.showDialog(true, true)
        }
        commentDialog.setOnListener {
            ToastUtils.showToast(this, "Comment succeeded!")
        }
        reportDialog.setOnListener {
            val sharedPreferenceUtil = SharedPreferencesHelper(this, "music")
            val popularJson = sharedPreferenceUtil.getSharedPreference(
                "popularBean",
                ""
            ).toString()
            val popularBean: PopularBean = Gson().fromJson(popularJson, PopularBean::class.java)
            val beanList = ArrayList<PopularListBean>()
            beanList.addAll(popularBean.popularListBeans)
            try {
                // Entries match by userName, so every entry of the reported user is removed. For
                // example, entries A, B, A with A reported leave only B.
                beanList.removeAll { it.userName == popularListBean.userName }
            } catch (e: Exception) {
                e.printStackTrace()
            }
            popularBean.popularListBeans = beanList
            val resultJson = Gson().toJson(popularBean)
            sharedPreferenceUtil.put("popularBean", resultJson)
            val intent = Intent(this, MusicMainActivity::class.java)
            intent.putExtra("refresh", true)
            // CLEAR_TASK with NEW_TASK removes this activity and every other one in the task, so
            // the main screen starts alone with refresh set.
            intent.flags = Intent.FLAG_ACTIVITY_CLEAR_TASK or Intent.FLAG_ACTIVITY_NEW_TASK
            startActivity(intent)
            finish()
        }
    }
}
