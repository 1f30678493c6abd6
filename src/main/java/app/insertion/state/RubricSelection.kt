/*
 * Holds the chosen rubric, an integer rubric sequence and a classified type, and moves them
 * through a Parcel in a fixed order that createFromParcel mirrors.
 */
package app.insertion.state

import android.os.Parcel
import android.os.Parcelable
import eu.fenrifen.core.models.ModelRubric
import eu.fenrifen.core.models.sync.ModelClassifiedType

class RubricSelection(
		var rubric: ModelRubric? = null,
		var rubricSequence: List<Int>? = null,
		var type: ModelClassifiedType? = null
) : Parcelable {
	override fun equals(other: Any?): Boolean {
		return other is RubricSelection && rubric == other.rubric && rubricSequence == other.rubricSequence &&
				type == other.type
	}

	/**
	 * Hashing joins the strings of the non-null fields, so a null field is skipped instead of
	 * being counted.
	 */
	override fun hashCode(): Int {
		return listOfNotNull(rubric, rubricSequence, type).joinToString().hashCode()
	}

	override fun describeContents(): Int {
		return 0
	}

	override fun writeToParcel(out: Parcel, flags: Int) {
		rubric.let {
			when (it) {
				null -> out.writeInt(0)
				else -> {
					out.writeInt(1)
					it.writeToParcel(out, flags)
				}
			}
		}
		// A null sequence writes only 0. Otherwise the parcel gets 1, the size, then each int, so
		// [3, 17] becomes 1, 2, 3, 17.
		rubricSequence.let {
			when (it) {
				null -> out.writeInt(0)
				else -> {
					out.writeInt(1)
					val list = it
					out.writeInt(list.size)
					list.forEach { item ->
						out.writeInt(item)
					}
				}
			}
		}
		type.let {
			when (it) {
				null -> out.writeInt(0)
				else -> {
					out.writeInt(1)
					it.writeToParcel(out, flags)
				}
			}
		}
	}

	companion object CREATOR : Parcelable.Creator<RubricSelection> {
		override fun createFromParcel(p: Parcel): RubricSelection {
			return RubricSelection(
					when (p.readInt()) {
						0 -> null
						else -> ModelRubric.CREATOR.createFromParcel(p)
					},
					when (p.readInt()) {
						0 -> null
						else -> p.readInt().let { size ->
							ArrayList<Int>(size).apply {
								repeat(size) { add(p.readInt()) }
							}
						}
					},
					when (p.readInt()) {
						0 -> null
						else -> ModelClassifiedType.CREATOR.createFromParcel(p)
					},
			)
		}

		override fun newArray(size: Int): Array<RubricSelection?> {
			return arrayOfNulls(size)
		}
	}
}
