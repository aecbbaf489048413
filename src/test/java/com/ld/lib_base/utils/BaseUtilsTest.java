/*
 * Small checks of lib_base helpers: a toast from a string resource, the animated LoadingDialog,
 * the success rule of two BaseBean classes, and the soft-keyboard query. Each test stands alone;
 * only the toast test initialises Toaster.
 */
package com.ld.lib_base.utils;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.graphics.drawable.AnimationDrawable;
import android.widget.ImageView;
import android.widget.TextView;

import com.hjq.toast.Toaster;
import com.ld.lib_base.R;
import com.ld.lib_base.bean.BaseBean;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

@RunWith(RobolectricTestRunner.class)
public class BaseUtilsTest {

    @Test
    public void toastFromResourceShowsItsText() {
        Toaster.init(RuntimeEnvironment.getApplication());
        // The resource id is turned into its string, and the toast shows that text.
        ToasterUtils.showShortResource(R.string.base_fine_no_data);
        assertEquals("暂无数据", ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void loadingDialogAnimatesWhileShown() {
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        LoadingDialog dialog = new LoadingDialog(activity);
        // One message is set before show and another after it; both must reach tv_loading_name.
        dialog.setMessage("加载中");
        dialog.show();
        assertEquals("加载中", ((TextView) dialog.findViewById(R.id.tv_loading_name)).getText().toString());
        dialog.setMessage("请稍候");
        // The animation comes from the image view. It must be running while the dialog shows and
        // stopped after dismissSafely.
        AnimationDrawable animation = (AnimationDrawable) ((ImageView) dialog.findViewById(R.id.loading_img_iv)).getDrawable();
        assertEquals("请稍候", ((TextView) dialog.findViewById(R.id.tv_loading_name)).getText().toString());
        assertTrue(animation.isRunning());
        dialog.dismissSafely();
        assertFalse(dialog.isShowing());
        assertFalse(animation.isRunning());
    }

    @Test
    public void onlyCodeZeroIsSuccess() {
        // lib_base's and lib_common's BaseBean follow the same rule: a fresh bean and a code such
        // as "error" are not a success, and only "0" is.
        BaseBean<Object> bean = new BaseBean<>();
        com.ld.lib_common.bean.BaseBean<Object> common = new com.ld.lib_common.bean.BaseBean<>();
        assertFalse(bean.isSuccess());
        assertFalse(common.isSuccess());
        // A chained assignment, so both beans get the same code.
        bean.code = common.code = "error";
        assertFalse(bean.isSuccess());
        assertFalse(common.isSuccess());
        bean.code = common.code = "0";
        assertTrue(bean.isSuccess());
        assertTrue(common.isSuccess());
    }

    @Test
    public void keyboardIsHiddenOnAFreshScreen() {
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        // A just-created activity has never shown the keyboard.
        assertFalse(LdKeyBoardUtils.isSoftInputVisible(activity));
    }
}
