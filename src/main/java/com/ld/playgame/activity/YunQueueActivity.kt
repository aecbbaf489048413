package com.ld.playgame.activity

import android.os.Bundle
import android.widget.ImageView
import android.widget.TextView
import androidx.fragment.app.FragmentActivity
import app.image.loader.GlideHelper
import com.ld.playgame.R
import com.ld.playgame.websocket.GameWebSocketClient

/**
 * The queue screen: the game's picture and name, under the queue dialogs the queue client shows.
 */
class YunQueueActivity : FragmentActivity() {

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_yun_queue)
        // Read from the queue client when the screen is created; with no details, the name view
        // gets null and the loader a null picture.
        val gameDetails = GameWebSocketClient.getGameDetails()
        findViewById<TextView>(R.id.queue_game_name)?.text = gameDetails?.gameName
        GlideHelper.loadImage(this, gameDetails?.gamePic2, findViewById<ImageView>(R.id.queue_game_pic))
    }
}
