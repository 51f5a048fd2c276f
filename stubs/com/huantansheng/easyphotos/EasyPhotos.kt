// Stand-in for EasyPhotos (com.huantansheng.easyphotos), which no registry here serves: the album
// hands on to the system's picker (EasyPhotosActivity) and delivers the picked photo to the
// caller's onActivityResult under RESULT_PHOTOS.
package com.huantansheng.easyphotos

import android.app.Activity
import android.content.Intent
import com.huantansheng.easyphotos.engine.ImageEngine

object EasyPhotos {
    const val RESULT_PHOTOS = "keyOfEasyPhotosResult"

    /**
     * The camera, the engine and the menus belong to the library's own album screen, which the
     * system's picker replaces here.
     */
    @JvmStatic
    fun createAlbum(activity: Activity, isShowCamera: Boolean, useWidth: Boolean, imageEngine: ImageEngine) =
        AlbumBuilder(activity)

    class AlbumBuilder(private val activity: Activity) {
        fun setFileProviderAuthority(authority: String) = this
        fun setPuzzleMenu(show: Boolean) = this
        fun setCleanMenu(show: Boolean) = this

        fun start(requestCode: Int) {
            activity.startActivityForResult(
                Intent(activity, EasyPhotosActivity::class.java).putExtra(EasyPhotosActivity.EXTRA_TYPE, "image/*"),
                requestCode
            )
        }
    }
}
