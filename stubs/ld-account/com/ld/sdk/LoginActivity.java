/**
 * Plain stand-in for the maker's account SDK (a sign-in service, not published or served): its
 * login page. A phone field, a code field, "get code" and "log in": the code comes from
 * AccountApiImpl.waitCode and the sign-in from AccountApiImpl.login, so a wrong code is refused
 * on the page. On success the page returns code 0 with "result" (what setLoginResult takes) and
 * the "login_type" it was opened with; backing out returns code -1.
 */
package com.ld.sdk;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.text.InputType;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.ld.sdk.account.AccountApiImpl;
import com.ld.sdk.account.entry.VerifyCodeType;
import com.ld.sdk.account.entry.info.LoginInfo;

public class LoginActivity extends Activity {
    private EditText phoneEdit;
    private EditText codeEdit;
    private TextView messageText;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        LinearLayout root = new LinearLayout(this);
        root.setOrientation(LinearLayout.VERTICAL);
        root.setPadding(48, 48, 48, 48);
        TextView title = new TextView(this);
        title.setText("手机号登录");
        phoneEdit = new EditText(this);
        phoneEdit.setHint("手机号");
        phoneEdit.setInputType(InputType.TYPE_CLASS_PHONE);
        codeEdit = new EditText(this);
        codeEdit.setHint("验证码");
        codeEdit.setInputType(InputType.TYPE_CLASS_NUMBER);
        Button codeButton = new Button(this);
        codeButton.setText("获取验证码");
        codeButton.setOnClickListener(v -> AccountApiImpl.getInstance().waitCode(phoneEdit.getText().toString(),
                VerifyCodeType.TYPE_USER_GET_PHONE_LOGIN_VERIFY_SMS, (code, desc) -> messageText.setText(desc)));
        Button loginButton = new Button(this);
        loginButton.setText("登录");
        loginButton.setOnClickListener(v -> login());
        messageText = new TextView(this);
        root.addView(title);
        root.addView(phoneEdit);
        root.addView(codeEdit);
        root.addView(codeButton);
        root.addView(loginButton);
        root.addView(messageText);
        setContentView(root);
    }

    private void login() {
        LoginInfo info = new LoginInfo();
        info.phone = phoneEdit.getText().toString();
        info.auth = codeEdit.getText().toString();
        info.loginmode = "phone";
        AccountApiImpl.getInstance().login(info, (code, desc, session) -> {
            if (code != 1000) {
                messageText.setText(desc);
                return;
            }
            Intent data = new Intent();
            data.putExtra("code", 0);
            data.putExtra("desc", desc);
            data.putExtra("login_type", getIntent().getStringExtra("login_type"));
            data.putExtra("result", AccountApiImpl.getInstance().loginResultOf(session));
            setResult(RESULT_OK, data);
            finish();
        });
    }

    @Override
    public void onBackPressed() {
        Intent data = new Intent();
        data.putExtra("code", -1);
        data.putExtra("desc", "已取消登录");
        data.putExtra("login_type", getIntent().getStringExtra("login_type"));
        setResult(RESULT_CANCELED, data);
        super.onBackPressed();
    }
}
