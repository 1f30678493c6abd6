package permissions

/**
 * Dispatches runtime-permission requests and forwards their results.
 */
 
interface PermissionDispatcher {
	fun requestPermissions(permissions: Array<String>, callback: PermissionResultListener)
	/**
	 * Receives the platform's permission result and routes it back to the callback registered
	 * under the request code.
	 */
	fun onRequestPermissionsResult(requestCode: Int, permissions: Array<String>, grantResults: IntArray)
}
