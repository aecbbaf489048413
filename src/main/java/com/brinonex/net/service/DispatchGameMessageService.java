/*
 * Routes each received message to the processor method mapped to its class. The single instance
 * registers three processors when the class loads, filing every public GameMessageMapping method
 * under its mapped message class; callMethod then looks up the message's runtime class and invokes
 * that method reflectively with the message, channel context and config.
 */
package com.brinonex.net.service;

import com.brinonex.net.message.IGameMessage;
import com.brinonex.net.service.impl.GameClientChannelContext;
import com.brinonex.net.service.processer.ConfirmProcesser;
import com.brinonex.net.service.processer.OutOnlineProcesser;
import com.brinonex.net.service.processer.PushMsgProcesser;

import config.GameClientConfig;

import java.lang.reflect.Method;
import java.util.HashMap;
import java.util.Map;

/**
 * Hands each received message to the GameMessageMapping method for its class. The processors are
 * listed here, as there is no class-path scan on Android. A message no method takes is dropped.
 */
public class DispatchGameMessageService {

    private static final DispatchGameMessageService INSTANCE = new DispatchGameMessageService();

    /**
     * When two methods map to one class, only the last one registered is kept.
     */
    private final Map<Class<?>, Object> processers = new HashMap<>();
    private final Map<Class<?>, Method> methods = new HashMap<>();

    private DispatchGameMessageService() {
        register(new ConfirmProcesser());
        register(new OutOnlineProcesser());
        register(new PushMsgProcesser());
    }

    public static DispatchGameMessageService getInstance() {
        return INSTANCE;
    }

    private void register(Object processer) {
        // getMethods sees public methods only, so a mapping on a non-public method is never
        // registered.
        for (Method method : processer.getClass().getMethods()) {
            GameMessageMapping mapping = method.getAnnotation(GameMessageMapping.class);
            if (mapping != null) {
                processers.put(mapping.value(), processer);
                methods.put(mapping.value(), method);
            }
        }
    }

    public void callMethod(IGameMessage message, GameClientChannelContext context, GameClientConfig config)
            throws ReflectiveOperationException {
        Method method = methods.get(message.getClass());
        if (method != null) {
            // An exception thrown inside the processor reaches the caller wrapped in
            // InvocationTargetException.
            method.invoke(processers.get(message.getClass()), message, context, config);
        }
    }
}
