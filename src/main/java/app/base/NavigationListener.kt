package app.base

/**
 * Listens to a [NavigationFragment]'s navigation; handed to the toolbar fragment that each back
 * stack change builds.
 */
interface NavigationListener
