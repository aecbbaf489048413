/*
 * A function object that takes a LayoutInflater and returns the activity's view binding from the
 * generated inflate method.
 */
package com.ld.playgame.activity

import android.view.LayoutInflater
import com.ld.playgame.databinding.ActivityYunGameControlBinding

internal object YunGameControlInflater : (LayoutInflater) -> ActivityYunGameControlBinding {
    override fun invoke(inflater: LayoutInflater): ActivityYunGameControlBinding {
        return ActivityYunGameControlBinding.inflate(inflater)
    }
}
