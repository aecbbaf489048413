/*
 * Declares a top-level function that takes no arguments, does nothing and returns Unit.
 */
package com.ld.playgame.websocket

fun EmptyAction() {
}
