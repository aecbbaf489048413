package com.ld.playgame.activity

import android.content.Intent
import android.os.Bundle
import androidx.appcompat.app.AppCompatActivity
import com.ld.lib_common.manage.LoginGate
import com.ld.lib_common.manage.LoginManager
import com.ld.playgame.GameBuildConfig
import com.ld.playgame.databinding.ActivitySplashYunGameBinding
import com.ld.playgame.websocket.GameWebSocketClient

/**
 * The launcher: shows the splash image, then asks for a signed-in user (the sign-in page opens
 * when there is none, and its result is handed to LoginManager). Once a user is signed in, the
 * game's queue starts.
 */
class SplashYunGameActivity : AppCompatActivity() {

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(ActivitySplashYunGameBinding.inflate(layoutInflater).root)
        // The callback reports whether a user is signed in; the queue starts only on success.
        LoginGate.getInstance().checkLogin(this) { success ->
            if (success) {
                GameWebSocketClient.start(GameBuildConfig.APP_ID)
            }
        }
    }

    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
        // Only the sign-in request is handled here; other results are passed over.
        if (requestCode == LoginManager.REQUEST_CODE_LOGIN) {
            LoginManager.handleLoginResult(this, data)
        }
    }
}
