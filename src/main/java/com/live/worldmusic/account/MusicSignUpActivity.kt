/*
 * Collects an avatar, nickname, email and password, checks them, then saves the account as JSON in
 * shared preferences and opens the main screen. The avatar button opens the album picker.
 * onActivityResult compresses the chosen image, shows it and records its path in headPath, and the
 * sign-up click refuses to proceed until that path is set. Watchers on the three text fields give
 * live feedback by switching each field's background and check icon. Their rules are close to the
 * submit checks but run on raw, untrimmed text.
 */
package com.live.worldmusic.account

import android.content.Intent
import android.graphics.Bitmap
import android.os.Bundle
import android.os.Environment
import android.text.Editable
import android.text.TextWatcher
import android.view.View
import android.widget.RelativeLayout
import androidx.appcompat.app.AppCompatActivity
import androidx.appcompat.widget.AppCompatEditText
import androidx.appcompat.widget.AppCompatImageView
import androidx.appcompat.widget.AppCompatTextView
import androidx.appcompat.widget.LinearLayoutCompat
import com.bumptech.glide.Glide
import com.bumptech.glide.load.engine.DiskCacheStrategy
import com.google.gson.Gson
import com.huantansheng.easyphotos.EasyPhotos
import com.huantansheng.easyphotos.models.album.entity.Photo
import com.live.worldmusic.MusicMainActivity
import com.live.worldmusic.R
import com.live.worldmusic.bean.AccountBean
import com.live.worldmusic.utils.GlideEngine
import com.live.worldmusic.utils.ImFormatUtil
import com.live.worldmusic.utils.SharedPreferencesHelper
import com.live.worldmusic.utils.ToastUtils
import com.nanchen.compresshelper.CompressHelper
import de.hdodenhof.circleimageview.CircleImageView
import java.io.File

class MusicSignUpActivity : AppCompatActivity() {
    /**
     * Path of the compressed avatar copy. It stays null until onActivityResult produces a file,
     * and sign-up is refused while it is null or blank.
     */
    private var headPath: String? = null
    /**
     * Request code passed to the picker and matched again in onActivityResult to recognise the
     * avatar result.
     */
    private var HEAD_IMAGE = 103
    /**
     * Assigned only when every sign-up check passes, just before it is turned into JSON.
     */
    private var accountBean: AccountBean? = null
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_sign_up)

        // Closes the screen without storing anything.
        findViewById<AppCompatTextView>(R.id.sign_up_back_btn).setOnClickListener {
            finish()
        }

        findViewById<RelativeLayout>(R.id.upload_avatar_btn).setOnClickListener {
            selectPicture(HEAD_IMAGE)
        }

        findViewById<AppCompatTextView>(R.id.sign_up_btn).setOnClickListener {
            // All three inputs are trimmed, so whitespace-only entries count as empty and
            // surrounding spaces never reach the stored account.
            val nickname = findViewById<AppCompatEditText>(R.id.full_name_et).text.toString().trim()
            val email = findViewById<AppCompatEditText>(R.id.email_et).text.toString().trim()
            val password = findViewById<AppCompatEditText>(R.id.password_et).text.toString().trim()

            // Checks run in a fixed order and stop at the first failure, so at most one toast
            // appears. The avatar is checked before any text field.
            if (headPath.isNullOrBlank()) {
                ToastUtils.showToast(this, "Please upload your Avatar!")
                return@setOnClickListener
            }
            if (nickname.isBlank()) {
                ToastUtils.showToast(this, "Please enter your nickname!")
                return@setOnClickListener
            }
            if (!ImFormatUtil.confirmEmailLegal(email)) {
                ToastUtils.showToast(this, "Please enter the correct mailbox!")
                return@setOnClickListener
            }
            // Length is measured after trimming: " abc12 " becomes "abc12", 5 characters, and is
            // rejected, while any 6-character password passes.
            if (password.length < 6) {
                ToastUtils.showToast(this, "Please enter a password with more than 6 digits!")
                return@setOnClickListener
            }
            // Empty list handed to the new account.
            val list = ArrayList<String>()
            accountBean = AccountBean(
                nickname,
                email,
                password,
                list,
                headPath,
                "",
                0,0
            )
            // The store is opened under the name "Account". The JSON goes under "user" and a true
            // flag under "isLogin".
            val sharedPreferencesHelper = SharedPreferencesHelper(this, "Account")
            val gson = Gson()
            val jsonUser = gson.toJson(accountBean)
            sharedPreferencesHelper.put("user", jsonUser)
            sharedPreferencesHelper.put("isLogin", true)
            // Calling finish() after starting the main screen takes sign-up off the back stack, so
            // Back does not return here.
            startActivity(Intent(this, MusicMainActivity::class.java))
            finish()
        }

        findViewById<AppCompatEditText>(R.id.full_name_et).addTextChangedListener(object :
            TextWatcher {
            override fun beforeTextChanged(s: CharSequence?, start: Int, count: Int, after: Int) {
            }

            override fun onTextChanged(s: CharSequence?, start: Int, before: Int, count: Int) {
            }

            override fun afterTextChanged(s: Editable?) {
                // A null Editable is ignored and the field keeps its current look.
                s?.let {
                    // Any character lights the field up, even spaces alone, which the trimmed
                    // submit check would still reject.
                    if (it.toString().isNotEmpty()) {
                        findViewById<LinearLayoutCompat>(R.id.name_view).setBackgroundResource(R.drawable.yellow_stroke_graint_shape_10)
                        findViewById<AppCompatImageView>(R.id.name_check).visibility = View.VISIBLE

                    } else {
                        findViewById<LinearLayoutCompat>(R.id.name_view).setBackgroundResource(R.drawable.black_shape_10)
                        findViewById<AppCompatImageView>(R.id.name_check).visibility = View.GONE

                    }
                }
            }
        })

        findViewById<AppCompatEditText>(R.id.email_et).addTextChangedListener(object :
            TextWatcher {
            override fun beforeTextChanged(s: CharSequence?, start: Int, count: Int, after: Int) {
            }

            override fun onTextChanged(s: CharSequence?, start: Int, before: Int, count: Int) {
            }

            override fun afterTextChanged(s: Editable?) {
                s?.let {
                    // Uses the same email rule as the submit check, but on untrimmed text, so the
                    // icon can differ from the submit outcome when spaces surround the address.
                    if (ImFormatUtil.confirmEmailLegal(it.toString())) {
                        findViewById<LinearLayoutCompat>(R.id.email_view).setBackgroundResource(R.drawable.yellow_stroke_graint_shape_10)
                        findViewById<AppCompatImageView>(R.id.email_check).visibility = View.VISIBLE

                    } else {
                        findViewById<LinearLayoutCompat>(R.id.email_view).setBackgroundResource(R.drawable.black_shape_10)
                        findViewById<AppCompatImageView>(R.id.email_check).visibility = View.GONE
                    }
                }
            }
        })

        findViewById<AppCompatEditText>(R.id.password_et).addTextChangedListener(object :
            TextWatcher {
            override fun beforeTextChanged(s: CharSequence?, start: Int, count: Int, after: Int) {
            }

            override fun onTextChanged(s: CharSequence?, start: Int, before: Int, count: Int) {
            }

            override fun afterTextChanged(s: Editable?) {
                s?.let {
                    // Uses the same 6-character threshold as the submit check, but counts
                    // untrimmed text: "abc12 " shows the check here yet fails on submit.
                    if (it.toString().length < 6) {
                        findViewById<LinearLayoutCompat>(R.id.password_view).setBackgroundResource(R.drawable.black_shape_10)
                        findViewById<AppCompatImageView>(R.id.password_check).visibility = View.GONE
                    } else {
                        findViewById<LinearLayoutCompat>(R.id.password_view).setBackgroundResource(R.drawable.yellow_stroke_graint_shape_10)
                        findViewById<AppCompatImageView>(R.id.password_check).visibility = View.VISIBLE
                    }
                }
            }
        })
    }

    private fun selectPicture(requestCode: Int) {
        // Opens the album picker; the chosen photo arrives in onActivityResult
        EasyPhotos.createAlbum(this, true, false, GlideEngine.getInstance()!!)
            .setFileProviderAuthority(packageName + ".fileprovider")
            .setPuzzleMenu(false).setCleanMenu(false)
            .start(requestCode)
    }

    protected override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
        // Acts only on a confirmed result for the avatar request that carries data. Cancellations
        // and other request codes leave headPath unchanged.
        if (RESULT_OK == resultCode && requestCode == HEAD_IMAGE && data != null) {
            val resultPhotos: ArrayList<Photo> =
                data.getParcelableArrayListExtra<Photo>("keyOfEasyPhotosResult")!!
            // Only the first selected photo is used, and an empty selection changes nothing.
            if (!resultPhotos.isEmpty()) {
                val photo: Photo = resultPhotos.get(0)
                val path: String? = photo.path
                // Compresses the photo to at most 540 by 660 as PNG in the app's external pictures
                // directory, keeping the photo's file name.
                val file: File? = CompressHelper.Builder(this).setMaxWidth(540f)
                    .setMaxHeight(660f)
                    .setQuality(60).setFileName(photo.name)
                    .setCompressFormat(Bitmap.CompressFormat.PNG)
                    .setDestinationDirectoryPath(
                        getExternalFilesDir(
                            Environment.DIRECTORY_PICTURES
                        )?.absolutePath
                    )
                    .build().compressToFile(File(path))
                // If compression yields no file, both the preview and headPath keep their previous
                // values.
                if (file != null) {
                    Glide.with(this)
                        .load(file)
                        .diskCacheStrategy(DiskCacheStrategy.ALL)
                        .placeholder(R.drawable.music_avatar)
                        .error(R.drawable.music_avatar).into(
                            findViewById<CircleImageView>(R.id.sign_up_img_avatar)
                        )
                    // headPath names the compressed copy, not the picked original, so the stored
                    // account points into the app's own directory.
                    headPath = file.path
                }
            }
        }
    }
}
