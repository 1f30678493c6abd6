package permissions

import android.content.pm.PackageManager
import android.util.SparseArray
import java.lang.ref.WeakReference
import kotlin.random.Random

/**
 * Provides a temporary callback-based context to allow for a chronological
 * execution of actions upon choosing or not the permission(s).
 */

class PendingPermissionDispatcher(
	private val requester: ActivityPermissionRequester
) : PermissionDispatcher {
	/**
	 * Callbacks are held weakly, so a listener that has been garbage collected silently receives
	 * no result.
	 */
	private val pendingListeners = SparseArray<WeakReference<PermissionResultListener>>()

	/**
	 * Triggers the runtime permission request flow.
	 */

	override fun requestPermissions(permissions: Array<String>, callback: PermissionResultListener) {
		var requestId: Int

		// Draws codes in 9000..9999 until it finds one that is not pending, so pending requests
		// never share a code.
		do {
			requestId = Random.nextInt(9000, 10000)
		} while (pendingListeners.indexOfKey(requestId) >= 0)

		pendingListeners.put(requestId, WeakReference(callback))
		requester.requestPermissions(permissions, requestId)
	}

	/**
	 * Forwards the result, if an associated callback is found, alerting
	 * the resolver via onPermissionsDenied() or onPermissionsGranted() on
	 * callback.
	 */

	override fun onRequestPermissionsResult(
		requestCode: Int,
		permissions: Array<String>,
		grantResults: IntArray
	) {
		// Results for request codes not issued by this dispatcher are ignored.
		if (pendingListeners.indexOfKey(requestCode) >= 0) {
			val listenerRef = pendingListeners[requestCode]
			pendingListeners.remove(requestCode)

			listenerRef.get()?.let { listener ->

				if (grantResults.isNotEmpty() && permissions.isNotEmpty()) {
					var index = 0
					// Pairs each permission with the grant result at the same index, so
					// grantResults must be at least as long as permissions.
					val granted = permissions.map { permission ->
						if (grantResults[index++] == PackageManager.PERMISSION_GRANTED) {
							permission
						} else {
							null
						}
					}.filterNotNull()

					// Denial is reported only when nothing was granted. A partial grant reports
					// just the granted subset: 3 asked and 1 granted gives an array of 1.
					if (granted.isEmpty()) {
						listener.onPermissionsDenied()
					} else {
						listener.onPermissionsGranted(granted.toTypedArray())
					}
				} else {
					// An empty permissions or results array counts as a denial.
					listener.onPermissionsDenied()
				}
			}
		}
	}
}
