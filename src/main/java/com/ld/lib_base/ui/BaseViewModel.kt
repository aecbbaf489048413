/*
 * Builds the model by reflection on first read of mModel, from the subclass's first generic
 * argument, or BaseModel when the superclass is not parameterized.
 */
package com.ld.lib_base.ui

import androidx.lifecycle.ViewModel
import java.lang.reflect.ParameterizedType

/**
 * viewModel的基类
 * @param M  Model的泛型
 */
abstract class BaseViewModel<M : BaseModel> : ViewModel() {
    /**
     * 首次访问时通过反射调用M的构造器
     */
    protected val mModel: M? by lazy {
        var c: Class<*>
        val t = javaClass.genericSuperclass
        c = if (t is ParameterizedType) {
            t.actualTypeArguments[0] as Class<*>
        } else {
            BaseModel::class.java
        }
        // Needs a public no-argument constructor.
        c.newInstance() as M
    }
}
