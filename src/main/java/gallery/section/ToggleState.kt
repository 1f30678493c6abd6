/*
 * Wraps a Boolean in one of three variants sharing its value.
 */
package gallery.section

sealed class ToggleState(val value: Boolean)
{
	class Selected(value: Boolean) : ToggleState(value)
	class Unselected(value: Boolean) : ToggleState(value)
	class Indeterminate(value: Boolean) : ToggleState(value)
}
