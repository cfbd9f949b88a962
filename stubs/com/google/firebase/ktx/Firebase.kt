// Stand-in for Firebase Remote Config, which is not served here and whose config server cannot be
// reached: it serves the defaults the app sets; fetching always fails. Only the members the app calls.
package com.google.firebase.ktx

/** The receiver of the Firebase product extensions (`Firebase.remoteConfig`). */
object Firebase
