/*
 * Registry from message id to response class, filled once by the private constructor of the single
 * INSTANCE. Each lookup builds a fresh response object by reflection. Only classes whose
 * GameMessageMetadata says RESPONSE are kept.
 */
package com.brinonex.net.service;

import com.brinonex.net.message.EnumMesasageType;
import com.brinonex.net.message.GameMessageMetadata;
import com.brinonex.net.message.IGameMessage;
import com.brinonex.net.message.respone.ConfirmMsgResponse;
import com.brinonex.net.message.respone.FirstMsgResponse;
import com.brinonex.net.message.respone.HeartbeatMsgResponse;
import com.brinonex.net.message.respone.OutOnlineMsgRespone;
import com.brinonex.net.message.respone.PushMsgRespone;

import java.util.HashMap;
import java.util.Map;

/**
 * Makes the response object for a received message id. The response classes are listed here,
 * as there is no class-path scan on Android. An unknown id gives null.
 */
public class GameMessageService {

    private static final GameMessageService INSTANCE = new GameMessageService();

    private final Map<Integer, Class<? extends IGameMessage>> responseClasses = new HashMap<>();

    private GameMessageService() {
        register(ConfirmMsgResponse.class);
        register(HeartbeatMsgResponse.class);
        register(PushMsgRespone.class);
        register(OutOnlineMsgRespone.class);
        register(FirstMsgResponse.class);
    }

    public static GameMessageService getInstance() {
        return INSTANCE;
    }

    private void register(Class<? extends IGameMessage> responseClass) {
        // Every registered class needs GameMessageMetadata; getAnnotation returns null without it,
        // and the next line then throws while INSTANCE is created.
        GameMessageMetadata metadata = responseClass.getAnnotation(GameMessageMetadata.class);
        if (metadata.messageType() == EnumMesasageType.RESPONSE) {
            // If two classes share a message id, the later registration replaces the earlier one.
            responseClasses.put(metadata.messageId(), responseClass);
        }
    }

    public IGameMessage getResponseInstanceByMessageId(int messageId) {
        Class<? extends IGameMessage> responseClass = responseClasses.get(messageId);
        if (responseClass == null) {
            return null;
        }
        try {
            // Needs a public or reachable no-argument constructor; any reflective failure surfaces
            // as IllegalStateException.
            return responseClass.getDeclaredConstructor().newInstance();
        } catch (ReflectiveOperationException e) {
            throw new IllegalStateException(e);
        }
    }
}
