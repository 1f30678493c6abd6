/*
 * Uploads image URIs through the supplied suspend operation, with a ConsumerGroup sized by
 * concurrentUploads capping how many run at once. Each upload call wraps the URI in an UploadTask
 * and runs it inside that limiter. Afterwards the URI is taken out of pendingUris, or put back if
 * the task failed, and each successful source-to-result pair is recorded in uploadedDescriptors.
 * Listener callbacks are posted on the main dispatcher through a weak reference, so a collected
 * listener just receives nothing. uploadAll re-submits every pending URI, waits for the limiter to
 * drain, then sets Stopped and reports the outcome.
 */
package app.upload

import android.net.Uri
import app.files.AppStorage
import app.insertion.state.ProgressState
import app.util.DescriptiveError
import eu.fenrifen.core.models.ImageDescriptor
import java.lang.ref.WeakReference
import java.util.Collections
import jobqueue.ConsumerGroup
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Deferred
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.Job
import kotlinx.coroutines.async
import kotlinx.coroutines.awaitAll
import kotlinx.coroutines.launch

class ImageUploadQueue(
    private val uploadOperation: (suspend (input: Uri, callback: (Float) -> Unit) -> Result<Uri>),
    private val coroutineScope: CoroutineScope,
    alreadyUploaded: List<ImageDescriptor>? = null,
    concurrentUploads: Int = Runtime.getRuntime().availableProcessors(),
) {

    private val concurrencyLimiter = ConsumerGroup(concurrentUploads)
    val pendingUris = Collections.synchronizedList(mutableListOf<Uri>())
    /**
     * Keys are source descriptors and values are upload results; entries passed in as
     * alreadyUploaded map to themselves.
     */
    val uploadedDescriptors = Collections.synchronizedMap(mutableMapOf<ImageDescriptor, ImageDescriptor>())
    /**
     * Unlike the two collections above, this list is not wrapped in a synchronized view.
     */
    private val addedDescriptors = mutableListOf<ImageDescriptor>()
    private var listener: WeakReference<UploadListener>? = null
    var state: UploadState = UploadState.WaitingStart

    init {
        alreadyUploaded?.forEach {
            uploadedDescriptors[it] = it
        }
    }

    /**
     * Drops any key that equals a descriptor registered through addNewDescriptor, so those never
     * count towards progress or the final result.
     */
    fun getUploadedResults() =
        uploadedDescriptors.filterKeys { !addedDescriptors.contains(it) }

    private fun reportCompletion() {
        // A single URI still pending turns the whole report into an error, and no partial results
        // are delivered.
        if (pendingUris.size > 0) {
            print("Failed operations:")
            print(pendingUris)
            listener?.get()?.onUploadFinished(
                null,
                DescriptiveError("Some operations failed")
            )
        } else {
            listener?.get()?.onUploadFinished(getUploadedResults(), null)
        }
    }

    private fun reportProgress() {
        listener?.get()?.onUploadProgress(getUploadedResults().size)
    }

    fun upload(input: Uri): Deferred<UploadTask> {
        // Any state other than these three, such as WaitingStop set by stop, makes the call throw.
        if (state != UploadState.Started && state != UploadState.WaitingStart && state != UploadState.Stopped) {
            error("Invalid state $state")
        }

        state = UploadState.Started

        val task = UploadTask(input, uploadOperation) { uri, progress ->
            coroutineScope.launch(Dispatchers.Main) { listener?.get()?.onImageStateChanged(uri, ProgressState.Progress(progress)) }
        }
        return coroutineScope.async {
            concurrencyLimiter.submit {
                task.performUpload()

                // indexOf and removeAt remove only the first matching entry, so a URI listed twice
                // keeps its other copy.
                val index = pendingUris.indexOf(task.input)

                if (index != -1)
                    pendingUris.removeAt(index)

                if (task.isSuccess)
                    uploadedDescriptors[ImageDescriptor.UriDescriptor(task.input)] =
                        ImageDescriptor.UriDescriptor(task.result!!)

                if (task.isSuccess)
                    coroutineScope.launch(Dispatchers.Main) {
                        listener?.get()
                            ?.onImageStateChanged(task.input, ProgressState.Cancelled)
                    }
                else {
                    // Putting the failed URI back means a later uploadAll submits it again.
                    pendingUris.add(task.input)
                    coroutineScope.launch(Dispatchers.Main) {
                        listener?.get()?.onImageStateChanged(task.input, ProgressState.Completed)
                    }
                }

                coroutineScope.launch(Dispatchers.Main) {
                    // toList copies the synchronized list at the moment the main dispatcher runs
                    // this block.
                    listener?.get()?.onImagesFailed(pendingUris.toList())
                    if (state == UploadState.Started)
                        reportProgress()
                }
            }
            task
        }
    }

    fun uploadAll(): Job {
        if (state != UploadState.WaitingStart && state != UploadState.Started && state != UploadState.Stopped) {
            error("Invalid state $state")
        }

        return coroutineScope.launch {
            // Iterates the pending list as it stands when this coroutine runs, submitting one
            // upload per URI.
            val pending = pendingUris.map {
                upload(it)
            }
            pending.awaitAll()

            // Waits on the limiter itself, after every Deferred has already completed, before the
            // state becomes Stopped.
            concurrencyLimiter.join()

            state = UploadState.Stopped
            reportCompletion()
        }
    }

    fun getListener() = listener?.get()

    fun deleteTempFiles() {
        if (state != UploadState.Stopped && state != UploadState.WaitingStop)
            error("Invalid state $state")

        // Removes the stored files behind source URIs, including preloaded entries that are
        // UriDescriptor instances.
        uploadedDescriptors.keys.forEach { desc ->
            (desc as? ImageDescriptor.UriDescriptor)?.let { uriDesc ->
                uriDesc.uri?.let {
                    AppStorage.storage.deleteUri(it)
                }
            }
        }
        addedDescriptors.forEach { desc ->
            if (desc is ImageDescriptor.UriDescriptor)
                AppStorage.storage.deleteUri(desc.uri)
        }

        pendingUris.forEach {
            AppStorage.storage.deleteUri(it)
        }
    }

    fun stop(): Job {
        // WaitingStop is set before the coroutine starts, so upload and uploadAll throw at once;
        // Stopped is set only after the limiter has been cancelled.
        state = UploadState.WaitingStop
        return coroutineScope.launch {
            concurrencyLimiter.cancel()
            state = UploadState.Stopped
        }
    }

    fun addNewDescriptor(input: ImageDescriptor) {
        addedDescriptors += input
    }

    fun setListener(value: UploadListener?) {
        // Passing null clears the weak reference so no callback reaches the previous listener.
        when (value) {
            null -> {
                listener?.clear()
                listener = null
            }
            else -> {
                listener = WeakReference(value)
            }
        }
    }
}
