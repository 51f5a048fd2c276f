/*
 * Edits the stored account's avatar, description and photo list, saving them back to
 * SharedPreferences as JSON. onCreate reads the account stored under "user" and fills the avatar
 * view, the description field and the images list that the grid adapter shows. Avatar and photo
 * picks go through EasyPhotos with two request codes. onActivityResult compresses the chosen file
 * and either keeps it as a pending avatar path or appends it to images. Nothing is persisted until
 * the save button copies these values into accountBean and writes it, so leaving with the back
 * button drops them.
 */
package com.live.worldmusic.setting

import android.content.Intent
import android.graphics.Bitmap
import android.os.Bundle
import android.os.Environment
import android.widget.RelativeLayout

import androidx.appcompat.app.AppCompatActivity
import androidx.appcompat.widget.AppCompatEditText
import androidx.appcompat.widget.AppCompatTextView
import androidx.recyclerview.widget.DefaultItemAnimator
import androidx.recyclerview.widget.GridLayoutManager
import androidx.recyclerview.widget.RecyclerView

import com.bumptech.glide.Glide
import com.bumptech.glide.load.engine.DiskCacheStrategy
import com.google.gson.Gson
import com.huantansheng.easyphotos.EasyPhotos
import com.huantansheng.easyphotos.models.album.entity.Photo
import com.live.worldmusic.R
import com.live.worldmusic.bean.AccountBean
import com.live.worldmusic.setting.adapter.ImageAdapter
import com.live.worldmusic.utils.GlideEngine
import com.live.worldmusic.utils.SharedPreferencesHelper
import com.live.worldmusic.utils.ToastUtils
import com.nanchen.compresshelper.CompressHelper

import de.hdodenhof.circleimageview.CircleImageView

import java.io.File

class MusicEditPeronActivity : AppCompatActivity() {
    private var accountBean: AccountBean? = null
    /**
     * Same list the ImageAdapter holds: onCreate fills it from the account, and onActivityResult
     * appends to it and then notifies the adapter.
     */
    private val images = mutableListOf<String>()
    /**
     * Request codes passed to the picker and checked in onActivityResult to tell an avatar pick
     * (101) from a grid photo pick (102).
     */
    private var HEAD_IMAGE = 101
    private var LIST_IMAGE = 102
    private lateinit var adapter: ImageAdapter
    /**
     * Path of a newly compressed avatar; it is shown at once but written to the account only on
     * save.
     */
    private var headPath: String? = null
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_edit_peron)
        val sharedPreferencesHelper = SharedPreferencesHelper(this, "Account")
        val jsonString = sharedPreferencesHelper.getSharedPreference("user", "").toString()
        accountBean = Gson().fromJson(jsonString, AccountBean::class.java)
        if (accountBean != null) {
            accountBean!!.avatar?.let {
                if (it.isNotBlank()) {
                    Glide.with(this).load(File(it)).diskCacheStrategy(DiskCacheStrategy.ALL)
                        .placeholder(R.drawable.music_avatar)
                        .error(R.drawable.music_avatar).into(findViewById<CircleImageView>(R.id.personal_img_avatar))
                }
            }
            accountBean!!.about?.let {
                if (it.isNotBlank()) {
                    val editDes = findViewById<AppCompatEditText>(R.id.edit_des)
                    editDes.setText(it)
                }
            }
            // An empty or missing stored list leaves images empty, so the grid starts with no
            // photos.
            accountBean!!.photos?.let {
                if (it.isNotEmpty()) {
                    images.clear()
                    images.addAll(it)
                }
            }
        }
        findViewById<AppCompatTextView>(R.id.edit_back_btn).setOnClickListener {
            finish()
        }
        findViewById<RelativeLayout>(R.id.edit_photo_btn).setOnClickListener {
            selectPicture(HEAD_IMAGE)
        }
        adapter = ImageAdapter(images, mContext = this)
        findViewById<RecyclerView>(R.id.photo_rc).layoutManager = GridLayoutManager(this, 2)
        findViewById<RecyclerView>(R.id.photo_rc).itemAnimator = DefaultItemAnimator()
        findViewById<RecyclerView>(R.id.photo_rc).adapter = adapter
        adapter.setOnAddListener {
            selectPicture(LIST_IMAGE)
        }
        findViewById<AppCompatTextView>(R.id.person_save_btn).setOnClickListener {
            accountBean?.let {
                // The stored photos are replaced by images exactly as it stands at save time.
                it.photos.clear()
                it.photos.addAll(images)
                val description = findViewById<AppCompatEditText>(R.id.edit_des).text.toString()
                // A blank field keeps the old description, so the text cannot be cleared to
                // nothing; in the same way, the avatar changes only if a new one was picked.
                if (description.isNotBlank()) {
                    it.about = description
                }
                if (!headPath.isNullOrBlank()) {
                    it.avatar = headPath
                }
            } ?: return@setOnClickListener // No stored account: nothing is written and no success shown.
            val accountJson = Gson().toJson(accountBean)
            sharedPreferencesHelper.put("user", accountJson)
            ToastUtils.showToast(this, "Modification succeeded!")
            this.finish()
        }

    }

    private fun selectPicture(requestCode: Int) {
        // getInstance() is asserted non-null with !!, so a null engine throws here. The authority
        // is the package name plus ".fileprovider" and has to match a FileProvider declared for
        // this app.
        EasyPhotos.createAlbum(this, true, false, GlideEngine.getInstance()!!)
            .setFileProviderAuthority(packageName + ".fileprovider")
            .setPuzzleMenu(false) //是否显示拼图
            .setCleanMenu(false) //是否显示清空
            .start(requestCode)
    }

    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
        // A cancelled or failed pick returns without touching headPath or images.
        if (RESULT_OK == resultCode) {
            if (requestCode == HEAD_IMAGE) {
                val resultPhotos =
                    data?.let { it.getParcelableArrayListExtra<Photo>("keyOfEasyPhotosResult")!! }
                if (!resultPhotos.isNullOrEmpty()) {
                    val result: Photo = resultPhotos[0]
                    val sourcePath: String = result.path
                    // The image is scaled to fit within 540 by 660 and written as PNG under the
                    // chosen photo's file name in the app's external Pictures folder. Android
                    // ignores the quality value for PNG, so the 60 has no effect.
                    val pathNew = CompressHelper.Builder(this)
                        .setMaxWidth(540f)
                        .setMaxHeight(660f)
                        .setQuality(60)
                        .setFileName(result.name) // 设置你需要修改的文件名
                        .setCompressFormat(Bitmap.CompressFormat.PNG)
                        .setDestinationDirectoryPath(
                            getExternalFilesDir(Environment.DIRECTORY_PICTURES)?.absolutePath
                        )
                        .build()
                        .compressToFile(File(sourcePath))
                    // If compression returns null, the avatar view and headPath stay as they were.
                    if (pathNew != null) {
                        Glide.with(this).load(pathNew)
                            .diskCacheStrategy(DiskCacheStrategy.ALL)
                            .placeholder(R.drawable.edite_upload_icon)
                            .error(R.drawable.edite_upload_icon)
                            .into(findViewById<CircleImageView>(R.id.personal_img_avatar))
                        headPath = pathNew.path
                    }
                }
            } else if (requestCode == LIST_IMAGE) {
                val resultPhotos =
                    data?.let { it.getParcelableArrayListExtra<Photo>("keyOfEasyPhotosResult")!! }
                if (!resultPhotos.isNullOrEmpty()) {
                    val result: Photo = resultPhotos[0]
                    val sourcePath: String = result.path
                    // Compressed with the same settings as in the avatar branch.
                    val pathNew = CompressHelper.Builder(this)
                        .setMaxWidth(540f)
                        .setMaxHeight(660f)
                        .setQuality(60)
                        .setFileName(result.name) // 设置你需要修改的文件名
                        .setCompressFormat(Bitmap.CompressFormat.PNG)
                        .setDestinationDirectoryPath(
                            getExternalFilesDir(Environment.DIRECTORY_PICTURES)?.absolutePath
                        )
                        .build()
                        .compressToFile(File(sourcePath))
                    if (pathNew != null) {
                        // Each successful pick appends one entry, and nothing here caps the list's
                        // length.
                        images.add(pathNew.path)
                        adapter.notifyDataSetChanged()
                    }
                }
            }
        }
    }
}
