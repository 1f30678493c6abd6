package permissions

/**
 * Contract for objects requesting permissions.
 */
  
interface ActivityPermissionRequester {
	
	/**
	 * Requests the resolution of permissions.
	 * 
	 * @param  permissions String[] 
	 * @param  requestId   Int
	 */
	 
	fun requestPermissions(permissions: Array<out String>, requestId: Int)
}
