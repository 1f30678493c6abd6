/*
 * Sends one message to every contact ID by submitting one task per contact to a WorkerPool. The
 * descriptor type decides whether each send goes to a classified or to a dealer. Each task blocks
 * on its own semaphore until the delegate's failure handler releases it. All tasks write any
 * failure to one shared error field. A separate thread calls shutdown on the pool and then passes
 * that field to the completion.
 */
package messaging

import app.contacts.ContactDescriptor
import app.di2.ServiceLocator
import contact.api.ContactUsDelegateAdapter
import eu.fenrifen.core.models.classified.ModelClassifiedMessage
import java.util.concurrent.Semaphore
import jobqueue.FunctionTask
import jobqueue.WorkerPool
import kotlin.concurrent.thread

class ContactMessageSender(contactsIds: List<Int>, val model: ModelClassifiedMessage, private val contactDescriptor: ContactDescriptor, val completion: (error: Error?) -> Unit) {
    private val taskQueue = WorkerPool()
    /**
     * Shared by all tasks. Every non-null failure overwrites it, so only the last one reported
     * reaches the completion, and null means no failure was reported.
     */
    private var error: Error? = null

    init {
        contactsIds.forEach {
            taskQueue.submit(FunctionTask({
                // It starts with zero permits, so acquire waits for the handler's release.
                val semaphore = Semaphore(0)
                when (contactDescriptor) {
                    is ContactDescriptor.ClassifiedDescriptor -> {
                        val delegate = ContactUsDelegateAdapter()
                        delegate.setFailureHandler { error ->
                            error?.let { this.error = it }
                            semaphore.release()
                        }
                        ServiceLocator.contactService.sendClassifiedMessage(
                            classifiedId = contactDescriptor.classifiedId,
                            contactId = it,
                            message = model,
                            delegate = delegate
                        )
                    }
                    is ContactDescriptor.DealerDescriptor -> {
                        val delegate = ContactUsDelegateAdapter()
                        delegate.setFailureHandler { error ->
                            error?.let { this.error = it }
                            semaphore.release()
                        }
                        ServiceLocator.contactService.sendDealerMessage(
                            dealerId = contactDescriptor.dealerId,
                            contactId = it,
                            message = model,
                            delegate = delegate
                        )
                    }
                }

                // Block the worker until the delegate reports back
                semaphore.acquire()
                // This is the shared field, not necessarily this contact's own failure.
                error
            }, null))
        }

        // The completion runs on this new thread, not the caller's, once shutdown has returned.
        thread {
            taskQueue.shutdown()
            completion(error)
        }
    }
}
