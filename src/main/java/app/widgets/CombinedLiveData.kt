/*
 * Merges several LiveData sources into one value: each source's latest value sits in a slot at its
 * index, and every emission recomputes the result from all the slots.
 */
package app.widgets

import androidx.lifecycle.LiveData
import androidx.lifecycle.MediatorLiveData
import androidx.lifecycle.Observer

class CombinedLiveData<R>(
    liveDatas: Array<LiveData<*>>,
    combine: (List<Any?>) -> R
) : MediatorLiveData<R>() {

    /**
     * Slots start as null, so combine sees null for any source that has not emitted yet.
     */
    private val values: MutableList<Any?> = ArrayList<Any?>(liveDatas.size).apply {
        repeat(liveDatas.size) { add(null) }
    }

    init {
        for ((i, source) in liveDatas.withIndex()) {
            super.addSource(source, object : Observer<Any?> {
                override fun onChanged(value: Any?) {
                    values[i] = value
                    this@CombinedLiveData.value = combine(values)
                }
            })
        }
    }
}
