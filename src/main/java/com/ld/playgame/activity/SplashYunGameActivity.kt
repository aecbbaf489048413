package com.ld.playgame.activity

import android.os.Bundle
import androidx.appcompat.app.AppCompatActivity
import com.ld.lib_common.manage.ActivityManager2
import com.ld.playgame.databinding.ActivitySplashYunGameBinding

/**
 * The launcher: shows the splash image, then asks for a signed-in user (the sign-in page opens
 * when there is none). The game queue, which starts once a user is signed in, joins with its issue.
 */
class SplashYunGameActivity : AppCompatActivity() {

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(ActivitySplashYunGameBinding.inflate(layoutInflater).root)
        ActivityManager2.getInstance().checkLogin(this) { _ ->
            // Signed in: the game queue starts here once it joins.
        }
    }
}
