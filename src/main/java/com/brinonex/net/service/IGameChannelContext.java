/*
 * A handler's handle on one connection: reply, sender host, player and request.
 */
package com.brinonex.net.service;

import com.brinonex.net.message.IGameMessage;

public interface IGameChannelContext {

    void sendMessage(IGameMessage message);

    String getRemoteHost();

    String getPlayerId();

    <T> T getRequest();
}
