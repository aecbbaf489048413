/*
 * Provides a base fragment that inflates a layout chosen by the subclass, runs its setup hooks in
 * a fixed order and then loads data, either at once or lazily on the first visible resume. The
 * isLoaded flag is reset when the view is destroyed, so a recreated view loads again. The fragment
 * keeps at most one loading dialog on screen and dismisses it on pause or when a cancel-loading
 * event arrives. Rx subscriptions are gathered in one container and disposed when the fragment is
 * destroyed.
 */
package com.ld.cloud.sdk.drive.base

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.fragment.app.Fragment
import com.ld.cloud.sdk.drive.view.LoadingDialog
import app.events.RxBus
import io.reactivex.disposables.CompositeDisposable
import io.reactivex.disposables.Disposable

/**
 * When isLazyLoad is true, initData is deferred to onResume; when false, it runs in onViewCreated
 * and onLazyLoad is never used.
 */
abstract class BaseFragment @JvmOverloads constructor(val isLazyLoad: Boolean = true) :
    Fragment() {
    private var rootView: View? = null

    private var loadingDialog: LoadingDialog? = null
    var isLoaded = false
    private var mCompositeDisposable: CompositeDisposable? = null
    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View? {
        // The view is not attached here; the fragment framework adds it, and rootView is kept for
        // the findViewById helper.
        rootView = inflater.inflate(getLayoutId(), container, false)
        return rootView
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        // The hooks run in this order, so listeners and observers can rely on views set up in
        // initView; an override of initViewObservable that skips super loses the cancel-loading
        // subscription.
        initView()
        setListener()
        initViewObservable()
        if (!isLazyLoad) {
            initData()
        }
    }

    override fun onResume() {
        super.onResume()
        // A fragment resumed while hidden does not load, and nothing in this class loads it when
        // it is shown later.
        if (!isLoaded && !isHidden && isLazyLoad) {
            onLazyLoad()
        }
    }

    protected abstract fun getLayoutId(): Int
    open fun initData() {}
    open fun initView() {}
    open fun setListener() {}
    open fun initViewObservable() {
        // Dismisses the loading dialog whenever a cancel-loading event is posted
        addDisposable(
            RxBus.builderFor<String>("event_cancel_loading")
                .subscribe { cancelLoadingDialog() }.build()
        )
    }

    // Loads the data once, the first time the fragment is resumed while visible
    private fun onLazyLoad() {
        initData()
        isLoaded = true
    }

    override fun onDestroyView() {
        super.onDestroyView()
        // Clearing the flag makes the next resume of a recreated view run initData again.
        isLoaded = false
    }

    fun <V : View> findViewById(id: Int): V? = rootView?.findViewById(id)

    fun cancelLoadingDialog() {
        if (loadingDialog != null && isShowLoading()) {
            loadingDialog!!.dismissLoading()
            // Clearing the field makes the next showLoadingDialog build a fresh dialog.
            loadingDialog = null
        }
    }

    fun showLoadingDialog() {
        if (activity == null || activity != null && activity!!.isFinishing) {
            return
        }
        // A dialog already showing is kept, so the field always holds the one on screen.
        if (isShowLoading()) return
        loadingDialog = LoadingDialog(requireActivity())
        loadingDialog!!.setCancelable(true)
        loadingDialog!!.setCanceledOnTouchOutside(false)
        loadingDialog!!.setOnDismissListener { loadingDialog?.reset() }
        loadingDialog!!.show()
    }

    private fun isShowLoading(): Boolean {
        return if (loadingDialog != null) {
            loadingDialog!!.isShowing
        } else false
    }

    open fun addDisposable(disposable: Disposable?) {
        // The container is created on demand, so a disposable added after dispose() goes into a
        // new container.
        if (mCompositeDisposable == null) {
            mCompositeDisposable = CompositeDisposable()
        }
        mCompositeDisposable?.add(disposable!!)
    }

    private fun dispose() {
        if (mCompositeDisposable != null) {
            mCompositeDisposable!!.dispose()
        }
        mCompositeDisposable = null
    }

    override fun onPause() {
        // The dialog is dismissed before the fragment leaves the foreground, so it never outlives
        // the visible screen.
        cancelLoadingDialog()
        super.onPause()
    }

    override fun onDestroy() {
        super.onDestroy()
        // Subscriptions stay active until the fragment itself is destroyed, not just its view.
        dispose()
    }
}
