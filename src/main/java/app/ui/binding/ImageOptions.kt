package app.ui.binding

import com.bumptech.glide.request.RequestOptions

/**
 * Glide request options shared by the screens: a round avatar, a centre-cropped picture.
 */
object ImageOptions {
    fun avatar(): RequestOptions = RequestOptions.circleCropTransform()

    fun centerCrop(): RequestOptions = RequestOptions.centerCropTransform()
}
