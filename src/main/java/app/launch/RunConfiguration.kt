/*
 * Run modes that decide whether the application bootloads and pass the application to an injector.
 * The only injector shown throws an Error, so inject fails with it.
 */
package app.launch

import eu.fenrifen.mbd.MBDApplication

enum class RunConfiguration {
    Default,
    PreventBootload;

    interface Injector {
        fun configure(application: MBDApplication, runConfiguration: RunConfiguration)
    }

    companion object {
        private var injector: Injector = object : Injector {
            override fun configure(application: MBDApplication, runConfiguration: RunConfiguration) {
                throw Error("You should provide your own injector")
            }
        }
    }

    fun inject(application: MBDApplication) {
        injector.configure(application, this)
    }

    /**
     * Only Default bootloads; PreventBootload skips it.
     */
    fun shouldBootload(): Boolean {
        return when (this) {
            Default -> true
            PreventBootload -> false
        }
    }

}
