package com.ld.playgame.activity

import com.blankj.utilcode.util.d_2

/**
 * Callback object for the timeout dialog that just calls d_2.g().
 */
internal object TimeoutDialogAction : () -> Unit {
    override fun invoke() {
        d_2.g()
    }
}
