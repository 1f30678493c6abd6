/*
 * Callback interface that receives one integer position when notified.
 */
package app.listener

interface PositionListener { fun onPosition(position:Int )}
