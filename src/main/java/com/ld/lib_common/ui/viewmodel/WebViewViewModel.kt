/*
 * Holds the URL and ad-filter flag for a web view screen, and loads the network-detection
 * ad-filter response from the model into filterAdRsp in the background.
 */
package com.ld.lib_common.ui.viewmodel

import androidx.lifecycle.viewModelScope
import com.ld.lib_base.ui.BaseViewModel
import com.ld.lib_common.bean.NetworkDetectionFilterAdRsp
import com.ld.lib_common.ui.model.WebViewModel
import kotlinx.coroutines.launch

class WebViewViewModel : BaseViewModel<WebViewModel>() {
    var url: String? = null

    var isFilterAd: Boolean = false

    var filterAdRsp: NetworkDetectionFilterAdRsp? = null

    fun netWorkDetectionFilterAd() {
        viewModelScope.launch {
            // Stays null while the coroutine runs, and also when mModel is null or the response
            // carries no data, so readers must handle null.
            filterAdRsp = mModel?.fetchNetworkDetectionFilterAd()?.data
        }
    }
}
