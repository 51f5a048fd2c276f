/*
 * Lists recent conversations from four fixed entries and opens MusicChatActivity for a tapped row.
 * The tapped row's name and message go into the "name" and "msg" extras that the chat screen
 * reads. onCreateView inflates the layout, then onViewCreated builds the list, so requireView() is
 * valid when initData runs. The companion object offers factory methods and a helper that logs,
 * then starts an activity.
 */
package com.live.worldmusic.msg

import android.content.Context
import android.content.Intent
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.fragment.app.Fragment
import androidx.recyclerview.widget.DefaultItemAnimator
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.live.worldmusic.R
import com.live.worldmusic.bean.MessageBean
import com.live.worldmusic.msg.adapter.RecentAdapter
import com.safedk.android.utils.Logger

class MusicRecentFragment : Fragment() {

    private lateinit var adapter: RecentAdapter
    /**
     * initData clears this list before refilling it, so building the view again gives four rows,
     * not eight.
     */
    private val messageList = arrayListOf<MessageBean>()
    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View? {
        // Inflate the layout for this fragment
        return inflater.inflate(R.layout.fragment_recent, container, false)
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        initFragment()
    }

    companion object {
        /**
         * The fragment gets an empty arguments bundle, never null.
         */
        fun newInstance(): MusicRecentFragment {
            val args = Bundle()
            val fragment = MusicRecentFragment()
            fragment.arguments = args
            return fragment
        }

        /**
         * The copy means later puts or removes on the caller's bundle do not reach this fragment.
         */
        fun newInstance(args: Bundle): MusicRecentFragment {
            val fragment = MusicRecentFragment()
            fragment.arguments = Bundle(args) // 复制参数到新Bundle中
            return fragment
        }

        // Logs the call before starting the activity; a null intent is ignored
        @JvmStatic
        fun logAndStartActivity(context: Context, intent: Intent?) {
            Logger.d("SafeDK-Special|SafeDK: Call> Landroid/content/Context;->startActivity(Landroid/content/Intent;)V")
            if (intent == null) {
                return
            }
            context.startActivity(intent)
        }
    }

    private fun initFragment(){
        initData()
    }

    private fun initData(){
        messageList.clear()
        // Each entry's message is later passed as the chat screen's opening message.
        messageList.add(MessageBean("Pandora","I don't care about this,I'm just...",R.drawable.user_photo_icon,"12:48"))
        messageList.add(MessageBean("Salome","Do you think this thing looks good...",R.drawable.user_photo_icon1,"12:21"))
        messageList.add(MessageBean("Queenie","Do you want to go together...",R.drawable.user_photo_icon2,"11:28"))
        messageList.add(MessageBean("Nanette","Facing the sun, the front is east...",R.drawable.user_photo_icon3,"07:27"))
        adapter = RecentAdapter(messageList)
        requireView().findViewById<RecyclerView>(R.id.message_rc).layoutManager = LinearLayoutManager(context)
        requireView().findViewById<RecyclerView>(R.id.message_rc).itemAnimator = DefaultItemAnimator()
        requireView().findViewById<RecyclerView>(R.id.message_rc).adapter = adapter
        adapter.notifyDataSetChanged()
        adapter.setOnItemClickListener { adapter, view, position ->
            val res = adapter.data[position] as MessageBean
            val intent =Intent(context, MusicChatActivity::class.java)
            intent.putExtra("name", res.name)
            // The chat screen reads "msg" with `!!`, so this extra must always be set.
            intent.putExtra("msg", res.message)
            // If the fragment has no context, as when detached, nothing is started.
            context?.let { logAndStartActivity(it, intent) }
        }
    }
}
