/*
 * Shows a follower list in a RecyclerView with a vertical linear layout, and switches to an
 * empty-state image when the list has no entries. Both newInstance factories set a Bundle as the
 * fragment's arguments. The list is set up in onViewCreated, after the layout exists.
 */
package com.live.worldmusic.setting

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.appcompat.widget.AppCompatImageView
import androidx.fragment.app.Fragment
import androidx.recyclerview.widget.DefaultItemAnimator
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.live.worldmusic.R
import com.live.worldmusic.bean.FollowListBean
import com.live.worldmusic.setting.adapter.FollowListAdapter

class MusicFollowersFragment : Fragment() {
    private val followList = mutableListOf<FollowListBean>()
    private lateinit var adapter: FollowListAdapter

    companion object {
        fun newInstance(args: Bundle): MusicFollowersFragment {
            val fragment = MusicFollowersFragment()
            // Bundle(args) copies the caller's bundle, so later changes to args do not reach the
            // fragment.
            fragment.arguments = Bundle(args)
            return fragment
        }

        fun newInstance(): MusicFollowersFragment {
            val fragment = MusicFollowersFragment()
            fragment.arguments = Bundle()
            return fragment
        }
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {
        return inflater.inflate(R.layout.fragment_comment_follow, container, false)
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        // This runs here rather than in onCreateView because requireView() only succeeds once the
        // view has been returned.
        initData()
    }

    private fun initData() {
        // The adapter is given this same list object, so the clear below acts on the data it was
        // built with.
        adapter = FollowListAdapter(followList)
        requireView().findViewById<RecyclerView>(R.id.comment_rc).layoutManager =
            LinearLayoutManager(requireContext())
        requireView().findViewById<RecyclerView>(R.id.comment_rc).itemAnimator =
            DefaultItemAnimator()
        requireView().findViewById<RecyclerView>(R.id.comment_rc).adapter = adapter
        // Clearing leaves the list empty before the visibility check, so the branch that shows
        // empty_view and hides the RecyclerView is the one taken.
        if (followList.size != 0) {
            followList.clear()
        }
        if (followList.isEmpty()) {
            requireView().findViewById<AppCompatImageView>(R.id.empty_view).visibility =
                View.VISIBLE
            requireView().findViewById<RecyclerView>(R.id.comment_rc).visibility = View.GONE
        } else {
            requireView().findViewById<AppCompatImageView>(R.id.empty_view).visibility = View.GONE
            requireView().findViewById<RecyclerView>(R.id.comment_rc).visibility =
                View.VISIBLE
        }
    }
}
