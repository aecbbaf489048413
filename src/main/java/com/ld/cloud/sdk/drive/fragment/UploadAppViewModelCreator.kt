/*
 * Builds a new UploadAppViewModel on each call through NewInstanceFactory.
 */
package com.ld.cloud.sdk.drive.fragment

import androidx.lifecycle.ViewModelProvider
import com.ld.cloud.sdk.drive.viewmodel.UploadAppViewModel

internal object UploadAppViewModelCreator :
    (() -> UploadAppViewModel) {
    /**
     * The factory needs a no-argument constructor and keeps no created instance.
     */
    override fun invoke() =
        ViewModelProvider.NewInstanceFactory().create(UploadAppViewModel::class.java)
}
