/*
 * View extensions that fade a view out or in using animation resources, with the duration scaled
 * by the animator duration scale. Each one clears any running animation first. If the view is
 * already in the target visibility, it returns without animating or invoking the callback.
 */
package consent.ui

import android.view.View
import android.view.animation.Animation
import android.view.animation.AnimationUtils
import com.mbdiffusion.machineryzone.R

fun View.fadeOut(
    duration: Long,
    visibility: Int = View.GONE,
    callback: (() -> Unit)? = null
) {
    clearAnimation()
    if (this.visibility != View.VISIBLE) {
        return
    }
    val fadeAnimation = AnimationUtils.loadAnimation(context, R.anim.fade_out)
    // Scaled duration, for example 300 ms at scale 0.5 runs for 150 ms.
    fadeAnimation.duration = (duration * context.getAnimatorDurationScale()).toLong()
    fadeAnimation.setAnimationListener(object : Animation.AnimationListener {
        override fun onAnimationStart(animation: Animation?) {}
        override fun onAnimationEnd(animation: Animation?) {
            // The requested visibility (GONE by default) is applied only at the end, so the view
            // keeps its place while it fades.
            this@fadeOut.visibility = visibility
            callback?.invoke()
        }

        override fun onAnimationRepeat(animation: Animation?) {}
    })
    startAnimation(fadeAnimation)
}

fun View.fadeIn(duration: Long, callback: (() -> Unit)? = null) {
    clearAnimation()
    if (visibility == View.VISIBLE) {
        return
    }
    val fadeAnimation = AnimationUtils.loadAnimation(context, R.anim.fade_in)
    fadeAnimation.duration = (duration * context.getAnimatorDurationScale()).toLong()
    fadeAnimation.setAnimationListener(object : Animation.AnimationListener {
        override fun onAnimationStart(animation: Animation?) {
            // Made visible on the first frame so the fade can be seen.
            this@fadeIn.visibility = View.VISIBLE
        }

        override fun onAnimationEnd(animation: Animation?) {
            callback?.invoke()
        }

        override fun onAnimationRepeat(animation: Animation?) {}
    })
    startAnimation(fadeAnimation)
}
