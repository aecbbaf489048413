/*
 * Base class for dialog fragments. onCreateDialog applies AutoSize density against a 360 dp design
 * size, then builds an untitled dialog whose size, gravity, animation and cancel behaviour come
 * from overridable hooks. show routes through showAllowingStateLoss, which sets DialogFragment's
 * private shown flags by reflection and commits the add allowing state loss. RxJava disposables
 * from subclasses go into a lazily created CompositeDisposable that is disposed in onDestroyView.
 * A lazily created DialogUtils bound to the host activity backs the loading, error, finish and
 * warning helpers, and each helper catches and prints its exceptions.
 */
package com.ld.playgame.base

import android.app.Activity
import android.app.Dialog
import android.content.ContextWrapper
import android.content.res.Configuration
import android.graphics.drawable.ColorDrawable
import android.os.Bundle
import android.view.Gravity
import android.view.KeyEvent
import android.view.View
import android.view.Window
import android.view.WindowManager
import androidx.fragment.app.DialogFragment
import androidx.fragment.app.FragmentManager
import com.ld.lib_base.utils.LogUtils
import com.ld.dialog.utils.DialogUtils
import io.reactivex.disposables.CompositeDisposable
import io.reactivex.disposables.Disposable
import me.jessyan.autosize.AutoSize
import me.jessyan.autosize.utils.AutoSizeUtils

/**
 * 封装弹框DialogFragment基类
 */
abstract class BaseDialogFragment : DialogFragment() {
    /**
     * 用于管理RxJava的Disposable，避免内存泄漏
     */
    private var compositeDisposable: CompositeDisposable? = null

    /**
     * 添加Disposable到CompositeDisposable，用于统一管理
     */
    open fun addDisposable(disposable: Disposable?) {
        // Created on demand, so disposables added after a previous onDestroyView go into a fresh
        // container.
        if (compositeDisposable == null) {
            compositeDisposable = CompositeDisposable()
        }
        // A null argument throws NullPointerException here because of the !! operator.
        compositeDisposable?.add(disposable!!)
    }

    /**
     * 释放CompositeDisposable中的所有Disposable
     */
    private fun dispose() {
        compositeDisposable?.dispose()
        // A disposed CompositeDisposable disposes anything added later at once, so the field is
        // cleared to let addDisposable start a new one.
        compositeDisposable = null
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        initViews(view)
    }

    /**
     * 初始化视图
     * 
     * @param view 根视图
     */
    protected abstract fun initViews(view: View?)

    override fun onCreateDialog(savedInstanceState: Bundle?): Dialog {
        val currentActivity = activity
        if (currentActivity != null) {
            // Runs before the dialog is created, so it is built with the adapted density. In
            // portrait the 360 is taken as the design width, otherwise as the design height.
            AutoSize.autoConvertDensity(
                currentActivity,
                360f,
                currentActivity.resources.configuration.orientation == Configuration.ORIENTATION_PORTRAIT
            )
        }

        val dialog = super.onCreateDialog(savedInstanceState)
        val cancelable = cancelable()
        val canceledOnTouchOutside = canceledOnTouchOutside()
        // A window feature must be requested before the dialog's content is set, which
        // DialogFragment does later; requesting it afterwards makes Android throw.
        dialog.requestWindowFeature(Window.FEATURE_NO_TITLE)
        dialog.setCanceledOnTouchOutside(canceledOnTouchOutside)
        dialog.setCancelable(cancelable)

        dialog.window?.let { window ->
            // 设置背景
            window.decorView.setPadding(0,0,0,0)
            // ColorDrawable(0) is fully transparent. With zero decor padding, the inflated layout
            // reaches the window edges and shows its own background.
            window.setBackgroundDrawable(ColorDrawable(0))
            
            // 设置窗口参数
            val params = window.attributes
            // The default is 295 dp converted with the current density, so at an effective density
            // of 3 it gives 885 px.
            params.width = width()
            params.height = height()
            params.gravity = gravity()
            params.windowAnimations = animation()
            window.attributes = params
        }
        
        // 处理返回键
        dialog.setOnKeyListener { _, keyCode, _ -> 
            keyCode == KeyEvent.KEYCODE_BACK && !cancelable
        }
        // The key listener above returns true for BACK when cancelable() is false, which consumes
        // the event. Other keys, and BACK when cancelable() is true, fall through to normal
        // handling.
        return dialog
    }

    /**
     * 获取弹框宽度
     * 
     * @return 宽度像素值
     */
    open fun width(): Int = AutoSizeUtils.dp2px(context, 295f)

    /**
     * 获取弹框高度
     * 
     * @return 高度像素值
     */
    open fun height(): Int = WindowManager.LayoutParams.WRAP_CONTENT

    /**
     * 是否可以取消，不可取消时拦截返回键
     *
     * @return true允许取消，false不允许
     */
    open fun cancelable(): Boolean = true

    /**
     * 是否可以点击外部取消
     * 
     * @return true允许点击外部取消，false不允许
     */
    open fun canceledOnTouchOutside(): Boolean = true

    /**
     * 显示弹框
     * 
     * @param manager Fragment管理器
     */
    fun show(manager: FragmentManager) {
        // 传递唯一的标记
        show(manager, this::class.simpleName)
    }

    /**
     * 安全显示弹框，避免重复显示
     * 
     * @param manager Fragment管理器
     * @param tag 标记
     */
    override fun show(manager: FragmentManager, tag: String?) {
        try {
            // A transaction sets the tag as soon as it adds the fragment (it is cleared once the
            // fragment is removed), so a pending, not yet shown add is not added a second time.
            if (!isShowing() && this.tag == null) {
                //防止重复显示
                showAllowingStateLoss(manager, tag)
            }
        } catch (e: Exception) {
            // Any failure while showing is only logged, and the dialog stays hidden.
            LogUtils.e(e.message)
        }
    }

    /**
     * 显示弹框（同 show(manager)）
     *
     * @param manager Fragment管理器
     */
    fun showSafely(manager: FragmentManager) = show(manager)

    /**
     * 安全关闭弹框，宿主Activity已结束或销毁时不关闭
     */
    open fun dismissSafely() {
        if (isShowing()) {
            // The context is unwrapped one level to reach the host Activity. When the base is not
            // an Activity, the dialog is dismissed without the lifecycle check.
            val context = context as ContextWrapper?
            val baseContext = context!!.baseContext
            if (baseContext is Activity) {
                // Dismissing through a finishing or destroyed activity is skipped, so the dialog
                // is left to go away with its host.
                val isDestroyed = baseContext.isFinishing || baseContext.isDestroyed
                if (!isDestroyed) {
                    dismissAllowingStateLoss()
                }
            } else {
                dismissAllowingStateLoss()
            }
        }
    }

    /**
     * 弹框是否正在显示
     * 
     * @return true显示中，false未显示
     */
    fun isShowing(): Boolean = dialog?.isShowing ?: false

    /**
     * 允许在Activity状态丢失后显示弹框
     * 
     * @param manager Fragment管理器
     * @param tag 标记
     */
    open fun showAllowingStateLoss(manager: FragmentManager, tag: String?) {
        try {
            // DialogFragment.show would set mDismissed=false and mShownByMe=true itself, but it
            // commits without allowing state loss. These flags are set by hand so the fragment
            // still treats itself as shown.
            val mdf = DialogFragment::class.java.getDeclaredField("mDismissed")
            mdf.isAccessible = true
            mdf[this] = false
            val msf = DialogFragment::class.java.getDeclaredField("mShownByMe")
            msf.isAccessible = true
            msf[this] = true
        } catch (e: NoSuchFieldException) {
            // If a field cannot be found or written, the error is printed and the add below still
            // goes ahead.
            e.printStackTrace()
        } catch (e: IllegalAccessException) {
            e.printStackTrace()
        } catch (e: Exception) {
            e.printStackTrace()
        }

        //通过事务添加弹框并允许状态丢失
        val ft = manager.beginTransaction()
        ft.add(this@BaseDialogFragment, tag)
        // Committing this way avoids the IllegalStateException thrown after onSaveInstanceState,
        // but the dialog may be missing when state is restored.
        ft.commitAllowingStateLoss()
    }

    /**
     * 视图销毁
     */
    override fun onDestroyView() {
        // Disposing here ties subscriptions to the view's lifetime, not the fragment's.
        super.onDestroyView()
        // 释放CompositeDisposable,防止RxJava导致的内存泄露
        dispose()
    }

    private var dialogUtils: DialogUtils? = null

    /**
     * 获取加载框工具类
     * 
     * @return DialogUtils 加载框工具类
     */
    open fun getDialogUtils(): DialogUtils? {
        // Once created it is cached. While the activity is null or destroyed it stays null, so the
        // helpers do nothing and the next call tries again.
        if (dialogUtils == null) {
            val currentActivity = activity
            if (currentActivity != null && !currentActivity.isDestroyed) {
                dialogUtils = DialogUtils(currentActivity)
            }
        }
        return dialogUtils
    }

    /**
     * 取消加载框
     */
    open fun cancelLoadingDialog() {
        try {
            // Exceptions from DialogUtils are printed and never reach the caller, as in every
            // helper below.
            getDialogUtils()?.cancelLoading()
        } catch (e: Exception) {
            e.printStackTrace()
        }
    }

    /**
     * 显示错误提示框
     * 
     * @param content 提示内容
     */
    open fun showErrorDialog(content: String?) {
        try {
            getDialogUtils()?.showError(content)
        } catch (e: Exception) {
            e.printStackTrace()
        }
    }

    /**
     * 显示完成提示框
     * 
     * @param content 提示内容
     */
    open fun showFinishDialog(content: String?) {
        try {
            getDialogUtils()?.showFinish(content)
        } catch (e: Exception) {
            e.printStackTrace()
        }
    }

    /**
     * 显示警告提示框
     * 
     * @param content 提示内容
     */
    open fun showWarnDialog(content: String?) {
        try {
            getDialogUtils()?.showWarn(content)
        } catch (e: Exception) {
            e.printStackTrace()
        }
    }

    /**
     * 显示加载提示框，不显示背景
     *
     * @param content 提示内容
     * @param isCancel 是否可取消
     */
    open fun showLoadingDialog(content: String? = "", isCancel: Boolean = true) {
        try {
            // Calls with two or fewer arguments resolve to this overload. It fixes isShowBg to
            // false, which matches the three-argument form with its default.
            getDialogUtils()?.showLoading(content, isCancel, false)
        } catch (e: Exception) {
            e.printStackTrace()
        }
    }

    /**
     * 显示加载提示框
     * 
     * @param content 提示内容
     * @param isCancel 是否可取消
     * @param isShowBg 是否显示背景
     */
    open fun showLoadingDialog(content: String? = "", isCancel: Boolean = true, isShowBg: Boolean = false) {
        try {
            getDialogUtils()?.showLoading(content, isCancel, isShowBg)
        } catch (e: Exception) {
            e.printStackTrace()
        }
    }

    /**
     * 获取弹框位置参数
     *
     * @return 位置参数
     */
    open fun gravity(): Int = Gravity.CENTER

    /**
     * 获取弹框动画样式
     *
     * @return 动画样式资源
     */
    open fun animation(): Int = android.R.style.Animation_Dialog
}
