/*
 * Posts notifications that send a broadcast to a receiver when tapped. The NotificationManager is
 * fetched lazily and shared across calls, and sendNotify runs init on first use. On Android O and
 * later, each call registers a high- or low-importance channel according to priorityType and
 * builds the notification on that channel id.
 */
package notification

import android.app.Notification
import android.app.NotificationChannel
import android.app.NotificationManager
import android.app.PendingIntent
import android.content.BroadcastReceiver
import android.content.Context
import android.content.Intent
import android.os.Build
import androidx.core.app.NotificationCompat
import com.ld.lib_base.utils.LogUtils

object NotificationUtils {
    private  const val TAG = "NotificationUtils"
    private val normalChannelId = "funpass_normal_channel_id"
    private val importantChannelId = "funpass_important_channel_id"

    /**
     * Set by init, which sendNotify runs first when it has not run yet.
     */
    private var manager: NotificationManager? = null
    /**
     * Holds the most recently built notification; each sendNotify call overwrites it.
     */
    private var notification: Notification? = null

    fun init(context: Context) {
        LogUtils.log(TAG, "NotificationUtils init!")
        manager = context.getSystemService(Context.NOTIFICATION_SERVICE) as NotificationManager
    }

    /**
     * @param context 应用程序上下文
     * @param title 通知标题
     * @param content 通知内容
     * @param priorityType 通知优先级 0表示重要通知，可唤醒用户，否则为普通通知，不会唤醒用户
     * @param receiver 点击通知后启动的广播
     */
    fun sendNotify(
        context: Context,
        title: String,
        content: String,
        priorityType: Int = 0,
        receiver: Class<out BroadcastReceiver>
    ) {
        if (manager == null) init(context)
        // Below Android O no channel is created, and this id is only passed to the builder.
        var channelId: String = importantChannelId
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            val notificationChannel: NotificationChannel
            if (priorityType == 0) {
                channelId = importantChannelId
                notificationChannel = NotificationChannel(
                    importantChannelId,
                    "important notification",
                    NotificationManager.IMPORTANCE_HIGH
                )
            } else {
                channelId = normalChannelId
                notificationChannel = NotificationChannel(
                    normalChannelId,
                    "normal notification",
                    NotificationManager.IMPORTANCE_LOW
                )
            }
            // Repeating this on every call registers no duplicate, because channels are keyed by
            // id.
            manager?.createNotificationChannel(notificationChannel)
        }
        // priorityType 0 maps to PRIORITY_HIGH and any other value maps to PRIORITY_LOW; this is
        // the setting used before channels existed.
        val priority = if (priorityType == 0) NotificationCompat.PRIORITY_HIGH else NotificationCompat.PRIORITY_LOW
        val builder = NotificationCompat.Builder(context, channelId)
            .setSmallIcon(context.applicationInfo.icon)
            .setContentTitle(title)
            .setContentText(content)
            .setPriority(priority)
            .setAutoCancel(true)
            .setDefaults(0)
            .setWhen(System.currentTimeMillis())
        val intent = Intent(context, receiver)
        // Request code 0 and the same receiver class make every call reuse one PendingIntent.
        val broadcast = PendingIntent.getBroadcast(context, 0, intent, PendingIntent.FLAG_IMMUTABLE)
        builder.setContentIntent(broadcast)
        notification = builder.build()
        // Math.random() lies in [0,1), so the id falls in 6..59; for example, 0.5 gives (4.5+1)*6
        // = 33. Ids can repeat, and a repeated id replaces the earlier notification.
        val random = ((Math.random() * 9 + 1) * 6).toInt()

        manager?.notify(random, notification)
        LogUtils.log(TAG, "notification send, manager: $manager, notification: $notification, id: $random")
    }
}
