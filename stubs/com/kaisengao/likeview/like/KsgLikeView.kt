// Stand-in for KsgLikeView (com.kaisengao.likeview), which no registry here serves: each
// addFavor() floats one of the given images up from the bottom of the view and removes it when its
// animation ends.
package com.kaisengao.likeview.like

import android.animation.Animator
import android.animation.AnimatorListenerAdapter
import android.content.Context
import android.util.AttributeSet
import android.view.Gravity
import android.widget.FrameLayout
import android.widget.ImageView
import kotlin.random.Random

class KsgLikeView @JvmOverloads constructor(context: Context, attrs: AttributeSet? = null) :
    FrameLayout(context, attrs) {
    private val likeImages = mutableListOf<Int>()

    fun addLikeImages(vararg resIds: Int) {
        likeImages.addAll(resIds.toList())
    }

    fun addFavor() {
        if (likeImages.isEmpty()) return
        val heart = ImageView(context)
        heart.setImageResource(likeImages[Random.nextInt(likeImages.size)])
        addView(heart, LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT,
            Gravity.BOTTOM or Gravity.CENTER_HORIZONTAL))
        heart.animate()
            .translationY(-height.toFloat())
            .translationX((Random.nextFloat() - 0.5f) * width / 2)
            .alpha(0f)
            .setDuration(2000)
            .setListener(object : AnimatorListenerAdapter() {
                override fun onAnimationEnd(animation: Animator) {
                    removeView(heart)
                }
            })
    }
}
