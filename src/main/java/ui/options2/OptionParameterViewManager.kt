package ui.options2

import app.option.OptionParameter
import app.option.OptionValue
import app.option.matchesDependency
import app.ui.fields.KeyedValueView
import app.ui.fields.ParameterItemListener
import app.util.weakRef
import eu.fenrifen.core.models.options.ModelOptionProperty

/**
 * Manager parametru voleb. Drzi parametry, jejich zvolene hodnoty a viditelne parametry
 * a plni jimi pohledy parametru.
 */
class OptionParameterViewManager : ParameterItemListener {

    /**
     * The listener is held only through a weak reference, so the manager never keeps it alive.
     * Every call goes through ?. and is skipped once the listener is gone.
     */
    private val listenerDelegate = weakRef<OptionParameterViewManagerListener>()
    var listener by listenerDelegate

    /**
     * Parametry, na kterych zavisi jine parametry.
     */
    private var resolvedParameters = HashMap<OptionParameter, Boolean>()

    /**
     * Parametry aktualniho kontextu, serazene podle poradi zobrazeni. Nektere mohou byt
     * skryte a ty se zobrazovat nebudou.
     */
    private var parameters: List<OptionParameter> = ArrayList()

    /**
     * Zvolene hodnoty parametru.
     */
    var values = LinkedHashMap<OptionParameter, OptionValue>()
        private set

    /**
     * Parametry urcene k zobrazeni, tj. ty, jejichz zavislost na rodicovskem parametru je splnena.
     */
    var visibleParameters: List<OptionParameter> = ArrayList()
        private set

    /**
     * Priznak ze uz byly validovany hodnoty parametru.
     */
    private var checked = false

    /**
     * Vysledek posledniho [validateValues].
     */
    private var valid = false

    /**
     * Counts only parameters whose dependency is met, so view positions index visibleParameters,
     * not parameters.
     */
    fun getItemCount() = visibleParameters.size

    /**
     * Znovu spocita viditelne parametry s ohledem na svoji závislost na ostatních parametrech.
     */
    private fun updateVisibleParameters() {
        // Parametr s rodicem je viditelny jen tehdy, kdyz hodnota rodice splnuje jeho zavislost
        visibleParameters = parameters.filter { p ->
            val parent = p.parent
            // Parameters without a parent are always visible.
            if (parent == null) {
                true
            } else {
                val parentValue = values[parent]
                // Marks the parent as one that others depend on, so onItemChanged knows that a
                // change to it must refresh the whole list.
                resolvedParameters[parent] = true
                p.matchesDependency(parentValue)
            }
        }
    }

    override fun onItemClicked(parameter: OptionParameter) {
        listener?.onParameterSelected(parameter)
    }

    override fun onItemChanged(parameter: OptionParameter, newValue: OptionValue?) {
        // A value is stored only when it still has content after trimming. A blank value leaves
        // the previous entry in place.
        val value = newValue?.trimmed()

        if (value != null && value.hasValue()) {
            values[parameter] = value
        }

        // Pokud se hodnota parametru vymaze, vymazou se zaroven vsechny parametry, ktere jsou
        // od nej zavisle.
        if (newValue == null) {
            // Children are matched by parent name, not by identity. Their values are dropped, and
            // when the list is an ArrayList each entry is replaced in place by its cleared copy.
            for (child in parameters) {
                if (child.parent?.name == parameter.name) {
                    val index = parameters.indexOf(child)
                    values.remove(child)
                    val list = parameters
                    if (list is ArrayList<OptionParameter>) {
                        list[index] = child.clear()
                    }
                }
            }

            // Smazani samotneho parametru
            values.remove(parameter)
            val index = parameters.indexOfFirst { it == parameter }
            val list = parameters
            if (list is ArrayList<OptionParameter>) {
                list[index] = parameter.clear()
            }

            // Visibility is recomputed after clearing, so dependent children drop out before the
            // listener refreshes.
            updateVisibleParameters()
            listener?.refresh()

        } else {
            // This also refills resolvedParameters, which the check below reads.
            updateVisibleParameters()

            // Pokud na parametru zavisi jine parametry, obnovi se zobrazeni
            if (resolvedParameters[parameter] == true) {
                listener?.refresh()
            }

            // Zmenila se hodnota parametru after/percent?
            if (parameter.name == "after" || parameter.name == "percent") {
                // "after" and "percent" are both derived from "before": percent = (1 - after /
                // before) * 100 and after = before - before / 100 * percent. With before 200 and
                // after 150, percent is 25; with percent 10, after is 180.
                val beforeValues = values.filterKeys {
                    it.name == "before"
                }.values

                val beforeValue = beforeValues.firstOrNull()?.trimmed() as? OptionValue.FloatValue
                val before = beforeValue?.value?.toFloat()

                // Nothing is derived unless "before" holds a float value.
                if (before != null) {
                    if (parameter.name == "after") {
                        val newFloat = (newValue as? OptionValue.FloatValue)?.value?.toFloat()
                        if (newFloat != null) {
                            val percent = (1 - newFloat / before) * 100
                            val derivedParameter = ModelOptionProperty("percent", null, null, null, null, null, null, null)
                            val derivedValue = OptionValue.FloatValue(percent, percent.toString())
                            this.values[derivedParameter] = derivedValue

                            val derivedIndex = visibleParameters.indexOfFirst { it.name == "percent" }
                            // Scrolls only when a parameter with that name exists, since
                            // indexOfFirst gives -1 otherwise.
                            if (derivedIndex > -1) {
                                listener?.scrollTo(derivedIndex)
                            }
                        }
                    } else if (parameter.name == "percent") {
                        val newFloat = (newValue as? OptionValue.FloatValue)?.value?.toFloat()
                        if (newFloat != null) {
                            val after = before - (before / 100) * newFloat
                            val derivedParameter = ModelOptionProperty("after", null, null, null, null, null, null, null)
                            val derivedValue = OptionValue.FloatValue(after, after.toString())
                            this.values[derivedParameter] = derivedValue

                            val derivedIndex = visibleParameters.indexOfFirst { it.name == "after" }
                            if (derivedIndex > -1) {
                                listener?.scrollTo(derivedIndex)
                            }
                        }
                    }
                }
            }
        }

        // The listener is told about every change, including clears and blank values.
        listener?.onValueUpdated(newValue, parameter)
    }

    /**
     * Metoda pro zapasani seznamu parametru a jejich hodnot.
     */
    fun setData(
        parameters: List<OptionParameter>?,
        values: LinkedHashMap<OptionParameter, OptionValue>?
    ) {
        // A null argument keeps the current values or parameters, and visibility is recomputed
        // only for new parameters. The given map is kept, not copied, so later edits here also
        // show in the caller's map.
        if (values != null) {
            this.values = values
        }

        if (parameters != null) {
            this.parameters = parameters
            updateVisibleParameters()
        }
    }

    fun bindView(position: Int, optionParameterView: KeyedValueView) {
        val parameter = visibleParameters[position]
        val value = values[parameter]
        optionParameterView.key = parameter
        optionParameterView.value = value
        optionParameterView.bind()
        // Parameters that aren't editable get a disabled view, and a missing key counts as not
        // editable.
        optionParameterView.setEnabled(optionParameterView.key?.isEditable ?: false)
        optionParameterView.listener = this
    }

    /**
     * Matches by name, so a parameter without a name is never found. Returns null instead of -1.
     */
    fun findPosition(parameter: OptionParameter): Int? {
        val index = visibleParameters.indexOfFirst {
            it.name != null && it.name == parameter.name
        }
        return if (index == -1) null else index
    }

    /**
     * Zkontroluje, ze hodnoty viditelnych parametru jsou validni.
     */
    fun validateValues(): Boolean {
        // Only visible parameters are validated, so hidden ones can't fail. Every parameter is
        // checked, even after the first error.
        var allValid = true
        for (parameter in visibleParameters) {
            val error = OptionValue.formatValue(parameter, values[parameter])
            if (error != null) {
                print(parameter)
                allValid = false
            }
        }
        valid = allValid
        checked = true
        return allValid
    }

    companion object
}
