/*
 * Shows the profile and settings screen: it inflates the layout, wires its buttons in
 * onViewCreated, and refills the displayed values each time it resumes. The buttons open the edit,
 * follow, recharge and agreement screens. Sign-out clears the login flag before going back to the
 * first screen. onResume reads the following list from the "music" preference store and the user
 * record from the "Account" store. Both are JSON strings parsed with Gson, and each part of the
 * screen is filled only when its parse gives a non-null object.
 */
package com.live.worldmusic.setting

import android.content.Intent
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.appcompat.widget.AppCompatTextView
import androidx.appcompat.widget.LinearLayoutCompat
import androidx.fragment.app.Fragment
import com.bumptech.glide.Glide
import com.bumptech.glide.load.engine.DiskCacheStrategy
import com.google.gson.Gson
import com.live.worldmusic.R
import com.live.worldmusic.account.MusicFirstActivity
import com.live.worldmusic.bean.AccountBean
import com.live.worldmusic.bean.FollowBean
import com.live.worldmusic.utils.SharedPreferencesHelper
import de.hdodenhof.circleimageview.CircleImageView
import java.io.File

class MusicSettingFragment : Fragment() {

    companion object {
        /**
         * Supplies an empty Bundle so the arguments are never null, even when the caller passes
         * none.
         */
        fun newInstance() = MusicSettingFragment().also {
            it.arguments = Bundle()
        }

        fun newInstance(args: Bundle) = MusicSettingFragment().also {
            // Copies the caller's bundle, so later changes to the caller's own Bundle object do
            // not reach this fragment's arguments.
            it.arguments = Bundle(args)
        }
    }

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View? {
        return inflater.inflate(R.layout.fragment_setting, container, false)
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        // initFragment relies on requireView(), so it can only run once the view exists, which is
        // why it is called here and not in onCreate.
        initFragment()
    }

    private fun initFragment() {
        requireView().findViewById<AppCompatTextView>(R.id.edit_btn).setOnClickListener {
            startActivity(Intent(context, MusicEditPeronActivity::class.java))
        }

        requireView().findViewById<LinearLayoutCompat>(R.id.followers_btn).setOnClickListener {
            val intent = Intent(context, MusicFollowActivity::class.java)
            // The followers and following buttons open the same activity and differ only in the
            // "current" extra, 0 here and 1 below.
            intent.putExtra("current", 0)
            startActivity(intent)
        }

        requireView().findViewById<LinearLayoutCompat>(R.id.following_btn).setOnClickListener {
            val intent = Intent(context, MusicFollowActivity::class.java)
            intent.putExtra("current", 1)
            startActivity(intent)
        }

        requireView().findViewById<AppCompatTextView>(R.id.recharge_btn).setOnClickListener {
            startActivity(Intent(context, MusicRechargeActivity::class.java))
        }

        requireView().findViewById<AppCompatTextView>(R.id.agree_btn).setOnClickListener {
            startActivity(Intent(context, MusicAgreementActivity::class.java))
        }

        requireView().findViewById<AppCompatTextView>(R.id.sign_out_btn).setOnClickListener {
            // Only the "isLogin" flag is written, so the stored "user" JSON stays in the "Account"
            // store after sign-out.
            SharedPreferencesHelper(requireContext(), "Account").put("isLogin", false)
            startActivity(Intent(context, MusicFirstActivity::class.java))
        }
    }

    override fun onResume() {
        super.onResume()
        // Reading in onResume refreshes the name, avatar and counts whenever the fragment comes
        // back into view, for example after the edit or follow screens close.
        val accountJson =
            SharedPreferencesHelper(requireContext(), "Account").getSharedPreference("user", "")
        val following =
            SharedPreferencesHelper(requireContext(), "music").getSharedPreference("following", "")
        // With the "" default, Gson returns null for empty input, so the let block below is
        // skipped and the following count keeps its layout text.
        val followBean = Gson().fromJson(following.toString(), FollowBean::class.java)
        followBean?.let {
            val followListBeans = followBean.followListBeans
            requireView().findViewById<AppCompatTextView>(R.id.following_num_tv).text =
                followListBeans.size.toString()
        }

        accountJson?.let {
            // An empty stored user string also parses to null here, leaving name, avatar and
            // follower count untouched.
            val accountBean = Gson().fromJson(accountJson.toString(), AccountBean::class.java)
            accountBean?.let {
                requireView().findViewById<AppCompatTextView>(R.id.person_name).text =
                    accountBean.name

                val path = accountBean.avatar
                // A null or blank avatar path skips the load, so the image view keeps whatever it
                // already shows.
                if (!path.isNullOrBlank()) {
                    val file = File(path)
                    // Glide.with(this) ties the request to the fragment's lifecycle; the
                    // music_avatar drawable shows while loading and again if the file cannot be
                    // read.
                    Glide.with(this)
                        .load(file)
                        .diskCacheStrategy(DiskCacheStrategy.ALL)
                        .placeholder(R.drawable.music_avatar)
                        .error(R.drawable.music_avatar)
                        .into(requireView().findViewById<CircleImageView>(R.id.personal_img_avatar))
                }

                // The follower count comes from the account record, while the following count
                // above is the size of a separate list.
                requireView().findViewById<AppCompatTextView>(R.id.follower_num_tv).text =
                    accountBean.followers.toString()
            }
        }
    }
}
