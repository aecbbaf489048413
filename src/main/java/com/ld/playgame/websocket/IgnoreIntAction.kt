/*
 * Declares a top-level function that accepts one Int, ignores it, and returns Unit.
 */
package com.ld.playgame.websocket

fun IgnoreIntAction(it: Int) {
}
