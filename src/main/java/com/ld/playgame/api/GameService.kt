package com.ld.playgame.api

import com.ld.network.entity.ApiResponse
import retrofit2.http.GET
import retrofit2.http.Query

/**
 * The game API (details of a game, the user's remaining play minutes and coins), on the app's API base URL.
 */
interface GameService {

    @GET("game/details")
    suspend fun getGameDetails(@Query("gameId") gameId: String): ApiResponse<GameDetails>

    /**
     * Same path as the one-argument call; this overload adds the type query parameter.
     */
    @GET("game/details")
    suspend fun getGameDetails(@Query("gameId") gameId: Int, @Query("type") type: Int): ApiResponse<GameDetails>

    /**
     * Retrofit leaves a query parameter out when its argument is null.
     */
    @GET("game/remainTimes")
    suspend fun getRemainTimes(
        @Query("userId") userId: String?,
        @Query("token") token: String?,
        @Query("gameId") gameId: String?,
        @Query("vipLevel") vipLevel: String?
    ): ApiResponse<RemainTimes>

    @GET("user/coins")
    suspend fun getCoins(
        @Query("userId") userId: String?,
        @Query("token") token: String?,
        @Query("type") type: String
    ): ApiResponse<CoinInfo>
}
