/*
 * Shows a list of image descriptors as thumbnails in a RecyclerView, loading each one through
 * Glide with a center crop. Any image whose URI appears in failedImages gets the
 * R.color.mbd_danger_2_alpha_50 tint.
 */
package app.photopicker

import android.graphics.PorterDuff
import android.net.Uri
import android.view.LayoutInflater
import android.view.ViewGroup
import android.widget.ImageView
import androidx.core.content.ContextCompat
import androidx.recyclerview.widget.RecyclerView
import com.bumptech.glide.Glide
import com.mbdiffusion.machineryzone.R
import app.ui.binding2.PhotoInsertionItemBinding
import eu.fenrifen.core.models.ImageDescriptor
import app.ui.binding.loadDescriptor

class ImagePreviewAdapter(
    private var images: List<ImageDescriptor>,
    private var failedImages: List<Uri>
) : RecyclerView.Adapter<ImagePreviewAdapter.ImageViewHolder>() {
    override fun onBindViewHolder(holder: ImageViewHolder, position: Int) {

        val image = images[position]
        val requestManager = Glide.with(holder.itemView.context)
        val postRequestBuilder = requestManager.loadDescriptor(image).centerCrop()

        postRequestBuilder.into(holder.imageView)

        // Only UriDescriptor images can match an entry in failedImages, so every other descriptor
        // kind takes the else branch. MULTIPLY blends the tint into the loaded pixels rather than
        // covering them.
        if (image is ImageDescriptor.UriDescriptor && failedImages.contains(image.uri)) {
            holder.imageView.setColorFilter(
                ContextCompat.getColor(holder.itemView.context, R.color.mbd_danger_2_alpha_50),
                PorterDuff.Mode.MULTIPLY
            )
        } else {
            // Holders are recycled, so without this a view that was tinted for a failed URI would
            // keep the tint when it is bound to a good image.
            holder.imageView.clearColorFilter()
        }
    }

    // Create a new view, which defines the UI of the list item
    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): ImageViewHolder {
        val binding = PhotoInsertionItemBinding.inflate(LayoutInflater.from(parent.context), parent, false)
        return ImageViewHolder(binding)
    }

    /**
     * The count follows images alone; failedImages only decides the tint.
     */
    override fun getItemCount(): Int {
        return images.size
    }

    inner class ImageViewHolder(itemBinding: PhotoInsertionItemBinding) : RecyclerView.ViewHolder(itemBinding.root) {
        val imageView: ImageView = itemBinding.imageView
    }
}
