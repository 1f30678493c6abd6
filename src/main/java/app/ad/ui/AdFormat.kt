/*
 * Two ad formats, Leaderboard and Pave, with no behaviour or data attached.
 */
package app.ad.ui

enum class AdFormat {
  Leaderboard,

  Pave
}
