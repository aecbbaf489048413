package com.ld.playgame.websocket

import com.ld.lib_base.utils.ToastUtils2

/**
 * Shows the same debug toast the reconnect loop shows on each attempt.
 */
fun ReconnectLogAction() {
    ToastUtils2.showBlankToast("debug:(发起websocket重连)")
}
