/*
 * Two scroll targets: Top and Moment.
 */
package app.home

enum class ScrollTarget { Top, Moment }
