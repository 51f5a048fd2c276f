// Stand-in for YImagePicker (com.ypx.imagepicker), which no registry here serves: it hands on to
// the system's picker (ImagePickerActivity) for one item of the chosen type and gives the picked
// file to the listener.
package com.ypx.imagepicker

import android.app.Activity
import android.content.Intent
import com.huantansheng.easyphotos.EasyPhotosActivity
import com.ypx.imagepicker.bean.MimeType
import com.ypx.imagepicker.data.OnImagePickCompleteListener
import com.ypx.imagepicker.presenter.IPickerPresenter

object ImagePicker {
    @JvmStatic
    fun withMulti(presenter: IPickerPresenter) = MultiPickerBuilder()

    /**
     * Count, columns, preview and select mode shape the library's own grid, which the system's
     * picker (one item at a time) replaces here.
     */
    class MultiPickerBuilder {
        private var mimeTypes: Set<MimeType> = MimeType.ofVideo()
        private var maxVideoDuration = Long.MAX_VALUE

        fun setMaxCount(count: Int) = this
        fun setColumnCount(count: Int) = this
        fun mimeTypes(mimeTypes: Set<MimeType>) = apply { this.mimeTypes = mimeTypes }
        fun setPreview(preview: Boolean) = this
        fun setVideoSinglePick(singlePick: Boolean) = this
        fun setSinglePickImageOrVideoType(single: Boolean) = this
        fun setSelectMode(mode: Int) = this
        fun setMaxVideoDuration(duration: Long) = apply { this.maxVideoDuration = duration }

        fun pick(activity: Activity, listener: OnImagePickCompleteListener) {
            ImagePickerActivity.listener = listener
            activity.startActivity(
                Intent(activity, ImagePickerActivity::class.java)
                    .putExtra(EasyPhotosActivity.EXTRA_TYPE, mimeTypes.first().type)
                    .putExtra(ImagePickerActivity.EXTRA_MAX_DURATION, maxVideoDuration)
            )
        }
    }
}
