/*
 * Holds an app entry's name, package name, icon resource and CodeKey description.
 */
package app.classifieds

import keyed.codes.CodeKey

class AppItem internal constructor(val name: String, val description: CodeKey, val packageName: String, val icon: Int)
