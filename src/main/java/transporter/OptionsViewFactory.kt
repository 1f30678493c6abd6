/*
 * Maps a TransporterOption to its options view; the result may be null.
 */
package transporter

interface OptionsViewFactory {
    fun create(type: TransporterOption): OptionsView?
}
