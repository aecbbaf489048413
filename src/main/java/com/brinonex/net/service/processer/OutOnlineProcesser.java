/*
 * Converts a server offline response into an OnlineEvent with status 0 and the server's offline
 * description, and posts it on the app event bus.
 */
package com.brinonex.net.service.processer;

import com.brinonex.net.message.respone.OutOnlineMsgRespone;
import com.brinonex.net.service.GameMessageHandler;
import com.brinonex.net.service.GameMessageMapping;
import com.brinonex.net.service.event.OnlineEvent;
import com.brinonex.net.service.impl.GameClientChannelContext;

import app.tcpchannel.ConnectionManager;

import config.GameClientConfig;

@GameMessageHandler
public class OutOnlineProcesser
{
  
   @GameMessageMapping(OutOnlineMsgRespone.class)
  public void process(OutOnlineMsgRespone respone, GameClientChannelContext context,GameClientConfig  gameClientConfig)
  {
    try
    {
      
      // The event source is the connection manager singleton, as for the online event posted after
      // confirmation.
      OnlineEvent onlineEvent = new OnlineEvent(ConnectionManager.getInstance());
      onlineEvent.setOnlineStatus(0);
      onlineEvent.setOfflineDesc(respone.getBodyObj().getOfflineDesc());
      gameClientConfig.getApp().getEventBus().post(onlineEvent);
    }
    catch (Exception e)
    {
      // If the body is missing, reading the description throws and is printed here, so no offline
      // event is posted.
      e.printStackTrace();
    }  
    
  }
}
