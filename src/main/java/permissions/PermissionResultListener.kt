package permissions

/**
 * Listens for runtime-permission resolution results.
 */
 
interface PermissionResultListener { 
	
	/**
	 * Flags that all listed runtime-permissions have been granted.
	 * 
	 * @param  granted String[]
	 */
	 
	fun onPermissionsGranted(granted: Array<String>)
	
	/**
	 * Flags that none of the requested runtime-permissions has been granted.
	 */
	 
	fun onPermissionsDenied()
}
