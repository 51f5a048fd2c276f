// Stand-in for YImagePicker's picking screen (com.ypx.imagepicker), which no registry here serves:
// the system's picker chooses the file (as in EasyPhotosActivity), and a video longer than the
// maximum duration is not handed on.
package com.ypx.imagepicker

import android.media.MediaMetadataRetriever
import com.huantansheng.easyphotos.EasyPhotosActivity
import com.ypx.imagepicker.bean.ImageItem
import com.ypx.imagepicker.data.OnImagePickCompleteListener
import java.io.File

class ImagePickerActivity : EasyPhotosActivity() {
    companion object {
        const val EXTRA_MAX_DURATION = "maxVideoDuration"
        internal var listener: OnImagePickCompleteListener? = null
    }

    override fun deliver(file: File) {
        val retriever = MediaMetadataRetriever()
        val duration = try {
            retriever.setDataSource(file.path)
            retriever.extractMetadata(MediaMetadataRetriever.METADATA_KEY_DURATION)?.toLongOrNull()
        } catch (e: RuntimeException) {
            null
        } finally {
            retriever.release()
        }
        if ((duration ?: 0) <= intent.getLongExtra(EXTRA_MAX_DURATION, Long.MAX_VALUE)) {
            listener?.onImagePickComplete(arrayListOf(ImageItem(file.path)))
        }
        listener = null
    }
}
