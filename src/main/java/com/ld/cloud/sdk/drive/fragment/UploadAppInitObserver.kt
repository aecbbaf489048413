/*
 * Forwards each no-argument callback invocation to the fragment's onObservedEvent.
 */
package com.ld.cloud.sdk.drive.fragment

internal class UploadAppInitObserver(private val fragment: UploadAppFragment) :
    (() -> Unit) {

    override fun invoke() {
        fragment.onObservedEvent()
    }
}
