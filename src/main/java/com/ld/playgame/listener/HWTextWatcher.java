/*
 * Turns edits in a text field into two callback events, text appended and text cleared, by
 * comparing the text before each change with the text after it. beforeTextChanged saves the old
 * text in lastText, then afterTextChanged compares lengths. Growth reports the added tail, equal
 * length with different content reports a clear and then the last character, and dropping only the
 * last character reports a clear. cachedText remembers the latest non-empty text, so emptying the
 * field reports a clear only when it held something. The watcher registers with the owner's
 * lifecycle and drops its callback on destroy.
 */
package com.ld.playgame.listener;

import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;

import androidx.lifecycle.DefaultLifecycleObserver;
import androidx.lifecycle.LifecycleOwner;

import com.ld.lib_base.utils.LogUtils;

public class HWTextWatcher implements TextWatcher , DefaultLifecycleObserver {
    /**
     * Text as it was just before the current change. It is set in beforeTextChanged and read in
     * afterTextChanged, so the two must run in that order for each edit.
     */
    String lastText = "";
    public String cachedText = "";
    private TextChangeListener callback;
    public HWTextWatcher(LifecycleOwner  activity, TextChangeListener callback) {
        activity.getLifecycle().addObserver(this);
        this.callback = callback;
    }
    @Override
    public void beforeTextChanged(CharSequence s, int start, int count, int after) {
        LogUtils.d( " beforeTextChanged:" + s.toString());
        if (!TextUtils.isEmpty(s)) {
            lastText = s.toString();
        } else {
            lastText = "";
        }
    }

    @Override
    public void onTextChanged(CharSequence s, int start, int before, int count) {

    }

    @Override
    public void afterTextChanged(Editable s) {
        LogUtils.d( "changed: " +  s.toString() + "<< before: " + lastText + ", cache:" + cachedText);
        if (TextUtils.isEmpty(s)) { //如果内容被清空
            if (!TextUtils.isEmpty(cachedText)) {
                if (callback != null) {
                    callback.onTextCleared();
                }
                cachedText = "";    //更新缓存
            }
            return;
        }
        String what = s.toString();
        cachedText = what;

        LogUtils.d( " afterTextChanged:" + what + "[" + what.length() + "]" + "---" + lastText + "[" + lastText.length() + "]");
        if (what.length() > lastText.length()) {    //如果之前的长度小于输入的长度->说明输入了新的字符
            // Only the characters past the old length are sent; e.g. lastText "ab" and new text
            // "abcd" send "cd".
            String whatDiff = what.substring(lastText.length());
            LogUtils.d( " send : " + whatDiff);
            //把新增的字符通知回去
            if (callback != null) {
                callback.onTextAppended(whatDiff);
            }
        } else if (what.length() == lastText.length()) {  //长度相等
            //内容不同时通知清空
            if (callback != null && !what.equals(lastText)) {   //清空
                callback.onTextCleared();
                LogUtils.d( " textEqual : notifyBack ");
            }
            String whatDiff;
            // Example: "ab" replaced by "ac" reports a clear, then appends "c".
            if (!what.equals(lastText)) { //内容不同时取最后一个字符
                whatDiff = what.substring(what.length()-1);
            } else {
                // Here the texts are equal, so replace yields "" and nothing is sent.
                whatDiff = what.replace(lastText, "");
            }
            if (callback != null && !TextUtils.isEmpty(whatDiff)) {
                callback.onTextAppended(whatDiff);
                LogUtils.d( " send : " + whatDiff);
            }
        } else {    //删除了内容
            try {
                LogUtils.d( " what : " + what + ", last :" + lastText);
                //只删除了一个字符的逻辑
                if (what.length() == lastText.length() - 1) {
                    String lastDiffer = lastText.substring(0, lastText.length() - 1);
                    if (what.equals(lastDiffer)) {
                        callback.onTextCleared();
                    }
                }
            } catch (Exception e) {
            }
        }
    }
    @Override
    public void onDestroy(LifecycleOwner owner) {
        DefaultLifecycleObserver.super.onDestroy(owner);
        // Removing the observer and nulling the callback means later text changes still update the
        // fields but notify no one.
        owner.getLifecycle().removeObserver(this);
        callback = null;
    }
    public interface TextChangeListener {
        /**
         * 内容被清空
         */
        void onTextCleared();
        /**
         * 内容被插入
         */
        void onTextAppended(String msg);
    }
}
