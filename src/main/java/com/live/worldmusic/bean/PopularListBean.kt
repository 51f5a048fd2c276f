package com.live.worldmusic.bean

import java.io.Serializable

/**
 * One popular video. defaultCover is a drawable resource, shown while cover (a file path) is blank;
 * videoPath is a URI string.
 */
data class PopularListBean(
    val defaultCover: Int,
    val cover: String?,
    val userType: Int,
    val userName: String,
    val videoName: String,
    val eyesNum: Int,
    val description: String?,
    var likeNum: Int,
    var commentNum: Int,
    val videoPath: String?
) : Serializable
