/*
 * Wraps three game-service requests (game details, remaining play times, coin balance) as suspend
 * calls, each run through BaseModel's executeHttp so its result comes back as an ApiResponse.
 */
package com.ld.playgame.model

import app.network.client.RetrofitClient
import com.ld.network.entity.ApiResponse
import com.ld.playgame.api.CoinInfo
import com.ld.playgame.api.GameDetails
import com.ld.playgame.api.GameService
import com.ld.playgame.api.RemainTimes
import com.ld.lib_base.ui.BaseModel
import com.ld.lib_common.manage.UserSessionManager
import com.ld.sdk.account.AccountApiImpl

class YunGameControlModel : BaseModel() {

    /**
     * The service is built on first use, so creating the model does not touch the Retrofit client.
     */
    private val mService: GameService by lazy {
        RetrofitClient.getInstance().getService(GameService::class.java)
    }

    suspend fun gameDetails(gameId: Int): ApiResponse<GameDetails> {
        return executeHttp {
            // The id is sent as its decimal string, e.g. 42 becomes "42".
            mService.getGameDetails(gameId.toString())
        }
    }

    suspend fun remainTimes(gameId: Int?): ApiResponse<RemainTimes> {
        return executeHttp {
            // User id, token and VIP level are read at call time; a null gameId, or no current
            // session, sends null in that field.
            mService.getRemainTimes(
                UserSessionManager.getInstance().userId,
                UserSessionManager.getInstance().token,
                gameId?.toString(),
                AccountApiImpl.getInstance().getCurSession()?.vipLevel
            )
        }
    }

    /** The signed-in user's usable coins of one kind ("coin" or "fcoin"). */
    suspend fun coins(type: String): ApiResponse<CoinInfo> {
        return executeHttp {
            mService.getCoins(UserSessionManager.getInstance().userId, UserSessionManager.getInstance().token, type)
        }
    }
}
