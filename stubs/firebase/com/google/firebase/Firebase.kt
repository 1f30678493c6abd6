// Stand-in for com.google.firebase.Firebase (firebase-common's Kotlin entry point): see README.md in this
// folder.
package com.google.firebase

object Firebase

val Firebase.app: FirebaseApp
    get() = FirebaseApp.getInstance()
