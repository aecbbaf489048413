package startup

import app.tcpchannel.ConnectionManager
import com.ld.lib_base.utils.ChannelManager

/**
 * Start-up steps the Application runs after the key-value store is up: the channel info
 * (ChannelManager reads it into the store and sets its switches), then the push channel, whose
 * retry loop asks the account SDK for a gateway until a signed-in account has one.
 */
object AppInitHelper {
    /**
     * Run only after the key-value store is up, since ChannelManager reads into it.
     */
    @JvmStatic
    fun init() {
        // Channel info first, then the push channel.
        ChannelManager.init()
        ConnectionManager.getInstance().start()
    }
}
