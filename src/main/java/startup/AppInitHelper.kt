package startup

import com.ld.lib_base.utils.ChannelManager

/**
 * Start-up steps the Application runs after the key-value store is up: the channel info
 * (ChannelManager reads it into the store and sets its switches).
 */
object AppInitHelper {
    @JvmStatic
    fun init() {
        ChannelManager.init()
    }
}
