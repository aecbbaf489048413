package com.ld.playgame.websocket

import com.blankj.utilcode.util.d_2

/**
 * Performs the d_2.g() call only; nothing else happens here.
 */
fun FlushLogAction() {
    d_2.g()
}
