// Stand-in for EasyPhotos' album screen (com.huantansheng.easyphotos), which no registry here
// serves: it asks the system's picker for one item of EXTRA_TYPE, copies it into a readable file
// and hands that file on.
package com.huantansheng.easyphotos

import android.app.Activity
import android.content.Intent
import android.net.Uri
import android.os.Bundle
import com.huantansheng.easyphotos.models.album.entity.Photo
import java.io.File
import java.io.IOException

open class EasyPhotosActivity : Activity() {
    companion object {
        const val EXTRA_TYPE = "type"
        private const val PICK = 1
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        if (savedInstanceState == null) {
            val pick = Intent(Intent.ACTION_GET_CONTENT).setType(intent.getStringExtra(EXTRA_TYPE))
                .addCategory(Intent.CATEGORY_OPENABLE)
            startActivityForResult(pick, PICK)
        }
    }

    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
        val uri = data?.data
        if (requestCode == PICK && resultCode == RESULT_OK && uri != null) {
            copy(uri)?.let { deliver(it) }
        }
        finish()
    }

    /** Returns the picked photo to the activity that opened the album. */
    protected open fun deliver(file: File) {
        val photos = arrayListOf(Photo(file.name, file.path))
        setResult(RESULT_OK, Intent().putParcelableArrayListExtra(EasyPhotos.RESULT_PHOTOS, photos))
    }

    private fun copy(uri: Uri): File? = try {
        val file = File(cacheDir, uri.lastPathSegment?.substringAfterLast('/') ?: "picked")
        contentResolver.openInputStream(uri)!!.use { input -> file.outputStream().use { input.copyTo(it) } }
        file
    } catch (e: IOException) {
        null
    }
}
