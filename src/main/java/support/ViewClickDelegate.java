/*
 * Routes clicks from many views to one onClick on the implementer, which registers itself as the
 * listener; onClick does nothing unless overridden.
 */
package support;

import android.view.View;

import androidx.annotation.IdRes;

public interface ViewClickDelegate extends View.OnClickListener {

    /**
     * view.findViewById()
     */
    <V extends View> V findViewById(@IdRes int viewId);

    /**
     * 批量绑定View点击事件
     */
    default void bindClicks(@IdRes int... viewIds) {
        // Each id must resolve to a view, or setOnClickListener throws NullPointerException.
        for (int viewId : viewIds)
            findViewById(viewId).setOnClickListener(this);
    }

    /**
     * 批量绑定View点击事件
     */
    default void bindViewClicks(View... views) {
        for (View view : views)
            view.setOnClickListener(this);
    }

    /**
     * 事件感知回调
     */
    @Override
    default void onClick(View v) {}

}
