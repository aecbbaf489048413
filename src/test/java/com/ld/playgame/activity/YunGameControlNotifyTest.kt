package com.ld.playgame.activity

import android.content.Intent
import android.content.pm.ActivityInfo
import android.os.Looper
import com.blankj.utilcode.util.Utils
import com.hjq.toast.Toaster
import com.ld.network.entity.WebsocketResponse
import com.ld.playgame.R
import com.ld.playgame.dialog.ErrorGameDialog
import com.ld.playgame.dialog.QuitGameDialog
import com.ld.sdk_api.LdCloudRenderView.NotifyCallback
import com.ld.sdk_api.ShadowLdCloudSdkApi
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import storage.KeyValueStore

/** Each notify code the game screen acts on, raised by the cloud-phone SDK stand-in. */
@RunWith(RobolectricTestRunner::class)
class YunGameControlNotifyTest {

    private lateinit var game: YunGameControlActivity

    @Before
    fun setUp() {
        val app = RuntimeEnvironment.getApplication()
        ShadowLdCloudSdkApi.reset()
        KeyValueStore.initialize(app)
        Toaster.init(app)
        Utils.init(app)
        val intent = Intent(app, YunGameControlActivity::class.java)
            .putExtra("websocketResponse", WebsocketResponse(deviceId = 4321))
        game = Robolectric.buildActivity(YunGameControlActivity::class.java, intent).setup().get()
        // Lets start-up work posted on the main thread finish before any event is raised.
        shadowOf(Looper.getMainLooper()).idle()
    }

    private fun notify(event: Int, value: Int = 0, data: String? = null) {
        ShadowLdCloudSdkApi.raiseNotify(game.clientHandle, event, value, data)
        shadowOf(Looper.getMainLooper()).idle()
    }

    /**
     * reified lets filterIsInstance pick fragments by type T.
     */
    private inline fun <reified T> shown(): List<T> =
        game.supportFragmentManager.fragments.filterIsInstance<T>()

    @Test
    fun latencyIsShownOnTheFloatingButtons() {
        // An fps value of 450 is stored as the latest value, and the floating button's icon
        // becomes ic_fps_red.
        notify(NotifyCallback.Fps, 450)
        assertEquals(450, game.viewModel.repFpsLiveData.value)
        val icon = game.binding.manageBottomButton.drawable
        assertEquals(R.drawable.ic_fps_red, shadowOf(icon).createdFromResId)
    }

    @Test
    fun lostNetworkShowsTheReconnectDialog() {
        notify(NotifyCallback.NetWorkDisconnect, 1)
        val dialog = shown<ErrorGameDialog>().single()

        dialog.mBinding!!.reconnectText.performClick()
        // Two client starts: one when the screen opened and one from the reconnect tap.
        assertEquals(2, ShadowLdCloudSdkApi.getCount("native_start_client_tob"))
    }

    @Test
    fun rotationTurnsTheScreenUnlessLocked() {
        notify(NotifyCallback.FrameRotation, 1)
        // Rotation value 1 turns the screen to landscape.
        assertEquals(ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE, game.requestedOrientation)

        game.viewModel.isOrientationLocked = true
        notify(NotifyCallback.FrameRotation, 0)
        assertEquals(ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE, game.requestedOrientation)
        // While locked, the requested orientation stays landscape, but value 0 is still recorded
        // as portrait in the view model.
        assertEquals(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT, game.viewModel.orientation)
    }

    @Test
    fun longTimeWithoutInputAsksOnceToQuit() {
        notify(NotifyCallback.TimeoutNoperated)
        notify(NotifyCallback.TimeoutNoperated)
        // A second no-input event does not add a second quit dialog.
        assertEquals(1, shown<QuitGameDialog>().size)
        assertEquals(game.getString(R.string.game_page_long_time_no_operation),
            shown<QuitGameDialog>().single().mBinding!!.tvContent.text)
    }

    @Test
    fun deviceExitEndsTheGame() {
        notify(NotifyCallback.Exit)
        assertTrue(game.isFinishing)
        // An exit event both finishes the activity and marks the view model as exiting.
        assertTrue(game.viewModel.isExiting)
    }
}
