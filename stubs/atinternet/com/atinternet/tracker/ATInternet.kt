// Stand-in for AT Internet's Android tracker (com.atinternet.tracker), which no registry here serves: the
// members that app/analytics2/XitiTracker calls. Nothing is sent over the network; each hit is recorded, as
// the parameters it would carry, in Tracker.hits.
package com.atinternet.tracker

class ATInternet private constructor() {

    /** The one tracker of the process, built on first use. */
    val defaultTracker: Tracker by lazy { Tracker() }

    companion object {
        private val instance = ATInternet()

        @JvmStatic
        fun getInstance(): ATInternet = instance
    }
}
