/*
 * Gives fragments a ViewModel found from their own generic type argument, an inflated layout and a
 * fixed setup order: onCreate calls initData, onCreateView inflates layoutId, and onViewCreated
 * binds views, applies the status bar style and then calls initView, initListener, initArgs and
 * initLazyData. A ProgressLayout given through setLoadService shows content, loading, empty and
 * error states. Dialogs are built on demand for the host activity. Rx subscriptions are collected
 * and disposed, with the view bindings, in onDestroy.
 */
package com.ld.lib_base.ui

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.annotation.StringRes
import androidx.fragment.app.Fragment
import androidx.lifecycle.ViewModelProvider
import butterknife.ButterKnife
import butterknife.Unbinder
import com.gyf.immersionbar.ImmersionBar
import com.ld.dialog.utils.DialogUtils
import com.ld.lib_base.R
import com.ld.lib_base.utils.ToasterUtils
import com.ld.progress.progressactivity.ProgressLayout
import com.ld.progress.progressactivity.callback.ProgressLayoutCallBack
import io.reactivex.disposables.CompositeDisposable
import io.reactivex.disposables.Disposable
import java.lang.reflect.ParameterizedType

/**
 * fragment基类 ViewModel
 */
abstract class BaseFragment<VM : BaseViewModel<*>> : Fragment(), IBaseView {

    /**
     * Lazy, so the first read of mViewModel creates or fetches the fragment-scoped instance, not
     * the constructor.
     */
    private val mViewModelLazy: Lazy<VM>

    protected val mViewModel: VM
        get() = mViewModelLazy.value

    protected val TAG: String
        get() = javaClass.simpleName

    private var mUnbinder: Unbinder? = null

    private var mDialogUtils: DialogUtils? = null

    protected var mRootView: View? = null

    private var mCompositeDisposable: CompositeDisposable? = null

    private var mProgressLayout: ProgressLayout? = null

    private var mProgressLayoutCallBack: ProgressLayoutCallBack? = null

    var isShowedContent = false

    init {
        mViewModelLazy =
            lazy { ViewModelProvider(this).get(getTClass()) }
    }

    /**
     * 获取当前ViewModel的Class
     *
     * @return VM Class
     */
    private fun getTClass(): Class<VM> {
        // Reads the first type argument of the direct superclass, so class HomeFragment :
        // BaseFragment<HomeViewModel>() yields HomeViewModel; a subclass that passes its own type
        // parameter on fails this cast.
        return (javaClass
            .genericSuperclass as ParameterizedType)
            .actualTypeArguments[0] as Class<VM>
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        initData()
    }

    override fun onCreateView(
            inflater: LayoutInflater,
            container: ViewGroup?,
            savedInstanceState: Bundle?
    ): View? {
        // With layoutId 0 nothing is inflated and the previous mRootView is returned, null on
        // first creation.
        if (layoutId != 0) {
            mRootView = LayoutInflater.from(context).inflate(layoutId, container, false)
        }
        return mRootView
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        // Binding comes first so that views are ready when initView and initListener run.
        initCommentView(view)
        initView()
        initListener()
        initArgs(savedInstanceState)
        initLazyData()
    }

    open fun initCommentView(view: View) {
        if (isNeedButterKnife()) {
            mUnbinder = ButterKnife.bind(this, view)
        }
        initImmersionBar()
    }

    protected open fun initImmersionBar() {
        //设置共同沉浸式样式
        ImmersionBar.with(this).navigationBarEnable(false).statusBarDarkFont(true, 0.2f).init()
    }


    protected fun showToast(msg: String?) {
        msg?.let {
            ToasterUtils.showShort(msg)
        }
    }

    protected fun showToast(@StringRes msg: Int) {
        ToasterUtils.showShortResource(msg)
    }

    open fun isNeedButterKnife(): Boolean {
        return true
    }

    open fun showContent() {
        mProgressLayout?.showContent()
        isShowedContent = true
    }

    open fun showLoading() {
        mProgressLayout?.showLoading()
    }

    open fun showEmpty() {
        mProgressLayout?.showEmpty(R.mipmap.base_ic_yun__error_placeholder, "", getString(R.string.base_fine_no_data))
    }

    open fun showFailure(message: String?) {
        // isShowedContent is set only by showContent and never reset, so once content has appeared
        // later failures only toast and keep the page.
        if (!isShowedContent) {
            // The retry button calls the callback from setLoadService; until that call every state
            // method here does nothing.
            mProgressLayout?.showError(R.mipmap.base_ic_yun__error_placeholder, "", message?:"", "重新加载") {
                mProgressLayoutCallBack?.onRetry()
            }
        } else {
            showToast(message)
        }
    }

    open fun setLoadService(
            progressLayout: ProgressLayout, progressLayoutCallBack: ProgressLayoutCallBack
    ) {
        mProgressLayout = progressLayout
        mProgressLayoutCallBack = progressLayoutCallBack
    }


    open fun getDialogUtils(): DialogUtils? {
        // Cached after the first call; returns null while the fragment has no living activity, so
        // the dialog helpers below then skip quietly.
        if (mDialogUtils == null) {
            if (activity == null || activity!!.isDestroyed) {
                return null
            }
            mDialogUtils = DialogUtils(activity!!)
        }
        return mDialogUtils
    }


    /**
     * 加载对话框显示
     *
     * @param content 弹出框内容
     */
    open fun showLoadingDialog(content: String? = null, isCancel: Boolean = true, isShowBg: Boolean = false) {
        // Any exception from showing the dialog is printed and swallowed.
        try {
            getDialogUtils()?.showLoading(content, isCancel, isShowBg)
        } catch (e: Exception) {
            e.printStackTrace()
        }
    }

    open fun cancelLoadingDialog() {
        try {
            getDialogUtils()?.cancelLoading()
        } catch (e: Exception) {
            e.printStackTrace()
        }
    }

    open fun showWarnDialog(content: String?) {
        try {
            getDialogUtils()?.showWarn(content)
        } catch (e: Exception) {
            e.printStackTrace()
        }
    }

    open fun showErrorDialog(content: String?) {
        try {
            getDialogUtils()?.showError(content)
        } catch (e: Exception) {
            e.printStackTrace()
        }
    }

    open fun showFinishDialog(content: String?) {
        try {
            getDialogUtils()?.showFinish(content)
        } catch (e: Exception) {
            e.printStackTrace()
        }
    }

    /**
     * 避免Fragment空指针
     */
    open fun getFragString(@StringRes resId: Int): String {
        // Returns an empty string when the fragment is not added or is detached, instead of
        // letting getString throw.
        return if (isAdded && !isDetached) {
            getString(resId)
        } else {
            ""
        }
    }

    open fun addDisposable(disposable: Disposable?) {
        // Created on demand; dispose sets it to null, so a later add starts a new container.
        if (mCompositeDisposable == null) {
            mCompositeDisposable = CompositeDisposable()
        }
        // A null disposable throws here.
        mCompositeDisposable?.add(disposable!!)
    }

    private fun dispose() {
        mCompositeDisposable?.let {
            it.dispose()
            mCompositeDisposable = null
        }
    }

    override fun onDestroy() {
        super.onDestroy()
        //解除注解
        if (mUnbinder != Unbinder.EMPTY) {
            mUnbinder?.unbind()
            mUnbinder = null
        }
        // Runs in onDestroy, not onDestroyView, so subscriptions outlive a recreated view.
        dispose()
    }
}
