/*
 * Sends SDK results to the game's web page as JSON passed to the page function FJWLASCallJSMsg in
 * an X5 WebView. Each Do* method builds an object with a type, a succ flag and sometimes a data or
 * msg field, and AddMessage then either queues it or sends it. Init must supply the view and
 * activity before anything is sent. The page's LoadOver call switches from queuing to sending and
 * flushes the queue.
 */
package com.wellavan.sdk;

import android.app.Activity;

import com.wellavan.tools.JSONUtil;
import com.wellavan.tools.Logger;
import com.tencent.smtt.sdk.WebView;

import java.util.HashMap;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

public class SDKMgs {
    private static SDKMgs ins;
    private WebView view;
    private Activity activity;
    private boolean isJSInit;
    private boolean waitInit;
    private boolean isInit;
    private boolean initX5 = false;

    /**
     * Pending messages are keyed by their type, so only the latest message of each type is kept
     * until LoadOver.
     */
    private Map<String, String> messages = new HashMap<String, String>();

    public static SDKMgs GetIns() {
        if (ins == null)
            ins = new SDKMgs();
        return ins;
    }

    /**
     * Before LoadOver, a new message replaces a queued one of the same type, so two doLogin calls
     * leave only the later one. After LoadOver, each message goes straight to Send.
     */
    private void AddMessage(final JSONObject jo) {
        final String res = jo.toString();
        if (!isJSInit)
            try {
                String type = jo.getString("type");
                if (messages.get(type) != null)
                    messages.remove(type);
                messages.put(type, res);
            } catch (JSONException e) {
                throw new RuntimeException(e);
            }
        else
            Send(res);
    }

    /**
     * loadUrl is posted to the UI thread, as WebView calls must run there. The JSON text is
     * spliced in as a literal argument, and errors are only logged.
     */
    private void Send(final String msg) {
        Logger.e(msg);
        activity.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                try {
                    view.loadUrl("javascript:FJWLASCallJSMsg(" + msg + ")");
                } catch (Exception e) {
                    Logger.e(msg + e.getMessage());
                }
            }
        });
    }

    public void Init(WebView view, Activity activity) {
        this.view = view;
        this.activity = activity;
    }

    /**
     * If initFailed was called and init has not succeeded, InitSDK is retried before the flush.
     * The flush follows HashMap order, so queued messages of different types reach the page in no
     * set order.
     */
    public void LoadOver() {
        Logger.e("JS init succ");
        isJSInit = true;
        if(waitInit && !isInit){
            SDKFactory.GetSDK().InitSDK();
        }
        if (messages.size() < 1)
            return;
        for (String a : messages.values()) {
            Send(a);
        }
        messages.clear();
    }

    public void DoSubmitInfoLog(boolean succ,String sid) {
        JSONObject jo = new JSONObject();
        JSONUtil.add(jo, "type", "SubmitInfoLog");
        JSONUtil.add(jo, "succ", succ);
        if (succ) {
            JSONObject data = new JSONObject();
            JSONUtil.add(jo, "data", data);
            JSONUtil.add(data, "sid", sid);
        }
        AddMessage(jo);
    }


    public void DoLogin(boolean succ, String sid) {
        JSONObject jo = new JSONObject();
        JSONUtil.add(jo, "type", "doLogin");
        JSONUtil.add(jo, "succ", succ);
        if (succ) {
            JSONObject data = new JSONObject();
            JSONUtil.add(jo, "data", data);
            JSONUtil.add(data, "sid", sid);
        }
        AddMessage(jo);
    }

    /**
     * Every entry of infos is copied into data, and data is attached only on success.
     */
    public void DoLogin(boolean succ, HashMap<String, Object> infos) {
        JSONObject jo = new JSONObject();
        JSONUtil.add(jo, "type", "doLogin");
        JSONUtil.add(jo, "succ", succ);
        if (succ) {
            JSONObject data = new JSONObject();
            for(Map.Entry<String, Object> entry : infos.entrySet()){
                JSONUtil.add(data,entry.getKey(),entry.getValue());
            }
            JSONUtil.add(jo, "data", data);
        }
        AddMessage(jo);
    }

    public void DoLogout(boolean succ) {
        JSONObject jo = new JSONObject();
        JSONUtil.add(jo, "type", "doLogout");
        JSONUtil.add(jo, "succ", succ);
        AddMessage(jo);
    }

    public void DoSwitchUser(boolean succ, String sid) {
        JSONObject jo = new JSONObject();
        JSONUtil.add(jo, "type", "doSwitchUser");
        JSONUtil.add(jo, "succ", succ);
        if (succ) {
            JSONObject data = new JSONObject();
            JSONUtil.add(jo, "data", data);
            JSONUtil.add(data, "sid", sid);
        }
        AddMessage(jo);
    }

    public void DoSwitchUser(boolean succ) {
        JSONObject jo = new JSONObject();
        JSONUtil.add(jo, "type", "doSwitchUser");
        JSONUtil.add(jo, "succ", succ);
        AddMessage(jo);
    }

    public void DoInit() {
        if(!initX5){
            initX5=true;
        }
        DoInit(true);
    }

    /**
     * isInit is set after the message is queued or sent, so calling this with false lets LoadOver
     * retry InitSDK when waitInit is set.
     */
    public void DoInit(boolean succ) {
        JSONObject jo = new JSONObject();
        JSONUtil.add(jo, "type", "doInit");
        JSONUtil.add(jo, "succ", succ);
        AddMessage(jo);
        isInit=succ;
    }

    public boolean IsInit(){
        return isInit;
    }
    /**
     * Re-sends a successful doInit only if init has already succeeded, and otherwise does nothing.
     */
    public void checkInit() {
        if(isInit)
            DoInit(true);
    }
    /**
     * msg is included even on success and carries whatever err holds.
     */
    public void DoPay(boolean succ, String err) {
        JSONObject jo = new JSONObject();
        JSONUtil.add(jo, "type", "doPay");
        JSONUtil.add(jo, "succ", succ);
        JSONUtil.add(jo, "msg", err);
        AddMessage(jo);
    }

    public void DoShare(boolean succ) {
        JSONObject jo = new JSONObject();
        JSONUtil.add(jo, "type", "doShare");
        JSONUtil.add(jo, "succ", succ);
        AddMessage(jo);
    }

    public void DoAuth(boolean succ) {
        JSONObject jo = new JSONObject();
        JSONUtil.add(jo, "type", "doAuth");
        JSONUtil.add(jo, "succ", succ);
        AddMessage(jo);
    }

    public void DoBindPhone(boolean succ) {
        JSONObject jo = new JSONObject();
        JSONUtil.add(jo, "type", "doBindPhone");
        JSONUtil.add(jo, "succ", succ);
        AddMessage(jo);
    }

    public void DoExit() {
        JSONObject jo = new JSONObject();
        JSONUtil.add(jo, "type", "doExit");
        AddMessage(jo);
    }

    /**
     * Only sets the flag; the retry itself happens in LoadOver.
     */
    public void WaitInit() {
        waitInit=true;
    }
}
