package com.ld.lib_common.bean

/**
 * A picture-quality choice of the game menu: its name and whether it is the one in use.
 */
class QuantityBean(val name: String, var selected: Boolean)
