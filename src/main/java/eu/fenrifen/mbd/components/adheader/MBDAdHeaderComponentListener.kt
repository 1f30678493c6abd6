package eu.fenrifen.mbd.components.adheader

import app.classified3.UrlListener

/** The ad header's listener is the UrlListener that MBDAdHeaderComponent calls. */
typealias MBDAdHeaderComponentListener = UrlListener
