/*
 * Forwards server push messages to the app. When the response carries a body, it wraps the body in
 * a PushMsgEvent with the connection manager as source and posts it on the app event bus.
 */
package com.brinonex.net.service.processer;

import com.brinonex.net.message.respone.PushMsgRespone;
import com.brinonex.net.service.GameMessageHandler;
import com.brinonex.net.service.GameMessageMapping;
import com.brinonex.net.service.event.PushMsgEvent;
import com.brinonex.net.service.impl.GameClientChannelContext;

import app.tcpchannel.ConnectionManager;

import config.GameClientConfig;

/**
 *@className : PushMsgProcesser
 **/
@GameMessageHandler
public class PushMsgProcesser
{
  
   @GameMessageMapping(PushMsgRespone.class)
  public void process(PushMsgRespone respone, GameClientChannelContext context,GameClientConfig  gameClientConfig)
  {
    try
    {
      // A push with no body is dropped without any event or log.
      if(respone.getBodyObj() != null){
        PushMsgEvent pushMsgEvent = new PushMsgEvent(ConnectionManager.getInstance(),respone.getBodyObj());
        pushMsgEvent.setMsgbody(pushMsgEvent.getMsgbody());
        gameClientConfig.getApp().getEventBus().post(pushMsgEvent);
      }
    }
    catch (Exception e)
    {
      // Errors from building or posting the event are printed only and never reach the caller, so
      // one bad push does not stop later ones.
      e.printStackTrace();
    }  
    
  }
}
