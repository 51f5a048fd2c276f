package com.live.worldmusic.bean

/**
 * avatar is a drawable resource; isFollow 1 offers follow, 2 offers unfollow.
 */
data class FollowListBean(val avatar: Int, val userName: String, val des: String, val isFollow: Int)
