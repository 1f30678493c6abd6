/*
 * Lets the user build a list of up to ten images from the gallery or camera, shows it in a
 * two-column draggable grid and hands it to an ImageGalleryView listener. newInstance calls setup
 * before the view exists, and onViewCreated copies those values into PhotoPickerViewModel only on
 * a fresh start. Picking a source sets selectionLocked; requestSource then checks the permission
 * and launches an intent. onActivityResult or onRequestPermissionsResult finishes the pick through
 * the ImageCapture controller and clears the lock. The adapter shares the view model's mutable
 * list, so each edit here must be followed by an adapter notification.
 */
package app.address.picker

import android.Manifest
import android.app.Activity
import android.app.AlertDialog
import android.content.Context
import android.content.Intent
import android.content.pm.PackageManager
import android.net.Uri
import android.os.Bundle
import android.provider.MediaStore
import android.util.Log
import android.view.LayoutInflater
import android.view.MenuItem
import android.view.View
import android.view.ViewGroup
import androidx.core.content.ContextCompat
import androidx.core.content.FileProvider
import androidx.recyclerview.widget.GridLayoutManager
import androidx.recyclerview.widget.ItemTouchHelper
import androidx.recyclerview.widget.RecyclerView
import androidx.recyclerview.widget.SimpleItemAnimator
import app.photopicker.PhotoPickerAdapter
import app.base.ThemedToolbar
import app.base.ViewModelFragment
import keyed.codes.CodeKey
import app.ui3.ImageCapture
import app.ui3.SpacingItemDecoration
import app.core.ServiceLocator
import app.ui.binding2.FragmentPhotoPickerBinding
import eu.fenrifen.core.models.ImageDescriptor
import app.files.AppStorage
import list.DragCallback
import app.draft.ImagePickerListener
import app.draft.ImageGalleryView
import androidx.core.net.toFile
import app.insertion.state.ProgressState
import app.util.weakRef
import java.io.File
import java.text.SimpleDateFormat
import java.util.Date

class PhotoPickerFragment : ViewModelFragment<ImageCapture, PhotoPickerViewModel>(
    PhotoPickerViewModel::class.java), ImagePickerListener{


    /**
     * Set only by setup; reading it in onViewCreated before setup has run throws
     * UninitializedPropertyAccessException.
     */
    private lateinit var initialImages: MutableList<Pair<ImageDescriptor, ProgressState>>
    /**
     * Source to open on a fresh start: 1 camera, 2 gallery. The default 0 opens nothing, because
     * requestSource ignores other codes, and null skips the request entirely.
     */
    private var mode: Int? = 0

    /**
     * Delegated nullable property; every call on it goes through ?. and is skipped when it yields
     * null.
     */
    var listener: ImageGalleryView? by weakRef()
    private var _binding: FragmentPhotoPickerBinding? = null

    /**
     * Valid only between onCreateView and onDestroyView; outside that window the !! throws.
     */
    private val binding
        get() = _binding!!


    override fun createLogicController(viewModel: PhotoPickerViewModel): ImageCapture {
        return ImageCapture(viewModel)

    }

    override fun createToolbar(context: Context): ThemedToolbar {
        val toolbar = super.createToolbar(context)

        // Confirm action: unless a pick is in progress, hands the current list to the listener.
        // Returning false leaves the click unconsumed.
        toolbar.menu.add(ServiceLocator.authProvider.labels.getLabel(CodeKey.Confirm.key)).apply {
            setShowAsAction(MenuItem.SHOW_AS_ACTION_IF_ROOM)
            setOnMenuItemClickListener {
                if(viewModel.selectionLocked){
                    return@setOnMenuItemClickListener false
                }
                viewModel.images?.let { images->

                    listener?.setImages(images)
                }

                return@setOnMenuItemClickListener false
            }
        }
        return toolbar
    }

    /**
     * Closing hands back the current list just as confirming does, but without checking the lock.
     */
    override fun onCloseClicked() {

        viewModel.images?.let {
            listener?.setImages(it)
        }
    }

    override fun getToolbarTitle(context: Context): String {
        return ServiceLocator.authProvider.labels.getLabel(CodeKey.PhotoPickerTitle.key)
    }

    /**
     * Only reads the list: a URI image whose state is Completed is passed to addImageFromUri, and
     * every other descriptor type or state is ignored.
     */
    override fun onImageRemoved(position: Int) {
        viewModel.images?.get(position)?.first?.let {
            when(it){
                is ImageDescriptor.UriDescriptor -> {

                    when(viewModel.images?.get(position)?.second){
                        is ProgressState.Completed -> {
                            listener?.addImageFromUri(it.uri)
                        }
                        else-> {}
                    }
                }
                else -> {

                }
            }

        }
    }

    /**
     * The lock is cleared once an image is delivered or the selection ends without one.
     */
    override fun onAddImageClicked() {

        //disable clicking while selecting image
        viewModel.selectionLocked = true

        // Both choices go through requestSource; a chosen source leaves the lock set until a
        // result or permission callback clears it.
        context?.let { ctx ->

            val pickSourceArr = arrayOf(ServiceLocator.authProvider.labels.getLabel(CodeKey.PickFromGallery.key), ServiceLocator.authProvider.labels.getLabel(CodeKey.TakePhoto.key))
            val dialog = AlertDialog.Builder(requireContext()).apply {
                setItems(pickSourceArr){ di, i ->

                    // source 2 is the gallery, source 1 the camera
                    if(i == 0) requestSource(2) else requestSource(1)
                }

            }
            .setNegativeButton(ServiceLocator.authProvider.labels.getLabel(CodeKey.WarningNegativeValue.key)) { _, _ -> viewModel.selectionLocked = false }.create()
            // A back press or an outside touch cancels the dialog without pressing the negative
            // button, so the lock is cleared here too.
            dialog.setOnCancelListener { viewModel.selectionLocked = false }

            dialog.show()
        }
    }

    /**
     * Replaces the state of the last entry whose URI matches and keeps its position: with [a, b,
     * a] and uri a, index 2 gets the new state. With no match the list is unchanged and item 0 is
     * refreshed.
     */
    fun updateImageState(uri: Uri, state: ProgressState){
        val imageDescriptorPair = viewModel.images?.withIndex()?.lastOrNull {
            (it.value.first as? ImageDescriptor.UriDescriptor)?.uri == uri
        }

        imageDescriptorPair?.let {

            val uriDescriptor = it.value.first
            // Pairs are immutable, so the entry is swapped rather than edited; removing and then
            // inserting at the same index keeps the order.
            viewModel.images?.removeAt(it.index)
            viewModel.images?.add(it.index, (uriDescriptor to state))
        }

        // Updates can arrive after the view is destroyed; this check avoids the !! in binding.
        if(_binding != null)
            binding.photoPickerList.adapter?.notifyItemChanged(imageDescriptorPair?.index ?: 0)
    }


    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View {
                _binding = FragmentPhotoPickerBinding.inflate(inflater, container, false)

        return binding.root
    }

    override fun onDestroyView() {
        super.onDestroyView()
        _binding = null
    }

    /**
     * Request codes match requestSource: 1 camera, 2 gallery. A denied result, or an empty one
     * when the request is interrupted, clears the lock instead of launching.
     */
    override fun onRequestPermissionsResult(requestCode: Int, permissions: Array<out String>, grantResults: IntArray) {

        when(requestCode){
            1 -> {
                if(grantResults.isNotEmpty() && grantResults[0] == PackageManager.PERMISSION_GRANTED){

                    launchCamera()
                } else viewModel.selectionLocked = false
            }

            2 -> {
                if(grantResults.isNotEmpty() && grantResults[0] == PackageManager.PERMISSION_GRANTED){

                    launchGallery()
                } else viewModel.selectionLocked = false
            }
            else ->{}
        }
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)


        // After recreation the view model keeps its list and the source is not opened again.
        if(savedInstanceState == null) {

            viewModel.images = initialImages
            viewModel.code = mode



            viewModel.code?.let {

                requestSource(it)
            }

        }

        // The adapter gets the view model's list itself, so changes made elsewhere in this class
        // appear after a notify call.
        viewModel.images?.let { images ->
            val adapter =
                PhotoPickerAdapter(images, context as Context, this@PhotoPickerFragment)

            val dragCallback =
                DragCallback(adapter)
            ItemTouchHelper(
                dragCallback
            ).attachToRecyclerView(binding.photoPickerList)
            val animator = binding.photoPickerList.itemAnimator
            (animator as? SimpleItemAnimator)?.supportsChangeAnimations = false
            binding.photoPickerList.layoutManager = GridLayoutManager(context, 2, RecyclerView.VERTICAL, false)
            binding.photoPickerList.adapter = adapter
            binding.photoPickerList.addItemDecoration(
                SpacingItemDecoration(
                    13, context as Context
                )
            )
        }

    }

    /**
     * Moves one image out of the picker: removes it from the shared list, refreshes the grid and
     * passes its descriptor to the listener.
     */
    override fun onImageSelected(position: Int) {
       viewModel.images?.let { images->

           val pair = images.removeAt(position)
           binding.photoPickerList.let {
               it.adapter?.notifyItemRemoved(position)
               it.adapter?.notifyDataSetChanged()
           }

           listener?.addImage(pair.first)
       }

    }

    /**
     * A single gallery pick arrives in data and a multiple pick in clipData. For a camera result
     * the image is written to a timestamped file in the outbox directory.
     */
    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {

        // request code 1 is the gallery pick, 2 the camera capture
        if(requestCode == 1 && resultCode == Activity.RESULT_OK ){
            //Pick Image


            viewModel.images?.let { images ->


                var result : Unit? = null


                // Single-pick path; setting result stops the clipData path below from running as
                // well.
                data?.let { intent ->

                    intent.data?.let { uri ->

                        logicController.copyToCache(requireContext(), images, uri, requestCode)?.let { newUri ->

                            binding.photoPickerList.adapter?.notifyDataSetChanged()

                            intent.data?.let {

                                listener?.addImageFromUri(newUri)
                                viewModel.selectionLocked = false
                                result = Unit
                            }
                        }

                    }
                }

                // Multiple-pick path: images.size is checked before every clip item, and each item
                // is copied only while the list holds fewer than 10 entries.
                if(result == null) {
                    data?.let { intent ->
                        intent.clipData?.let { clipData ->

                            for (i in 0 until clipData.itemCount) {

                                if (images.size < 10) {
                                    val imageUri = clipData.getItemAt(i).uri

                                    logicController.copyToCache(requireContext(), images, imageUri, requestCode)
                                        ?.let {  uri ->
                                            listener?.addImageFromUri(uri)

                                        }

                                }
                            }

                            binding.photoPickerList.adapter?.notifyDataSetChanged()
                            viewModel.selectionLocked = false



                        }
                    }
                }
            }
        }

        else if (requestCode == 2 && resultCode == Activity.RESULT_OK){

                // Built from the current time to the second, using the default locale.
                val timeStamp = SimpleDateFormat("yyyyMMdd_HHmmss").format(Date())
                val imageFileName = "JPEG_${timeStamp}.jpg"


                val uri = AppStorage.outboxDataDirectory

                    .buildUpon().appendPath(imageFileName).build()

                // androidx toFile accepts only file-scheme URIs and throws for any other scheme.
                val file : File = uri.toFile()

                viewModel.images?.let { images ->

                    try {

                        // On success the UI work is posted to the main thread and skipped if the
                        // fragment is no longer added; an error only clears the lock.
                        logicController.loadAndSaveBitmap(requireContext(), file, images) { error ->
                            if (error == null) {
                                (activity)?.runOnUiThread(
                                    {
                                        if(isAdded) {
                                            binding.photoPickerList.adapter?.notifyDataSetChanged()
                                            listener?.addImageFromUri(Uri.fromFile(file))
                                            viewModel.selectionLocked = false
                                        }else{
                                            Log.i("DispatchOnUIThread", "Action not dispatched because fragment is no longer added to its activity")
                                        }
                                    })
                            } else {
                                viewModel.selectionLocked = false
                            }
                        }


                    }catch(e: Exception){
                        // An exception thrown while starting the load also clears the lock.
                        e.printStackTrace()
                        viewModel.selectionLocked = false
                    }
                }

        }
        // Clears the lock for any failed or cancelled result and after every gallery result; a
        // successful camera result leaves this to the callback above.
        if(resultCode != Activity.RESULT_OK || requestCode == 1) viewModel.selectionLocked = false

    }

    // code 1 opens the camera, code 2 the gallery; the same values serve as permission request codes
    private fun requestSource(code: Int){
        when(code){
            2 -> {

                activity?.let {

                    // If the permission is missing, it is requested and the method returns;
                    // onRequestPermissionsResult resumes with the same code.
                    if(ContextCompat.checkSelfPermission(it, Manifest.permission.READ_EXTERNAL_STORAGE) != PackageManager.PERMISSION_GRANTED){

                        requestPermissions(arrayOf(Manifest.permission.READ_EXTERNAL_STORAGE), 2)

                        return
                    }

                    launchGallery()
                }


            }

            1 -> {
                activity?.let {

                    if(ContextCompat.checkSelfPermission(it, Manifest.permission.CAMERA) != PackageManager.PERMISSION_GRANTED){

                        requestPermissions(arrayOf(Manifest.permission.CAMERA), 1)

                        return
                    }

                    launchCamera()
                }

            }

            else -> {}
        }
    }

    /**
     * Allows multiple selection. At 10 or more images the picker is not opened and the lock is
     * cleared.
     */
    private fun launchGallery(){

        val intent = Intent(Intent.ACTION_GET_CONTENT)
        intent.type = "image/*"
        intent.putExtra(Intent.EXTRA_ALLOW_MULTIPLE, true)

        viewModel.images?.let {
            if(it.size < 10)
                startActivityForResult(intent, 1)
            else viewModel.selectionLocked = false
        }
    }

    private fun launchCamera(){

        val intent = Intent(MediaStore.ACTION_IMAGE_CAPTURE)
        // The camera writes its full-size image to the file from createImageFile, exposed through
        // a FileProvider content URI.
        intent.putExtra(MediaStore.EXTRA_OUTPUT, FileProvider.getUriForFile(context as Context, "com.mbdiffusion.machineryzone.fileprovider", logicController.createImageFile(requireContext())))

        viewModel.images?.let { images ->

            if(images.size < 10) {
                startActivityForResult(intent, 2)
            } else {
                viewModel.selectionLocked = false
            }
        }
    }

    companion object PhotoPickerFactory {
        /**
         * Use this instead of the constructor: setup fills the fields that onViewCreated reads.
         */
        fun newInstance(listener: ImageGalleryView, images: List<Pair<ImageDescriptor, ProgressState>>, code: Int?): PhotoPickerFragment {

            return PhotoPickerFragment().apply {
                setup(listener, images, code)
            }
        }
    }

    fun setup(listener: ImageGalleryView, images: List<Pair<ImageDescriptor, ProgressState>>, code: Int?){
        this.listener = listener
        // Copies into a new mutable list, so the picker edits its own list rather than the
        // caller's.
        initialImages = images.toMutableList()
        mode = code
    }

}
