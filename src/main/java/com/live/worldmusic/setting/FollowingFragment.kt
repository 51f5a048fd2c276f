/*
 * Shows the user's followed accounts, read from SharedPreferences, in a list and lets the user
 * unfollow one or open a profile. On view creation, initData wires the RecyclerView to an adapter
 * built on followList. It then reads the saved follow list and popular list as JSON, fills
 * followList and switches between the list and the empty image. Unfollowing edits that same
 * followList and writes it back under "following". Tapping a row looks up an entry with the same
 * user name in the popular list and passes it to MusicPersonInfoActivity.
 */
package com.live.worldmusic.setting

import android.content.Intent
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup

import androidx.appcompat.widget.AppCompatImageView
import androidx.fragment.app.Fragment
import androidx.recyclerview.widget.DefaultItemAnimator
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView

import com.google.gson.Gson
import com.live.worldmusic.R
import com.live.worldmusic.bean.FollowBean
import com.live.worldmusic.bean.FollowListBean
import com.live.worldmusic.bean.PopularBean
import com.live.worldmusic.setting.adapter.FollowListAdapter
import com.live.worldmusic.utils.SharedPreferencesHelper
import com.live.worldmusic.utils.ToastUtils

class FollowingFragment : Fragment() {
    private lateinit var adapter: FollowListAdapter

    /**
     * Backing list handed to the adapter; it is filled and edited in place, so each change needs a
     * notify call on the adapter before it shows.
     */
    private val followList: MutableList<FollowListBean> = mutableListOf()

    override fun onCreateView(
        inflater: LayoutInflater, container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View? {

        return inflater.inflate(R.layout.fragment_comment_follow, container, false)
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        initData()

    }

    /**
     * Must run after the view exists, since every lookup goes through requireView(); onViewCreated
     * is what calls it.
     */
    private fun initData() {
        adapter = FollowListAdapter(followList)
        requireView().findViewById<RecyclerView>(R.id.comment_rc).layoutManager = LinearLayoutManager(requireContext())
        requireView().findViewById<RecyclerView>(R.id.comment_rc).itemAnimator = DefaultItemAnimator()
        requireView().findViewById<RecyclerView>(R.id.comment_rc).adapter = adapter

        // The fragment instance can outlive its view, so a second onViewCreated would otherwise
        // append the stored entries to the old ones again.
        if (followList.size != 0) {
            followList.clear()
        }

        val sharedPreferencesHelper = SharedPreferencesHelper(requireContext(),"music")
        val jsonString = sharedPreferencesHelper.getSharedPreference("following", "").toString()
        val followBean = Gson().fromJson(jsonString, FollowBean::class.java)
        val popularJson = sharedPreferencesHelper.getSharedPreference("popularBean", "").toString()
        val popularBean = Gson().fromJson(popularJson, PopularBean::class.java)

        // Parsing can yield null; the list then stays empty and the empty image is shown instead
        // of the RecyclerView.
        if (followBean != null) {
            followList.addAll(followBean.followListBeans)
        }
        if (followList.isEmpty()) {
            requireView().findViewById<AppCompatImageView>(R.id.empty_view).visibility = View.VISIBLE
            requireView().findViewById<RecyclerView>(R.id.comment_rc).visibility = View.GONE
        } else {
            requireView().findViewById<AppCompatImageView>(R.id.empty_view).visibility = View.GONE
            requireView().findViewById<RecyclerView>(R.id.comment_rc).visibility = View.VISIBLE
        }
        adapter.notifyDataSetChanged()
        adapter.setOnItemChildClickListener { adapter, view, position ->
            val followListBean = adapter.data[position] as FollowListBean
            when (view.id) {
                R.id.follow_btn -> {
                    // Only entries whose isFollow is 2 are removed; a tap on an entry with any
                    // other value does nothing.
                    if (followListBean.isFollow == 2) {
                        try {
                            followList.remove(followListBean)
                            // The remaining list is saved whole, replacing the stored "following"
                            // JSON; if anything here throws, the stack trace is printed and no
                            // toast appears.
                            val followBeanJson = FollowBean(followList)
                            val json = Gson().toJson(followBeanJson)
                            sharedPreferencesHelper.put("following", json)
                            adapter.notifyDataSetChanged()
                            ToastUtils.showToast(context,"Cancellation succeeded!")
                        } catch (e: Exception) {
                            e.printStackTrace()
                        }
                    }
                }
            }
        }
        adapter.setOnItemClickListener { adapter, view, position ->
            val followListBean =  adapter.data[position] as FollowListBean
            // Rows are matched by userName alone: one activity is started for each matching
            // popular entry, and none if nothing matches or no popular list was saved.
            if (popularBean != null) {
                popularBean.popularListBeans?.forEach {
                    if (it.userName == followListBean.userName) {
                        val intent = Intent(context, MusicPersonInfoActivity::class.java)
                        intent.putExtra("popularBean",it)
                        this.startActivity(intent)
                    }
                }
            }
        }
    }

    /**
     * Both factories only set arguments, which this fragment never reads; the second copies the
     * passed Bundle rather than keeping the caller's instance.
     */
    companion object {
        fun newInstance(): FollowingFragment {
            val fragment =
                FollowingFragment()
            val args = Bundle()
            fragment.arguments = args
            return fragment
        }

        fun newInstance(args: Bundle): FollowingFragment {
            val fragment =
                FollowingFragment()
            fragment.arguments = Bundle(args)
            return fragment
        }
    }
}
