package com.ld.playgame.listener

import android.content.BroadcastReceiver
import android.content.Context
import android.content.Intent
import com.ld.playgame.activity.YunQueueActivity

/**
 * Tap on the queue notification: brings the queue screen to the front.
 */
class QueueNotificationReceiver : BroadcastReceiver() {
    override fun onReceive(context: Context, intent: Intent?) {
        // NEW_TASK is needed to start an activity from a receiver; REORDER_TO_FRONT brings an
        // existing queue screen forward instead of stacking another.
        context.startActivity(
            Intent(context, YunQueueActivity::class.java)
                .addFlags(Intent.FLAG_ACTIVITY_NEW_TASK or Intent.FLAG_ACTIVITY_REORDER_TO_FRONT)
        )
    }
}
