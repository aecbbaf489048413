package com.ld.lib_base.ui

import com.ld.network.base.BaseRepository

/**
 * Model base for BaseViewModel; subclasses need a public no-argument constructor.
 */
open class BaseModel : BaseRepository()
