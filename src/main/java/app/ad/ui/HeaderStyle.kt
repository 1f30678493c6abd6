/*
 * Defines three header variants, each fixing three flags through the private constructor, and all
 * of them can travel through a Parcel. Sticky and Compact are singletons whose parcel form is a
 * single int, which their creator reads and discards before returning the same object. Titled
 * writes only its nullable title and is rebuilt from it. The public properties derive placement
 * and behaviour from the private flags.
 */
package app.ad.ui

import android.os.Parcel
import android.os.Parcelable

sealed class HeaderStyle : Parcelable {

  object Sticky : HeaderStyle(true, true, true), Parcelable {

    override fun describeContents(): Int = 0

    override fun writeToParcel(out: Parcel, flags: Int) {
      // The value carries nothing. createFromParcel reads one int back so that writing and reading
      // stay in step.
      out.writeInt(1)
    }

    @JvmField val CREATOR = object : Parcelable.Creator<Sticky> {
      override fun createFromParcel(parcel: Parcel): Sticky {
        parcel.readInt()
        return Sticky
      }

      override fun newArray(size: Int): Array<Sticky?> = arrayOfNulls(size)
    }
  }

  object Compact : HeaderStyle(true, false, true), Parcelable {

    override fun describeContents(): Int = 0

    override fun writeToParcel(out: Parcel, flags: Int) {
      out.writeInt(1)
    }

    @JvmField val CREATOR = object : Parcelable.Creator<Compact> {
      override fun createFromParcel(parcel: Parcel): Compact {
        parcel.readInt()
        return Compact
      }

      override fun newArray(size: Int): Array<Compact?> = arrayOfNulls(size)
    }
  }

  class Titled(val title: String? = null) : HeaderStyle(false, false, true), Parcelable {

    override fun describeContents(): Int = 0

    override fun writeToParcel(out: Parcel, flags: Int) {
      out.writeString(title)
    }

    companion object {
      @JvmField val CREATOR = object : Parcelable.Creator<Titled> {
        override fun createFromParcel(parcel: Parcel) = Titled(parcel.readString())

        override fun newArray(size: Int): Array<Titled?> = arrayOfNulls(size)
      }
    }
  }


  /**
   * Titled is the only style built with belowToolbar false. So with the current flags only Titled
   * is above the toolbar and floating.
   */
  val isFloating: Boolean get() {
    return this.isAboveToolbar && this !is Compact
  }

  val isAboveToolbar: Boolean get() {
    return !this.belowToolbar
  }

  val isAnimateWhileScrolling get() = this.animateWhileScrolling
  val isStickyTitle get() = this.stickyTitle

  private val belowToolbar: Boolean
  private val animateWhileScrolling: Boolean
  private val stickyTitle: Boolean

  /**
   * Arguments are positional: Sticky passes true, true, true, Compact passes true, false, true (no
   * scroll animation), and Titled passes false, false, true. All three keep the sticky title.
   */
  private constructor(belowToolbar: Boolean, animateWhileScrolling: Boolean, showStickyTitle: Boolean) {
    this.belowToolbar = belowToolbar
    this.animateWhileScrolling = animateWhileScrolling
    this.stickyTitle = showStickyTitle
  }
}
