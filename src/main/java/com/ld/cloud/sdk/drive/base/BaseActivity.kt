/*
 * Gives each SDK screen a fixed start-up sequence of overridable hooks. It also holds one
 * CompositeDisposable, so that RxJava subscriptions end together with the activity.
 */
package com.ld.cloud.sdk.drive.base

import android.os.Bundle
import android.view.View
import androidx.appcompat.app.AppCompatActivity
import io.reactivex.disposables.CompositeDisposable
import io.reactivex.disposables.Disposable

/**
 * SDK页面的基类：onCreate 里依次 setContentView(getLayoutId())、initStatusBar、initView、
 * setListener、initData、initViewObservable；加入的订阅在 onDestroy 时取消。
 */
abstract class BaseActivity : AppCompatActivity() {
    /**
     * Once this is disposed in onDestroy, CompositeDisposable disposes any disposable added later
     * at once instead of keeping it.
     */
    private val mCompositeDisposable = CompositeDisposable()

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // The layout is set before any hook runs, so the findViewById lookups in initView find
        // their views.
        setContentView(getLayoutId())
        initStatusBar()
        initView()
        setListener()
        initData()
        initViewObservable()
    }

    abstract fun getLayoutId(): Int

    /**
     * The screens look up views their own layout holds, so the lookup is typed non-null.
     */
    override fun <T : View> findViewById(id: Int): T = super.findViewById<T>(id)!!

    open fun initStatusBar() {}

    open fun initView() {}

    open fun setListener() {}

    open fun initData() {}

    open fun initViewObservable() {}

    fun addSubscription(disposable: Disposable) {
        mCompositeDisposable.add(disposable)
    }

    /**
     * Same as addSubscription.
     */
    fun addDisposable(disposable: Disposable) = addSubscription(disposable)

    override fun onDestroy() {
        // Subscriptions are cancelled before the superclass teardown runs.
        mCompositeDisposable.dispose()
        super.onDestroy()
    }
}
