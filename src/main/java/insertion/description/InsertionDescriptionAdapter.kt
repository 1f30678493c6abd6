/*
 * Feeds a RecyclerView form whose rows are the ParameterSelector parameters followed by two fixed
 * rows. The item count and both fixed positions derive from parameterViewManager.count, so
 * getParameters() must hold at least count entries. Parameter view types come from
 * FormViewFactory.toItemType and are decoded with fromItemType when holders are created. images
 * and failedImages are public vars read on each bind, so a change to them shows only after the
 * photo row is rebound.
 */
package insertion.description

import android.content.Context
import android.net.Uri
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import app.catalog.LabelProvider
import app.classified.price.ParameterItem2
import app.core.ServiceLocator
import app.parameters.ParameterSelector
import app.photopicker.ImagePreviewAdapter
import app.ui.binding2.PhotoPickerItemBinding
import app.ui.fields.FormViewFactory
import app.ui.fields.ParameterViewHolder
import app.ui3.PhotosItemDecoration
import app.util.weakRef
import databinding.PrivacyMessageBinding
import eu.fenrifen.core.models.ImageDescriptor
import keyed.codes.CodeKey

/**
 * Adapter of the insertion description form.
 *
 * Item layout:
 * ```
 * positions 0 until itemCount - 2  → form parameters provided by [ParameterSelector]
 * position itemCount - 2           → photo selection
 * position itemCount - 1           → privacy message with two selectable rows
 * ```
 *
 * Clicks are reported to the [Listener], which is held weakly.
 */
class InsertionDescriptionAdapter(
        private val context: Context,
        var images: List<ImageDescriptor>,
        private val parameterViewManager: ParameterSelector,
        private val parameterViewProvider: FormViewFactory,
        listener: Listener?,
        var failedImages: List<Uri>
) : RecyclerView.Adapter<RecyclerView.ViewHolder>() {

    /**
     * Receives the adapter position of the clicked row. termsId is null for the photo row and
     * parameter rows, and 10 or 11 for the two selectable privacy rows.
     */
    interface Listener {
        fun onItemAction(position: Int, termsId: Int?)
    }

    /**
     * Every click path reads this with a safe call, so clicks do nothing while it is null.
     */
    private var listener: Listener? by weakRef()

    init {
        // The constructor parameter shadows the property, so this. is needed to route the value
        // through the delegate.
        this.listener = listener
    }

    fun getPhotosPosition(): Int {
        // Example: with 3 parameters itemCount is 5, so photos sit at 3 and the privacy message at
        // 4.
        return itemCount - 2
    }

    override fun getItemCount(): Int {
        // The two extra rows are always present, so with no parameters the list still shows the
        // photo row at 0 and the privacy row at 1.
        return parameterViewManager.count + 2
    }

    override fun getItemViewType(position: Int): Int {
        return if (position == itemCount - 2) {
            VIEW_TYPE_HEADER
        } else if (position == itemCount - 1) {
            VIEW_TYPE_FOOTER
        } else {
            // Casts the parameter to ParameterItem2; any other element type throws
            // ClassCastException here.
            FormViewFactory.toItemType((parameterViewManager.getParameters()[position] as ParameterItem2).type)
        }
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): RecyclerView.ViewHolder {
        return when (viewType) {
            VIEW_TYPE_HEADER -> {
                val inflater = LayoutInflater.from(parent.context)
                return PhotoSelectionViewHolder(PhotoPickerItemBinding.inflate(inflater, parent, false))
            }
            VIEW_TYPE_FOOTER -> {
                val inflater = LayoutInflater.from(parent.context)
                return PrivacyMessageViewHolder(PrivacyMessageBinding.inflate(inflater, parent, false))
            }
            else -> parameterViewProvider.createViewHolder(
                FormViewFactory.fromItemType(viewType),
                parent.context
            )
        }
    }

    override fun onBindViewHolder(holder: RecyclerView.ViewHolder, position: Int) {
        when (holder.itemViewType) {
            VIEW_TYPE_HEADER -> {
                with(holder as PhotoSelectionViewHolder) {
                    idPhotoView.text = LabelProvider.getLabel(CodeKey.IdPhotoTitle.key)
                    selectionTitleView.text = LabelProvider.getLabel(CodeKey.PhotoSelectionTitle.key)
                    // The whole photo row reports clicks with a null termsId.
                    holder.itemView.setOnClickListener { listener?.onItemAction(position, null) }

                    // A new ImagePreviewAdapter is created on each bind, so the horizontal list
                    // reflects the current images and failedImages.
                    val adapter = ImagePreviewAdapter(images, failedImages)

                    photosRecyclerView.layoutManager = LinearLayoutManager(context, RecyclerView.HORIZONTAL, false)
                    photosRecyclerView.adapter = adapter
                    // The holder is reused across binds, so the decoration is added only once;
                    // adding it on every bind would stack the spacing.
                    if (photosRecyclerView.itemDecorationCount == 0) {
                        photosRecyclerView.addItemDecoration(PhotosItemDecoration())
                    }
                    // At 10 or more images the counter is hidden but keeps its layout space,
                    // because INVISIBLE is used rather than GONE.
                    if (images.size >= MAX_PHOTOS_COUNT_PER_INSERTION) {
                        remainingPhotosView.visibility = View.INVISIBLE
                    } else {
                        remainingPhotosView.visibility = View.VISIBLE
                    }

                    remainingPhotosView.text =
                        LabelProvider.getLabel(CodeKey.RemainingPhotos.key)
                    // Replaces the %span% placeholder case-insensitively; with 3 images the label
                    // shows 7. Above 10 images the number would be negative, but the counter is
                    // invisible then.
                    remainingPhotosView.text = remainingPhotosView.text.toString()
                        .replace("%span%", "${MAX_PHOTOS_COUNT_PER_INSERTION - images.size}", true)

                    // The error label shows whenever at least one image failed, with the same text
                    // regardless of how many failed.
                    if (failedImages.isEmpty()) {
                        imageErrorView.visibility = View.GONE
                    } else {
                        imageErrorView.visibility = View.VISIBLE
                        imageErrorView.text = LabelProvider.getLabel(CodeKey.ImageUploadError.key)
                    }
                }
            }
            VIEW_TYPE_FOOTER -> {
                with(holder as PrivacyMessageViewHolder) {
                    privacyMessageView.text = LabelProvider.getLabel(CodeKey.PrivacyMessage.key)
                    firstSelectableMessageView.text = LabelProvider.getLabel(CodeKey.FirstSelectableMessage.key)
                    secondSelectableMessageView.text = LabelProvider.getLabel(CodeKey.SecondSelectableMessage.key)
                    // The two rows differ only in the termsId they pass, 10 for the first and 11
                    // for the second.
                    firstSelectableLayout.setOnClickListener { listener?.onItemAction(position, 10) }
                    secondSelectableLayout.setOnClickListener { listener?.onItemAction(position, 11) }
                }
            }
            else -> {
                (holder as? ParameterViewHolder)?.item?.let { item ->
                    parameterViewManager.bindParameterView(position, item)
                    (item as? View)?.let { view ->
                        listener?.let { clickListener -> view.setOnClickListener { clickListener.onItemAction(position, null) } }
                                ?: view.setOnClickListener(null)
                    }
                }
            }
        }
    }


    /**
     * ViewHolder of the privacy message item with its two selectable rows.
     */
    class PrivacyMessageViewHolder(itemBinding: PrivacyMessageBinding) : RecyclerView.ViewHolder(itemBinding.root) {
        val privacyMessageView = itemBinding.tvPrivacyMessage
        val firstSelectableLayout = itemBinding.layoutFirstSelectableMessage
        val firstSelectableMessageView = itemBinding.tvFirstSelectableMessage
        val secondSelectableLayout = itemBinding.layoutSecondSelectableMessage
        val secondSelectableMessageView = itemBinding.tvSecondSelectableMessage
    }

    /**
     * ViewHolder of the photo selection item: titles, horizontal photo list,
     * remaining photos counter and upload error label.
     */
    class PhotoSelectionViewHolder(itemBinding: PhotoPickerItemBinding) : RecyclerView.ViewHolder(itemBinding.root) {
        val idPhotoView = itemBinding.tvIDPhoto
        val photosRecyclerView = itemBinding.rvPhotos
        val selectionTitleView = itemBinding.photoSelectionTitle
        val remainingPhotosView = itemBinding.photoSelectionRemainingPhotos
        val imageErrorView = itemBinding.imageErrorTextView
    }

    companion object {
        /**
         * FormViewFactory.toItemType must not return 0 or 1, or parameter rows would be routed to
         * the photo or privacy holders.
         */
        private const val VIEW_TYPE_HEADER = 0
        private const val VIEW_TYPE_FOOTER = 1
        /**
         * Sets both the remaining-photos number and the point at which that counter is hidden.
         */
        private const val MAX_PHOTOS_COUNT_PER_INSERTION = 10
    }
}
