/*
 * Reports a backspace press to a callback only when the edit field is already empty, and ignores
 * delete keys that arrive within 150 ms of the last accepted one. onKey never consumes the event,
 * so the field still handles the key itself.
 */
package com.ld.playgame.listener;

import android.os.SystemClock;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.View;
import android.widget.EditText;

/**
 * 键盘删除按键事件监听, 150ms防止重复执行
 */
public class BackspaceKeyListener implements View.OnKeyListener {
    private final BackspaceCallback callback;
    private EditText editText;
    /**
     * Time of the last accepted delete key from elapsedRealtime. It starts at 0, so the first
     * press passes the 150 ms check.
     */
    private long lastClickTime;

    public BackspaceKeyListener(EditText editText, BackspaceCallback callback) {
        this.editText = editText;
        this.callback = callback;
    }

    @Override
    public boolean onKey(View view, int keyCode, KeyEvent keyEvent) {
        if (KeyEvent.KEYCODE_DEL == keyCode) {
            long now = SystemClock.elapsedRealtime();
            long latency = now - lastClickTime;
            if (latency < 150) {
                return false;
            }
            if (callback != null) {
                lastClickTime = now;
                // A null field counts as empty, so after release() every accepted delete press
                // reaches the callback.
                if (editText == null || TextUtils.isEmpty(editText.getText().toString())) {
                    callback.onBackspace();
                }
            }
        }
        return false;
    }
    public void release() {
        editText = null;
    }
    public interface BackspaceCallback {
        void onBackspace();
    }
}
