package com.live.worldmusic.bean

/**
 * The signed-in account, stored as Gson JSON under "user" in the "Account" preferences.
 * photos are image file paths; avatar is a file path, blank or null when none was picked.
 */
data class AccountBean(
    val name: String,
    val email: String,
    val password: String,
    val photos: MutableList<String>,
    var avatar: String?,
    var about: String?,
    val likeCount: Int,
    val followers: Int
)
