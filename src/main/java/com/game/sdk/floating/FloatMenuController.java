/*
 * Declares the operations a float menu exposes: showing, hiding, recycling it and displaying a
 * list of messages.
 */
package com.game.sdk.floating;

import com.game.sdk.domain.MessageListResultBean;

import java.util.ArrayList;

public interface FloatMenuController {
    
    public void show();
    
    public void hide();
    
    public void recycle();
    
    public void showMessages(ArrayList<MessageListResultBean.HuoMessage> messages);
}
