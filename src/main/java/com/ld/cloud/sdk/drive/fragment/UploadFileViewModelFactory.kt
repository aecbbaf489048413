/*
 * Singleton function that builds a new UploadFileViewModel on each call, outside any
 * ViewModelStore, so no instance is kept.
 */
package com.ld.cloud.sdk.drive.fragment

import androidx.lifecycle.ViewModelProvider
import com.ld.cloud.sdk.drive.viewmodel.UploadFileViewModel

internal object UploadFileViewModelFactory : () -> UploadFileViewModel {
    override fun invoke(): UploadFileViewModel {
        // This factory creates the view model through its public no-argument constructor.
        val factory = ViewModelProvider.NewInstanceFactory()
        return factory.create(UploadFileViewModel::class.java)
    }
}
