/*
 * Shows a one-to-one chat screen. The launching intent supplies a contact name and an opening
 * message; a non-blank opening message is shown as the first row, and each non-blank text the user
 * sends by button or by the keyboard's send action is added as a new row. Both send paths and
 * initData change the same messageList that MusicChatAdapter draws from, then notify the adapter.
 * onCreate registers the listeners before calling initData, which creates the adapter, so the
 * listeners rely on initData having run before the first send.
 */
package com.live.worldmusic.msg

import android.os.Bundle
import android.view.KeyEvent
import android.view.View
import android.view.inputmethod.EditorInfo
import android.widget.TextView
import androidx.appcompat.app.AppCompatActivity
import androidx.appcompat.widget.AppCompatEditText
import androidx.appcompat.widget.AppCompatImageView
import androidx.appcompat.widget.AppCompatTextView
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.chad.library.adapter.base.entity.MultiItemEntity
import com.live.worldmusic.R
import com.live.worldmusic.bean.ChatBean
import com.live.worldmusic.msg.adapter.MusicChatAdapter
import com.live.worldmusic.utils.ToastUtils

class MusicChatActivity : AppCompatActivity() {
    /**
     * Assigned only in initData; both send paths call it, so it must exist before the first send.
     */
    private lateinit var adapter: MusicChatAdapter
    /**
     * The adapter is built on this same list object, so every add or clear here needs a notify
     * call before it shows.
     */
    private val messageList = mutableListOf<MultiItemEntity>()

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_chat)
        findViewById<AppCompatImageView>(R.id.music_chat_back).setOnClickListener(View.OnClickListener { finish() })
        findViewById<AppCompatImageView>(R.id.chat_send_btn).setOnClickListener(View.OnClickListener {
            val content = findViewById<AppCompatEditText>(R.id.chat_et).text.toString()
            if (content.isBlank()) {
                ToastUtils.showToast(this,getString(R.string.music_input_msg))
            } else {
                // The third argument is 2 here and 1 for the opening message in initData; the
                // adapter binds type 2 to the send layout and type 1 to the receive layout.
                messageList.add(ChatBean(content, 1, 2, 0))
                adapter.notifyDataSetChanged()
                // The new row is the last item: after the third message, size is 3 and position 2
                // is scrolled into view.
                findViewById<RecyclerView>(R.id.voc_chat_rc).scrollToPosition(messageList.size - 1)
                findViewById<AppCompatEditText>(R.id.chat_et).setText("")
            }
        })
        findViewById<AppCompatEditText>(R.id.chat_et).setOnEditorActionListener(object : TextView.OnEditorActionListener {
            override fun onEditorAction(v: TextView?, actionId: Int, event: KeyEvent?): Boolean {
                // Only the send action is handled; other actions and blank input return false, so
                // the editor's default handling still applies.
                if (actionId == EditorInfo.IME_ACTION_SEND) {
                    val content = findViewById<AppCompatEditText>(R.id.chat_et).text.toString()
                    if (content.isBlank()) {
                        ToastUtils.showToast(this@MusicChatActivity,getString(R.string.music_input_msg))
                    } else {
                        messageList.add(ChatBean(content, 1, 2, 0))
                        adapter.notifyDataSetChanged()
                        findViewById<RecyclerView>(R.id.voc_chat_rc).scrollToPosition(messageList.size - 1)
                        findViewById<AppCompatEditText>(R.id.chat_et).setText("")
                        // Returning true marks the send action as consumed.
                        return true
                    }
                }
                return false
            }
        })
        initData()

    }

    private fun initData(){
        if (intent == null) return
        // `!!` throws if the "msg" extra is missing, so every launcher must set it.
        val msg = intent.getStringExtra("msg")!!
        val name = intent.getStringExtra("name")
        findViewById<AppCompatTextView>(R.id.music_name_tv).text = name
        // The adapter wraps messageList itself rather than a copy.
        adapter = MusicChatAdapter(messageList,this)
        findViewById<RecyclerView>(R.id.voc_chat_rc).layoutManager = LinearLayoutManager(this)
        findViewById<RecyclerView>(R.id.voc_chat_rc).adapter = adapter
        // Clearing before seeding leaves at most one row, the opening message.
        messageList.clear()
        if (msg.isNotBlank()){
            messageList.add(ChatBean(msg,1,1,0))
            adapter.notifyDataSetChanged()
        }
    }
}
