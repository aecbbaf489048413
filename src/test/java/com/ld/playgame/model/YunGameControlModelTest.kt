package com.ld.playgame.model

import android.os.Looper
import app.base.BaseApplication
import com.ld.lib_common.manage.UserSessionManager
import com.ld.lib_common.network.NetworkInitHelper
import com.ld.lib_common.utils.AppConfig
import com.ld.network.entity.ApiSuccessResponse
import com.ld.sdk.account.AccountApiImpl
import com.ld.sdk.account.entry.VerifyCodeType
import gameserver.GameServer
import kotlinx.coroutines.runBlocking
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.annotation.Config
import storage.KeyValueStore

/** The game screen's model: the game API through the app's network layer, on the game-server stand-in. */
@RunWith(RobolectricTestRunner::class)
@Config(application = BaseApplication::class)
class YunGameControlModelTest {

    /**
     * Built at field initialisation, so the server is up before the test body runs.
     */
    private val server = GameServer(0, 30).apply {
        addGame(7655, GameServer.Game().apply { gameName = "高能英雄" })
        start()
    }

    @After
    fun tearDown() {
        UserSessionManager.getInstance().clearUser()
        server.stop()
    }

    @Test
    fun signedInUserGetsGameDetailsAndMinutesLeft() {
        val app = RuntimeEnvironment.getApplication()
        KeyValueStore.initialize(app)
        UserSessionManager.getInstance().initAccountSdk(app) { _, _ -> }
        val phone = "13912345678"
        AccountApiImpl.getInstance().waitCode(phone, VerifyCodeType.TYPE_USER_GET_PHONE_LOGIN_VERIFY_SMS) { _, _ -> }
        UserSessionManager.getInstance().loginByPhone(phone, AccountApiImpl.getInstance().peekSmsCode(phone), null) {}
        shadowOf(Looper.getMainLooper()).idle()
        // Gives the signed-in user 12 minutes left.
        server.setMinutes(UserSessionManager.getInstance().userId, 12)
        AppConfig.setBaseUrl(server.apiUrl())
        NetworkInitHelper.init(app)

        val model = YunGameControlModel()
        // The model's calls are suspend functions, so runBlocking waits for each answer.
        val details = runBlocking { model.gameDetails(7655) }
        val minutes = runBlocking { model.remainTimes(7655) }

        assertTrue(details is ApiSuccessResponse)
        assertEquals("高能英雄", details.data?.gameName)
        // The 12 minutes set on the server come back in the answer.
        assertEquals(12, minutes.data?.minutes)
    }
}
