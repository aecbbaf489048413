/*
 * Posts Runnables to the main thread through one Handler shared by every implementer. Each post is
 * tagged with the implementing object as its token, so that object can later drop only its own
 * pending work. post and postDelayed both end in postAtTime.
 */
package support;

import android.os.Handler;
import android.os.Looper;
import android.os.SystemClock;

/***
 * 持有一个主线程的Handler，用于向主线程投递Runnable
 */
public interface MainHandlerHolder {

    // 创建一个固定绑定主线程
    Handler mainHandler = new Handler(Looper.getMainLooper());

    /***
     * 获取主线程Handler
     */
    default Handler getHandler() {
        return mainHandler;
    }

    /***
     * 将Runnable添加到主线程的消息队列，返回是否添加成功
     */
    default boolean post(Runnable r) {
        return postDelayed(r, 0);
    }

    /***
     * 现在的时间（开机时间戳）的基础加上一个毫秒数（延迟时间），这样在以后的时间再执行传递的runnable对象
     */
    default boolean postDelayed(Runnable r, long delayed) {
        // Negative delays are clamped to zero, so those Runnables run as soon as possible rather
        // than at a past time.
        if (delayed < 0) delayed = 0;
        return postAtTime(r, SystemClock.uptimeMillis() + delayed);
    }

    /***
     * 在指定的时间点添加runnable，uptimeMillis参数是基于开机时间的。
     */
    default boolean postAtTime(Runnable r, long uptimeMillis) {
        return mainHandler.postAtTime(r, this, uptimeMillis);
    }

    /***
     * 将Runnable从主线程消息队列中移除
     */
    default void removeCallbacks(Runnable r) {
        // Removes r no matter which object posted it, unlike removeAllCallbacks.
        mainHandler.removeCallbacks(r);
    }

    /***
     * 将当前对象添加到主线程消息队列中的所有Runnable移除
     */
    default void removeAllCallbacks() {
        mainHandler.removeCallbacksAndMessages(this);
    }
}
