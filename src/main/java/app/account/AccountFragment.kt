package app.account

/** The account tab goes by this name where the main screen hosts it. */
typealias AccountFragment = AccountParentFragment
