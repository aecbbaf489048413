package com.ld.playgame.websocket

import com.ld.lib_common.manage.UserSessionManager
import com.ld.network.entity.ApiResponse
import com.ld.playgame.api.RemainTimes

/** 查询用户游戏剩余时间 */
suspend fun RemainTimesFetcher(gameId: Int?): ApiResponse<RemainTimes> = run {
    // A null gameId is passed on as null, not as the string "null".
    mServiceDelegate.getRemainTimes(
        UserSessionManager.getInstance().userId,
        UserSessionManager.getInstance().token,
        gameId?.toString(),
        UserSessionManager.getInstance().vipLevel
    )
}
