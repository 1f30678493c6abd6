package app.ad.ui

/**
 * The mapper of one ad page section, as DefaultSection gives it for the section's slot; each
 * section casts it to its own mapper.
 */
interface ClassifiedUiListener
