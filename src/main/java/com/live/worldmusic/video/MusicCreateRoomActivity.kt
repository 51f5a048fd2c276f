/*
 * Lets the user add a room to the channel list kept in local preferences: pick a cover image, type
 * a description, then save. selectPicture opens the EasyPhotos album under the request code
 * HEAD_IMAGE. onActivityResult then compresses the chosen photo, previews it and stores its path
 * in headPath. Because the save handler requires headPath, saving can only succeed after a picture
 * has come back. Saving appends a ChannelListBean to the ChannelBean loaded from the "music"
 * preferences and writes the whole bean back as JSON under the same key.
 */
package com.live.worldmusic.video

import android.app.Activity
import android.content.Intent
import android.graphics.Bitmap
import android.os.Bundle
import android.os.Environment
import android.widget.RelativeLayout

import androidx.appcompat.app.AppCompatActivity
import androidx.appcompat.widget.AppCompatEditText
import androidx.appcompat.widget.AppCompatTextView

import com.bumptech.glide.Glide
import com.bumptech.glide.load.engine.DiskCacheStrategy
import com.google.gson.Gson
import com.huantansheng.easyphotos.EasyPhotos
import com.huantansheng.easyphotos.models.album.entity.Photo
import com.live.worldmusic.R
import com.live.worldmusic.bean.AccountBean
import com.live.worldmusic.bean.ChannelBean
import com.live.worldmusic.bean.ChannelListBean
import com.live.worldmusic.bean.PopularListBean
import com.live.worldmusic.utils.GlideEngine
import com.live.worldmusic.utils.SharedPreferencesHelper
import com.live.worldmusic.utils.ToastUtils
import com.nanchen.compresshelper.CompressHelper

import java.io.File

import org.raphets.roundimageview.RoundImageView

class MusicCreateRoomActivity : AppCompatActivity() {
    /**
     * This request code is passed to the album in selectPicture and checked in onActivityResult.
     * Both must use the same value for a result to be accepted.
     */
    private var HEAD_IMAGE = 103
    /**
     * Path of the compressed cover file. It stays null until onActivityResult produces a file, and
     * the save button refuses to go on while it is null or blank.
     */
    private var headPath: String? = null

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_create_room)
        findViewById<AppCompatTextView>(R.id.create_room_back_btn).setOnClickListener {
            finish()
        }

        findViewById<RelativeLayout>(R.id.upload_view).setOnClickListener {
           selectPicture(HEAD_IMAGE)
        }

        val sp = SharedPreferencesHelper(this,"music")

        // The channel and account JSON are read only once, when the screen is created. The save
        // handler works on these captured objects, so changes written elsewhere while this screen
        // is open are not seen.
        val channelJson = sp.getSharedPreference("channelBean","").toString()
        val channelBean = Gson().fromJson(channelJson, ChannelBean::class.java)

        val spa = SharedPreferencesHelper(this,"Account")

        val accountJson = spa.getSharedPreference("user","").toString()
        val accountBean = Gson().fromJson(accountJson, AccountBean::class.java)


        findViewById<AppCompatTextView>(R.id.save_btn).setOnClickListener {
            if (headPath.isNullOrBlank()){
                ToastUtils.showToast(this,"Please upload pictures!")
                return@setOnClickListener
            }

            // The description is trimmed before the check, so input made only of spaces counts as
            // empty.
            val des = findViewById<AppCompatEditText>(R.id.room_des_et).text.toString().trim()
            if (des.isBlank()){
                ToastUtils.showToast(this,"Please add video description!")
                return@setOnClickListener
            }

            val popularListBeans: MutableList<PopularListBean> = ArrayList()

            // The new entry holds the compressed cover path, the account name, the trimmed
            // description and the fixed raw resource music3, with zero for the numeric fields and
            // an empty popular list. The safe calls skip the add when no channel bean or list was
            // stored.
            channelBean?.channelListBeans?.add(ChannelListBean(0,headPath,0,accountBean.name,des,R.raw.music3,popularListBeans))
            val updateNewData = Gson().toJson(channelBean)

            // The whole channel bean is serialized and stored under the key it was read from,
            // which replaces the earlier JSON.
            sp.put("channelBean",updateNewData)
            finish()
        }
    }

    private fun selectPicture(requestCode: Int) {
        // The file provider authority is built from the package name. It has to match the provider
        // declared for this app for camera captures to be handed back.
        EasyPhotos.createAlbum(this, true, false, GlideEngine.getInstance()!!)
            .setFileProviderAuthority(packageName + ".fileprovider")
            .setPuzzleMenu(false)
            .setCleanMenu(false)
            .start(requestCode)
    }

    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
        // A cancelled or failed pick leaves headPath and the preview unchanged.
        if (Activity.RESULT_OK == resultCode) {
            if (requestCode == HEAD_IMAGE && data!=null) {
                // Only the first returned photo is used, even if more come back.
                val resultPhotos = data.getParcelableArrayListExtra<Photo>("keyOfEasyPhotosResult")!!
                if (resultPhotos.isNotEmpty()) {
                    val photo = resultPhotos[0]
                    val path = photo.path
                    // The photo is scaled to fit within 540 by 660 pixels (180 and 220 times 3).
                    // It is saved as PNG under its original file name in the app's external
                    // Pictures directory. PNG is lossless, so the quality value of 60 is a hint
                    // the format ignores.
                    val file = CompressHelper.Builder(this)
                        .setMaxWidth(180F * 3)
                        .setMaxHeight(220F * 3)
                        .setQuality(60)
                        .setFileName(photo.name)
                        .setCompressFormat(Bitmap.CompressFormat.PNG)
                        .setDestinationDirectoryPath(getExternalFilesDir(Environment.DIRECTORY_PICTURES)?.absolutePath)
                        .build()
                        .compressToFile(File(path))
                    // headPath is set only when compression returned a file, so a failed
                    // compression keeps any cover chosen earlier.
                    if (file != null) {
                        //进行利用glide加载图片
                        Glide.with(this).load(file)
                            .diskCacheStrategy(DiskCacheStrategy.ALL)
                            .placeholder(R.drawable.edite_upload_icon)
                            .error(R.drawable.edite_upload_icon)
                        .into(findViewById<RoundImageView>(R.id.video_cover_iv))
                        //进行保存头像路径
                        headPath = file.path
                    }
                }
            }
        }
    }
}
