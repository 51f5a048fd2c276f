/*
 * Lets the user post a short video to the popular list kept in local preferences. selectVideo
 * opens a single-pick video picker limited to 15 seconds. When a video is picked,
 * getFirstVideoFrame grabs a frame near time zero and saves it as a JPEG. The frame is then
 * previewed, and only after that are videoPath and coverPath recorded. The save handler requires a
 * video and a description, appends a PopularListBean to the PopularBean read from the "music"
 * preferences, and writes the bean back as JSON.
 */
package com.live.worldmusic.video

import android.graphics.Bitmap
import android.media.MediaMetadataRetriever
import android.os.Bundle
import android.os.Environment
import android.widget.RelativeLayout

import androidx.appcompat.app.AppCompatActivity
import androidx.appcompat.widget.AppCompatEditText
import androidx.appcompat.widget.AppCompatTextView

import com.bumptech.glide.Glide
import com.bumptech.glide.load.engine.DiskCacheStrategy
import com.google.gson.Gson
import com.live.worldmusic.R
import com.live.worldmusic.bean.AccountBean
import com.live.worldmusic.bean.PopularBean
import com.live.worldmusic.bean.PopularListBean
import com.live.worldmusic.utils.SharedPreferencesHelper
import com.live.worldmusic.utils.ToastUtils
import com.live.worldmusic.utils.WeChatPresenter
import com.ypx.imagepicker.ImagePicker
import com.ypx.imagepicker.bean.MimeType
import com.ypx.imagepicker.data.OnImagePickCompleteListener

import java.io.File
import java.io.FileOutputStream
import java.text.SimpleDateFormat
import java.util.Date
import java.util.GregorianCalendar
import java.util.Locale

import org.raphets.roundimageview.RoundImageView

class MusicCreateVideoActivity : AppCompatActivity() {
    /**
     * This path is set only after a frame was extracted and saved for the video. A video whose
     * frame cannot be read or written is therefore never accepted.
     */
    private var videoPath: String? = null
    private var coverPath: String? = null
    /**
     * Refilled from the text field, trimmed, on every save press.
     */
    private var des: String? = null

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_create_video)
        findViewById<AppCompatTextView>(R.id.create_video_back_btn).setOnClickListener {
            finish()
        }

        val sp = SharedPreferencesHelper(this,"music")

        // The popular and account JSON are read once, when the screen is created. The save handler
        // appends to these captured objects.
        val popularJson = sp.getSharedPreference("popularBean","").toString()
        val popularBean = Gson().fromJson(popularJson, PopularBean::class.java)

        val spa = SharedPreferencesHelper(this,"Account")

        val accountJson = spa.getSharedPreference("user","").toString()
        val accountBean = Gson().fromJson(accountJson, AccountBean::class.java)

        findViewById<RelativeLayout>(R.id.upload_view).setOnClickListener {
            selectVideo()
        }

        findViewById<AppCompatTextView>(R.id.save_btn).setOnClickListener {
            des = findViewById<AppCompatEditText>(R.id.video_des_et).text.toString().trim()

            // The video is checked before the description, so when both are missing only the video
            // message is shown.
            if (videoPath.isNullOrBlank()){
                ToastUtils.showToast(this,"Please upload video!")
                return@setOnClickListener
            }

            if (des.isNullOrBlank()){
                ToastUtils.showToast(this,"Please add video description!")
                return@setOnClickListener
            }

            // The entry is built from the account avatar and name, fixed literal values, the
            // description and the picked video path. The safe calls skip the add when no popular
            // bean or list was stored.
            popularBean?.popularListBeans?.add(PopularListBean(0,accountBean.avatar,0,accountBean.name,"******",9,des,0,0,videoPath))
            val updateNewData = Gson().toJson(popularBean)

            // The whole popular bean is serialized and stored under the key it was read from,
            // which replaces the earlier list.
            sp.put("popularBean",updateNewData)
            finish()
        }

    }

    /***** 开始选择视频 */
    private fun selectVideo() {
        // Picks exactly one video of at most 15000 ms (15 seconds), with images excluded by the
        // mime type filter.
        ImagePicker.withMulti(WeChatPresenter())
            .setMaxCount(1) //最大选择数量
            .setColumnCount(4) //列数
            .mimeTypes(MimeType.ofVideo()) //类型
            .setPreview(true) //是否开启预览
            .setVideoSinglePick(true) //设置视频单选时视频条目可点击
            .setSinglePickImageOrVideoType(true) //开启单选时，是否开启选择类型限制，如开启，则图片不能和视频共存
            .setSelectMode(0).setMaxVideoDuration(15000L).pick(
                this,
                OnImagePickCompleteListener { data ->
                    if (data.isNotEmpty()) {
                        // Only the first picked item is used.
                        val path = data[0].path
                        // Extraction and the JPEG write run right here in the pick callback,
                        // before the preview is loaded.
                        val frameFile: File? = getFirstVideoFrame(path)
                        // When no frame file comes back, the pick is dropped: neither path changes
                        // and the preview keeps its previous image.
                        if (frameFile != null) {
                            //进行利用glide加载图片
                            Glide.with(this).load(File(frameFile.path))
                                .diskCacheStrategy(DiskCacheStrategy.ALL)
                                .placeholder(R.drawable.music_avatar)
                                .error(R.drawable.music_avatar)
                            .into(findViewById<RoundImageView>(R.id.video_cover_iv))

                            //进行保存视频和封面路径
                            videoPath = path
                            coverPath = frameFile.path
                        }
                    }
                })
    }

    /**
     * 获取视频文件截图
     *
     * @param videoPath 视频文件的路径
     * @return File 返回保存的截图文件
     */
    private fun getFirstVideoFrame(videoPath: String):File? {
        // This stays null on every failure path, so a null result tells the caller that no cover
        // was produced.
        var mVideoFrameFile: File? = null
        val retriever = MediaMetadataRetriever()
        val temp = File(videoPath)
        // A path that does not point to an existing file returns null before the retriever is
        // given a source.
        if (!temp.exists()) {
            return null
        }
        retriever.setDataSource(videoPath)
        // The time is in microseconds. The single-argument form returns a sync frame near time
        // zero.
        val bitmap = retriever.getFrameAtTime(0)
        // The retriever is released as soon as the one frame is taken, before any file work
        // starts.
        retriever.release()
        if (bitmap != null) {
            println("===============获取视频缩略图成功")
        } else {
            println("===============获取视频缩略图失败")
            return null
        }
        // The frame is saved only when external storage is mounted. Otherwise the bitmap is
        // recycled and null is returned.
        if (Environment.getExternalStorageState() == Environment.MEDIA_MOUNTED) {
            try {
                val date: Date = GregorianCalendar().time
                val simpleDateFormat = SimpleDateFormat(
                    "yyyyMMddHHmmss",
                    Locale.getDefault()
                )
                // The name is 14 digits, from year down to second. Two frames saved within the
                // same second get the same name, so the later one overwrites the earlier.
                val mVideoFrameName = simpleDateFormat.format(date)
                val fileFolder = getExternalFilesDir(Environment.DIRECTORY_PICTURES)
                // getExternalFilesDir can return null. The !! turns that into an exception, which
                // the catch below turns into a null result.
                if (!fileFolder!!.exists()) {
                    fileFolder.mkdirs()
                }
                mVideoFrameFile = File(fileFolder, "$mVideoFrameName.jpg")
                // use closes the stream on the failure path too. This is JPEG at quality 80 out of 100.
                FileOutputStream(mVideoFrameFile).use { fos ->
                    bitmap.compress(Bitmap.CompressFormat.JPEG, 80, fos)
                    fos.flush()
                }
                println("===============保存图片成功")
            } catch (e: Exception) {
                println("===============保存图片失败")
                e.printStackTrace()
                // Any failure while writing drops the file reference, so the caller gets null and
                // the pick is ignored.
                mVideoFrameFile = null
            }
        } else {
            bitmap.recycle()
        }
        return mVideoFrameFile
    }
}
