/*
 * Shows one live channel screen built from the ChannelListBean passed in the intent: cover and
 * name, an overlapping strip of viewer avatars, a chat list kept only in memory, like animations,
 * and gift and report dialogs. The signed-in account is read from the "Account" preferences, and
 * follow and channel lists are stored as Gson JSON in the "music" preferences. onCreate wires all
 * views and listeners once. onResume builds a looping MediaPlayer when the channel has a music
 * resource, and onPause stops and releases it, so the player exists only while the screen is in
 * the foreground.
 */
package com.live.worldmusic.video

import android.content.Intent
import android.graphics.Rect
import android.media.MediaPlayer
import android.os.Bundle
import android.view.View
import android.view.inputmethod.EditorInfo
import androidx.appcompat.app.AppCompatActivity
import androidx.appcompat.widget.AppCompatEditText
import androidx.appcompat.widget.AppCompatImageButton
import androidx.appcompat.widget.AppCompatImageView
import androidx.appcompat.widget.AppCompatTextView
import androidx.appcompat.widget.LinearLayoutCompat
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.bumptech.glide.Glide
import com.bumptech.glide.load.engine.DiskCacheStrategy
import com.google.gson.Gson
import com.kaisengao.likeview.like.KsgLikeView
import com.live.worldmusic.R
import com.live.worldmusic.bean.AccountBean
import com.live.worldmusic.bean.ChannelBean
import com.live.worldmusic.bean.ChannelListBean
import com.live.worldmusic.bean.ChannelMessageBean
import com.live.worldmusic.bean.FollowBean
import com.live.worldmusic.bean.FollowListBean
import com.live.worldmusic.bean.PopularListBean
import com.live.worldmusic.MusicMainActivity
import com.live.worldmusic.dialog.MusicGiftDialog
import com.live.worldmusic.dialog.MusicReportDialog
import com.live.worldmusic.setting.MusicPersonInfoActivity
import com.live.worldmusic.utils.DeviceUtil
import com.live.worldmusic.utils.SharedPreferencesHelper
import com.live.worldmusic.utils.ToastUtils
import com.live.worldmusic.video.adapter.ChannelHeadAdapter
import de.hdodenhof.circleimageview.CircleImageView
import java.io.File

class MusicChannelLiveActivity : AppCompatActivity() {
    private lateinit var headAdapter: ChannelHeadAdapter
    private lateinit var msgAdapter: MusicChannelMsgListAdapter
    private lateinit var giftDialog: MusicGiftDialog
    private lateinit var reportDialog: MusicReportDialog

    /**
     * Same list object the avatar adapter reads, and the item decoration checks its size at layout
     * time, so it must be changed in place rather than replaced.
     */
    private val heads = mutableListOf<PopularListBean>()
    /**
     * Chat messages live only here and are not saved, so they are gone once the activity is
     * destroyed.
     */
    private val msgList = mutableListOf<ChannelMessageBean>()
    /**
     * Non-null only between onResume and onPause; each resume creates a new player.
     */
    private var mediaPlayer: MediaPlayer? = null
    /**
     * Audio resource id for MediaPlayer.create; 0 means the channel has no music, and both
     * lifecycle methods then skip playback.
     */
    private var musicPath = 0
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_channel_live)
        // Returning here leaves the lateinit dialogs and adapters unset; onResume still runs, but
        // it does nothing because musicPath stays 0.
        if (intent == null) {
            return
        }

        val context = this@MusicChannelLiveActivity

        findViewById<AppCompatImageView>(R.id.channel_back).setOnClickListener {
            finish()
        }

        giftDialog = MusicGiftDialog(context)
        reportDialog = MusicReportDialog(context)

        findViewById<AppCompatImageView>(R.id.channel_report_btn).setOnClickListener {
            reportDialog.showDialog(false, true)
        }

        val accountJson = SharedPreferencesHelper(context,"Account").getSharedPreference("user","")
        // Gson returns null for an empty string, so with nothing stored account is null and the
        // listeners that read its name or avatar depend on a saved account.
        val account = Gson().fromJson(accountJson.toString(), AccountBean::class.java)
        val musicSP = SharedPreferencesHelper(context, "music")
        val followJson = musicSP.getSharedPreference("following", "")
        // followBean is null when no follow list has been saved yet, which the check before the
        // follow loop handles.
        val followBean = Gson().fromJson(followJson.toString(),FollowBean::class.java)



        // The caller must put a ChannelListBean under "channelBean"; a missing or different extra
        // fails this cast.
        val channelBean = intent.getSerializableExtra("channelBean") as ChannelListBean

        // A blank cover falls back to the bundled defaultCover resource for both the background
        // and the avatar; otherwise cover is read as a local file path, with music_avatar shown
        // while loading and on error.
        if (channelBean.cover.isNullOrBlank()){
            findViewById<AppCompatImageView>(R.id.video_cover).setImageResource(channelBean.defaultCover)
            findViewById<CircleImageView>(R.id.channel_avatar).setImageResource(channelBean.defaultCover)
        }else{
            Glide.with(this).load(File(channelBean.cover))
                .diskCacheStrategy(DiskCacheStrategy.ALL)
                .placeholder(R.drawable.music_avatar)
                .error(R.drawable.music_avatar)
                .into(findViewById<AppCompatImageView>(R.id.video_cover))
            Glide.with(this).load(File(channelBean.cover))
                .diskCacheStrategy(DiskCacheStrategy.ALL)
                .placeholder(R.drawable.music_avatar)
                .error(R.drawable.music_avatar)
                .into(findViewById<CircleImageView>(R.id.channel_avatar))
        }

        findViewById<AppCompatTextView>(R.id.channel_person_name).text = channelBean.channel_name

        // Copied into a field because the lifecycle methods need it after onCreate returns.
        if (channelBean.musicPath != 0) {
            musicPath = channelBean.musicPath
        }

        msgAdapter = MusicChannelMsgListAdapter(msgList)
        findViewById<RecyclerView>(R.id.message_rc).layoutManager = LinearLayoutManager(context)
        findViewById<RecyclerView>(R.id.message_rc).adapter = msgAdapter
        headAdapter = ChannelHeadAdapter(heads)
        val linearLayoutManager = LinearLayoutManager(context)
        linearLayoutManager.orientation = LinearLayoutManager.HORIZONTAL
        linearLayoutManager.stackFromEnd = true
        // reverseLayout lays the horizontal strip out from the far end, so adapter position 0 sits
        // at the right edge.
        linearLayoutManager.reverseLayout = true
        findViewById<RecyclerView>(R.id.person_head_rc).layoutManager = linearLayoutManager
        findViewById<RecyclerView>(R.id.person_head_rc).adapter = headAdapter
        // Overlap the avatars, except for the last one
        findViewById<RecyclerView>(R.id.person_head_rc).addItemDecoration(object :
            RecyclerView.ItemDecoration() {
            override fun getItemOffsets(
                outRect: Rect,
                view: View,
                parent: RecyclerView,
                state: RecyclerView.State
            ) {
                super.getItemOffsets(outRect, view, parent, state)
                // Every avatar except the one at index heads.size - 1 gets a -7dp left offset, so
                // it slides under its neighbour; with 3 heads, positions 0 and 1 overlap and
                // position 2 keeps its full width.
                if (parent.getChildLayoutPosition(view) != heads.size - 1) {
                    outRect.left = DeviceUtil.dp2px(this@MusicChannelLiveActivity, -7f)
                }
            }
        })
        // Toggles the avatar strip between VISIBLE and GONE; GONE also frees its layout space.
        findViewById<AppCompatImageView>(R.id.person_close_btn).setOnClickListener {
            if (findViewById<RecyclerView>(R.id.person_head_rc).visibility == View.VISIBLE) {
                findViewById<RecyclerView>(R.id.person_head_rc).visibility = View.GONE
            } else {
                findViewById<RecyclerView>(R.id.person_head_rc).visibility = View.VISIBLE
            }
        }
        // Mutable copy of the saved follows that the follow listener appends to and writes back
        // whole, so earlier follows are kept.
        val followListBean = ArrayList<FollowListBean>()
        if (followBean != null){
            val beans = followBean.followListBeans
            followListBean.addAll(beans)
            for (bean in followListBean){
                // Follows are matched on userName against the channel name; a match hides the
                // follow button for the rest of this screen.
                if (bean.userName == channelBean.channel_name){
                    findViewById<AppCompatImageView>(R.id.channel_person_follow_btn).visibility = View.GONE
                }
            }
        }
        findViewById<AppCompatImageView>(R.id.channel_person_follow_btn).setOnClickListener {
            // Self-follow is detected only by comparing the channel name with the account name.
            if (channelBean.channel_name == account.name){
                ToastUtils.showToast(this,"i 'm sorry. Can't pay attention to yourself!")
            }else{
                // Hiding the button first stops the same channel from being appended twice during
                // this visit.
                findViewById<AppCompatImageView>(R.id.channel_person_follow_btn).visibility = View.GONE
                println("================>FollowListBean:${Gson().toJson(followListBean)}")
                followListBean.add(
                    FollowListBean(channelBean.defaultCover,
                        channelBean.channel_name,
                        "@${channelBean.channel_name}",
                        2
                    )
                )
                val json = Gson().toJson(FollowBean(followListBean))
                // Overwrites the whole "following" entry with the list wrapped in a FollowBean,
                // the shape read back at startup.
                musicSP.put("following",json)
                ToastUtils.showToast(this,"Focus on success!")
            }
        }
        // Only the IME send action is handled; any other action returns false so the default
        // handling still runs.
        findViewById<AppCompatEditText>(R.id.video_chat_et).setOnEditorActionListener { _, actionId, _ ->
            if (actionId == EditorInfo.IME_ACTION_SEND) {
                val content =
                    findViewById<AppCompatEditText>(R.id.video_chat_et).text.toString()
                // Blank input shows a toast and returns false, leaving the text field as it was.
                if (content.isBlank()) {
                    ToastUtils.showToast(this, getString(R.string.music_input_msg))

                    return@setOnEditorActionListener false
                }
                msgList.add(ChannelMessageBean(0, account.avatar, account.name, content))
                msgAdapter.notifyDataSetChanged()
                // Scrolls to index msgList.size - 1 so the new message is visible; with 4 messages
                // that is index 3.
                findViewById<RecyclerView>(R.id.message_rc).scrollToPosition(msgList.size - 1)
                findViewById<AppCompatEditText>(R.id.video_chat_et).setText("")

                return@setOnEditorActionListener true
            }
            false
        }
        findViewById<LinearLayoutCompat>(R.id.person_info_view).setOnClickListener {
            // Builds a profile bean from the channel fields, filling the fields the channel lacks
            // with fixed values, so MusicPersonInfoActivity can show the host.
            val bean = PopularListBean(
                channelBean.defaultCover,
                channelBean.cover,
                0,
                channelBean.channel_name,
                "****",
                0,
                channelBean.channel_des,
                0,
                0,
                ""
            )

            startActivity(
                Intent(this, MusicPersonInfoActivity::class.java).putExtra(
                    "popularBean",
                    bean
                )
            )
        }
        // Passes the tapped avatar's own bean, taken from the adapter data at the clicked
        // position.
        headAdapter.setOnItemClickListener { _, _, position ->
            val bean = headAdapter.data[position]
            startActivity(
                Intent(this, MusicPersonInfoActivity::class.java).putExtra(
                    "popularBean",
                    bean
                )
            )
        }
        // Filled after the adapter is attached, so notifyDataSetChanged is needed for the strip to
        // show the list.
        heads.apply {
            clear()
            addAll(channelBean.popularListBeans)
        }
        headAdapter.notifyDataSetChanged()

        // Each tap on the like button adds one floating animation using one of these three
        // drawables.
        findViewById<KsgLikeView>(R.id.live_view).addLikeImages(
            R.drawable.love1,
            R.drawable.love2,
            R.drawable.love3
        )
        findViewById<AppCompatImageButton>(R.id.like_btn).setOnClickListener {
            findViewById<KsgLikeView>(R.id.live_view).addFavor()
        }

        findViewById<AppCompatImageView>(R.id.gift_btn).setOnClickListener {
            giftDialog.showDialog(false, false)
        }
        giftDialog.setOnListener {
            ToastUtils.showToast(this,"Gift success!")
        }

        // Reporting removes this channel from the saved list and restarts the main screen
        reportDialog.setOnListener {
            // Reads the saved channel list from the "music" preferences.
            val channelJson = musicSP.getSharedPreference("channelBean", "")
            val beanChannel = Gson().fromJson(channelJson.toString(), ChannelBean::class.java)
            val removeList = mutableListOf<ChannelListBean>()
            removeList.addAll(beanChannel.channelListBeans)
            try {
                // Removes every saved channel whose name equals this one, not just the first
                // match.
                removeList.removeAll { bean -> bean.channel_name==channelBean.channel_name }
            }catch (e:Exception){
                e.printStackTrace()
            }
            beanChannel.channelListBeans = removeList
            val resultJson = Gson().toJson(beanChannel)
            // The filtered list replaces the stored one.
            musicSP.put("channelBean",resultJson)
            // NEW_TASK with CLEAR_TASK drops the whole back stack, and the "refresh" extra is
            // passed to the new main screen.
            startActivity(Intent(this,MusicMainActivity::class.java).putExtra("refresh",true).setFlags(Intent.FLAG_ACTIVITY_NEW_TASK or
            Intent.FLAG_ACTIVITY_CLEAR_TASK))
            finish()
        }




    }

    override fun onResume() {
        super.onResume()
        // MediaPlayer.create returns null if the resource can't be prepared, hence the safe calls.
        if (musicPath != 0) {
            mediaPlayer = MediaPlayer.create(this, musicPath)
            // Looping keeps the track playing until onPause stops it.
            mediaPlayer?.isLooping = true
            mediaPlayer?.start()
        }
    }

    override fun onPause() {
        super.onPause()
        if (musicPath != 0) {
            mediaPlayer?.run {
                // stop then release frees the native player, and clearing the field lets the next
                // onResume build a fresh one.
                stop()
                release()
                mediaPlayer = null
            }
        }
    }
}
