package com.ld.lib_common.utils

import app.base.BaseApplication
import com.ld.lib_base.APPConfig
import com.ld.lib_common.R
import com.ld.lib_common.bean.CardTypeOrder

/**
 * App-wide settings: the API's base URL, the picture-quality names of the game screen and the
 * order of the card-type tabs on the pay screens.
 */
object AppConfig {

    /**
     * Holds the build's CPH_BASE_URL until setBaseUrl replaces it.
     */
    private var baseUrl: String = APPConfig.CPH_BASE_URL

    private var filterAdPath: String = ""

    private var qualityNames: List<String> = emptyList()

    private var cardTypeOrderList: List<CardTypeOrder> = emptyList()

    /** Reads the settings kept in resources; the app calls it once at start. */
    @JvmStatic
    fun initConfig() {
        // getQualityNames also calls this while the list is still empty.
        qualityNames = BaseApplication.getContext().resources.getStringArray(R.array.common_quality_names).toList()
    }

    @JvmStatic
    fun getBaseUrl(): String = baseUrl

    /** Points the app's API at another server (a test server, say); read by NetworkInitHelper.init. */
    @JvmStatic
    fun setBaseUrl(url: String) {
        baseUrl = url
    }

    /** Path of the request for the pages where ads are filtered; empty until set. */
    @JvmStatic
    fun getFilterAdPath(): String = filterAdPath

    @JvmStatic
    fun setFilterAdPath(path: String) {
        filterAdPath = path
    }

    /** The quality names in the order the game takes them (the saved choice is an index). */
    @JvmStatic
    fun getQualityNames(): List<String> {
        // An empty list means the names are not read yet, so the resource array is loaded on
        // demand.
        if (qualityNames.isEmpty()) initConfig()
        return qualityNames
    }

    /** Sets the card-type tabs in their order, as the server gives them. */
    @JvmStatic
    fun setCardTypeOrderList(list: List<CardTypeOrder>) {
        cardTypeOrderList = list
    }

    /**
     * The card-type tabs in order. With filterNotExitCardType and a card type given, only the tabs
     * holding that card type are kept (a device can be renewed only with its own card type).
     */
    @JvmStatic
    fun getCardTypeOrderList(oldCardType: String?, filterNotExitCardType: Boolean): List<CardTypeOrder> {
        // Without the flag, or with a null or empty card type, the full list is returned.
        if (!filterNotExitCardType || oldCardType.isNullOrEmpty()) return cardTypeOrderList
        // cardType goes through a string template, so it is compared by its text form; tabs whose
        // types is null are dropped.
        return cardTypeOrderList.filter { order -> order.types?.any { "${it.cardType}" == oldCardType } == true }
    }
}
