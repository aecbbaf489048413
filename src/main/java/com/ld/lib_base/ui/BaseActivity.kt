/*
 * Base screen that runs a fixed setup sequence in onCreate and gives subclasses shared helpers for
 * loading states, dialogs, toasts and Rx cleanup. The layout is set first, then ButterKnife binds
 * to it and the status bar is styled, before the subclass hooks run. The ViewModel type is read by
 * reflection from the subclass's generic argument. Loading, content, empty and error pages only
 * appear after setLoadService supplies a ProgressLayout. Disposables and ButterKnife bindings are
 * released in onDestroy.
 */
package com.ld.lib_base.ui

import android.os.Bundle
import android.view.View
import android.view.ViewGroup
import androidx.annotation.StringRes
import androidx.appcompat.app.AppCompatActivity
import androidx.lifecycle.ViewModelProvider
import butterknife.ButterKnife
import butterknife.Unbinder
import com.gyf.immersionbar.ImmersionBar
import com.jeremyliao.liveeventbus.LiveEventBus
import com.ld.dialog.utils.DialogUtils
import com.ld.lib_base.R
import com.ld.lib_base.utils.ToasterUtils
import com.ld.progress.progressactivity.ProgressLayout
import com.ld.progress.progressactivity.callback.ProgressLayoutCallBack
import io.reactivex.disposables.CompositeDisposable
import io.reactivex.disposables.Disposable
import java.lang.reflect.ParameterizedType

/**
 * <pre>
 * desc   : 基类
 * </pre>
 */
abstract class BaseActivity<VM : BaseViewModel<*>> : AppCompatActivity(), IBaseView {
    /**
     * Read on each access from the runtime class, so it gives the subclass's simple name.
     */
    protected val TAG: String
        get() = javaClass.simpleName
    var mRootView: View? = null
    private var mDialogUtils: DialogUtils? = null
    var mUnbinder: Unbinder? = null
    private var mCompositeDisposable: CompositeDisposable? = null
    private var mProgressLayout: ProgressLayout? = null
    private var mProgressLayoutCallBack: ProgressLayoutCallBack? = null
    /**
     * Set by the first showContent and never reset here. It decides whether showFailure shows an
     * error page or a toast.
     */
    private var isShowedContent = false

    companion object {
        const val SHOW_TOAST = "show_toast"
    }

    /**
     * 初始化ViewModel
     */
    val mViewModel: VM by lazy {
        // Created on first access and scoped to this activity through ViewModelProvider(this).
        ViewModelProvider(this).get(getTClass())
    }

    /**
     * Order matters: ButterKnife in initStatusBar needs the view set by initContentView, and
     * initView runs only after binding.
     */
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        initCommentView()
        initContentView()
        initStatusBar()
        initParams()
        beforeInitView()
        initView(savedInstanceState)
        initData()
        observeToast()
    }

    open fun initContentView() {
        // A layoutId of 0 skips setContentView and leaves mRootView null.
        if (layoutId != 0) {
            setContentView(layoutId)
            mRootView = (window.decorView as ViewGroup).getChildAt(0)
        }
    }

    /**
     * 获取子类声明的ViewModel泛型类型
     */
    @Suppress("UNCHECKED_CAST")
    private fun getTClass(): Class<VM> {
        // Takes the first type argument of the direct superclass, so a subclass must extend
        // BaseActivity directly with a concrete type. For example, BaseActivity<MainViewModel>
        // yields MainViewModel.
        return (javaClass.genericSuperclass as ParameterizedType).actualTypeArguments[0] as Class<VM>
    }

    /**
     * 初始化ButterKnife
     */
    open fun initStatusBar() {
        if (isNeedButterKnife()) {
            mUnbinder = ButterKnife.bind(this)
        }

        initImmersionBar()
    }

    /**
     * 状态栏设置
     */
    protected open fun initImmersionBar() {
        ImmersionBar.with(this).navigationBarEnable(false).statusBarDarkFont(true, 0.2f).init()
    }

    /**
     * 监听吐司
     */
    private fun observeToast() {
        // Any String posted under SHOW_TOAST reaches this observer while this activity's lifecycle
        // allows it.
        LiveEventBus.get<String>(SHOW_TOAST).observe(this) { msg -> showToast(msg) }
    }

    protected fun showToast(msg: String?) {
        // A null message is ignored.
        if (msg != null) {
            ToasterUtils.showShort(msg)
        }
    }

    protected fun showToast(@StringRes msg: Int) {
        ToasterUtils.showShortResource(msg)
    }

    /**
     * 网络请求
     */
    open fun showLoading() {
        mProgressLayout?.showLoading()
    }

    /**
     * 网络请求完成
     */
    open fun showContent() {
        mProgressLayout?.showContent()
        isShowedContent = true
    }

    /**
     * 空数据
     */
    open fun showEmpty() {
        mProgressLayout?.showEmpty(R.mipmap.base_ic_yun__error_placeholder, "", getString(R.string.base_fine_no_data))
    }

    /**
     * 网络请求失败
     */
    open fun showFailure(message: String?) {
        // Before any content has been shown, the page becomes an error view whose retry button
        // calls the callback. Afterwards the page is kept and only a toast appears.
        if (!isShowedContent) {
            mProgressLayout?.showError(R.mipmap.base_ic_yun__error_placeholder, "", message ?: "", "重新加载") {
                mProgressLayoutCallBack?.onRetry()
            }

        } else {
            showToast(message)
        }
    }

    /**
     * 设置LoadService
     */
    open fun setLoadService(progressLayout: ProgressLayout, progressLayoutCallBack: ProgressLayoutCallBack) {
        // Until this is called, mProgressLayout is null and the show methods do nothing.
        mProgressLayout = progressLayout
        mProgressLayoutCallBack = progressLayoutCallBack
    }

    /**
     * 获取dialog提示框
     */
    open fun getDialogUtils(): DialogUtils? {
        // Created once and reused. Once destroyed, it returns the existing instance, or null if
        // none was made.
        if (mDialogUtils == null && !isDestroyed) {
            mDialogUtils = DialogUtils(this)
        }
        return mDialogUtils
    }

    /**
     * 隐藏提示框
     */
    open fun cancelLoadingDialog() {
        // Dialog errors are printed and swallowed so callers never see them.
        try {
            getDialogUtils()?.cancelLoading()
        } catch (e: Exception) {
            e.printStackTrace()
        }

    }

    /**
     * 显示错误提示框
     */
    open fun showErrorDialog(content: String?) {
        try {
            getDialogUtils()?.showError(content)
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

    /**
     * 显示成功提示框
     */
    open fun showFinishDialog(content: String?) {
        try {
            getDialogUtils()?.showFinish(content)
        } catch (e: Exception) {
            e.printStackTrace()
        }

    }

    /**
     * 显示提示框
     */
    open fun showLoadingDialog(content: String? = "", isCancel: Boolean = true) {
        try {
            // Same as the three-argument overload with isShowBg fixed to false.
            getDialogUtils()?.showLoading(content, isCancel, false)
        } catch (e: Exception) {
            e.printStackTrace()
        }

    }

    /**
     * 显示提示框
     */
    open fun showLoadingDialog(content: String? = "", isCancel: Boolean = true, isShowBg: Boolean = false) {
        try {
            getDialogUtils()?.showLoading(content, isCancel, isShowBg)
        } catch (e: Exception) {
            e.printStackTrace()
        }

    }

    /**
     * 添加disposable
     *
     * @param disposable
     */
    open fun addDisposable(disposable: Disposable?) {
        // Also recreated after dispose() has nulled it, so additions after disposal go into a
        // fresh container.
        if (mCompositeDisposable == null) {
            mCompositeDisposable = CompositeDisposable()
        }
        // A null disposable throws here.
        mCompositeDisposable?.add(disposable!!)
    }

    /**
     * 取消网络请求
     */
    fun dispose() {
        // Cancels every added disposable. Nulling the field lets a later addDisposable start a new
        // container.
        mCompositeDisposable?.dispose()
        mCompositeDisposable = null
    }

    override fun onDestroy() {
        super.onDestroy()
        // ButterKnife returns Unbinder.EMPTY when nothing was bound, and there is nothing to
        // unbind then.
        if (mUnbinder != Unbinder.EMPTY) {
            mUnbinder?.unbind()
            mUnbinder = null
        }

        dispose()
    }

    override fun initCommentView() {}

    /**
     * 是否需要支持ButterKnife
     */
    open fun isNeedButterKnife(): Boolean {
        // Override to return false and skip ButterKnife binding.
        return true
    }
}
