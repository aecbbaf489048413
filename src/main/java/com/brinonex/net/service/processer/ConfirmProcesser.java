/*
 * Handles the confirm response that completes the handshake. It recovers the session AES key and
 * installs it in both codec handlers. It then adds and enables a heartbeat handler and announces
 * the client as online on the app event bus.
 */
package com.brinonex.net.service.processer;

import com.brinonex.net.handler.HeartbeatHandler;
import com.brinonex.net.handler.codec.DecodeHandler;
import com.brinonex.net.handler.codec.EncodeHandler;
import com.brinonex.net.message.respone.ConfirmMsgResponse;
import com.brinonex.net.service.GameMessageHandler;
import com.brinonex.net.service.GameMessageMapping;
import com.brinonex.net.service.event.OnlineEvent;
import com.brinonex.net.service.impl.GameClientChannelContext;

import app.crypto.PayloadEncoder;
import app.crypto.RsaDecryptor;

import app.tcpchannel.ConnectionManager;

import config.GameClientConfig;

@GameMessageHandler
public class ConfirmProcesser
{
  
   @GameMessageMapping(ConfirmMsgResponse.class)
  public void process(ConfirmMsgResponse response, GameClientChannelContext context,GameClientConfig  gameClientConfig)
  {
    try
    {
      // 密钥解析保存到 pipline
      byte[] rsaDecrypt = RsaDecryptor.rsaDecrypt(PayloadEncoder.encodeString(response.getBodyObj().getSecretKey()),PayloadEncoder.encodeString(gameClientConfig.getAppKey()));
      // The secret key, RSA-decrypted with the app key, is read as UTF-8 text.
      String aesKey = new String(rsaDecrypt, "utf-8");
      // Only the last 16 characters are kept as the key; a shorter result throws here and skips
      // the rest of the setup.
      aesKey = aesKey.substring(aesKey.length() - 16);
      // Both codecs get the same key so inbound decryption and outbound encryption match; from now
      // on DecodeHandler decrypts every body except message id 1.
      context.getChannel().pipeline().get(DecodeHandler.class).setAesScreteKey(aesKey);
      context.getChannel().pipeline().get(EncodeHandler.class).setAesScreteKey(aesKey);

      // 开启心跳包机制
      context.getChannel().pipeline().addAfter( "responseHandler",  "HeartbeatHandler", new HeartbeatHandler());
      // The heartbeat handler is inserted after the handler named "responseHandler", so a handler
      // with that name must already be in the pipeline, and enabling it follows insertion.
      context.getChannel().pipeline().get(HeartbeatHandler.class)
        .setEnabled(true);

      // Posted last, so listeners see status 1 only after the key and heartbeat are in place.
      OnlineEvent onlineEvent = new OnlineEvent(ConnectionManager.getInstance());
      onlineEvent.setOnlineStatus(1);
      gameClientConfig.getApp().getEventBus().post(onlineEvent);
    }
    catch (Exception e)
    {
      // A failure is only printed, so the steps after the failing one never run and no online
      // event is posted.
      e.printStackTrace();
    }  
    
  }
}
