package com.game.sdk.floating;

import android.content.Context;
import android.graphics.PixelFormat;
import android.text.TextUtils;
import android.util.Log;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;

import com.game.sdk.HuosdkInnerManager;
import com.game.sdk.domain.MessageListResultBean;
import com.game.sdk.domain.MsgDetailRequestBean;
import com.game.sdk.http.ApiUrls;
import com.game.sdk.http.HttpParamsBuild;
import com.game.sdk.ui.FloatWebActivity;
import com.game.sdk.util.DimensionUtil;
import com.game.sdk.util.JsonHelper;
import com.game.sdk.util.ResourceUtil;
import com.game.sdk.view.MarqueeText;

import java.util.ArrayList;

public class NoticeBar implements View.OnClickListener, FloatMenuController {

    private static final String LOG_TAG = "g";


    private static NoticeBar instance = null;

    private Context context;

    private WindowManager windowManager;

    private ViewGroup noticeContainer;

    private MarqueeText noticeText;

    private MessageListResultBean.HuoMessage currentMessage;

    private NoticeBar(Context context) {
        this.context = context;
    }

    public static synchronized NoticeBar getInstance(Context ctx) {
        if (instance == null) {
            instance = new NoticeBar(ctx);
        }
        return instance;
    }

    private void ensureInitialized() {
        if (noticeContainer == null) {
            windowManager = (WindowManager) context.getSystemService(Context.WINDOW_SERVICE);
            createNoticeView();
        }
    }

    private void createNoticeView() {
        LayoutInflater inflater = LayoutInflater.from(context);
        noticeContainer = (ViewGroup) inflater.inflate(ResourceUtil.getIdentifier(context, "layout", "huo_sdk_notice_layout"), null);
        noticeText = noticeContainer.findViewById(ResourceUtil.getIdByName(context, "R.id.tv_content"));
        noticeText.setOnClickListener(this);
        WindowManager.LayoutParams windowParams = new WindowManager.LayoutParams();
        windowParams.type = FloatMenuManager.DEFAULT_TYPE;
        windowParams.format = PixelFormat.RGBA_8888;
        windowParams.flags = WindowManager.LayoutParams.FLAG_NOT_FOCUSABLE;
        windowParams.gravity = Gravity.TOP | Gravity.LEFT;
        windowParams.x = 0;
        windowParams.y = 0;
        windowParams.width = ViewGroup.LayoutParams.MATCH_PARENT;
        windowParams.height = DimensionUtil.dip2px(context, 30);
        windowManager.addView(noticeContainer, windowParams);

        noticeText.setOnRunCompliteListener(new MarqueeText.OnRunCompliteListener() {
            @Override
            public void onRunComplete() {
                if (HuosdkInnerManager.pendingMessages.size() > 0) {
                    currentMessage = HuosdkInnerManager.pendingMessages.get(0);
                    noticeText.setText(String.format("%s:  %s", currentMessage.getTitle(), currentMessage.getContent()));
                    Log.e(LOG_TAG, "runComplite 显示下一条");
                } else {
                    recycle();
                    Log.e(LOG_TAG, "runComplite 没消息了");
                }
            }

            @Override
            public void onRunBegin() {
                if (HuosdkInnerManager.pendingMessages.size() > 0) {
                    HuosdkInnerManager.shownMessages.add(HuosdkInnerManager.pendingMessages.remove(0));
                    Log.e(LOG_TAG, "runBegin 还有消息");
                } else {
                    recycle();
                    Log.e(LOG_TAG, "runBegin 没消息了");
                }
            }

            @Override
            public void onRunStop() {

            }
        });
    }

    @Override
    public void show() {
        if (instance != null) {
            ensureInitialized();
        }
    }

    @Override
    public void showMessages(ArrayList<MessageListResultBean.HuoMessage> messageList) {

        for (MessageListResultBean.HuoMessage tempMessage : messageList) {
            boolean isExist = false;

            for (MessageListResultBean.HuoMessage existMessage : HuosdkInnerManager.shownMessages) {
                if (tempMessage.equals(existMessage)) {
                    isExist = true;
                    break;
                }
            }

            for (MessageListResultBean.HuoMessage existMessage : HuosdkInnerManager.pendingMessages) {
                if (tempMessage.equals(existMessage)) {
                    isExist = true;
                    break;
                }
            }

            if (!isExist) {
                HuosdkInnerManager.pendingMessages.add(tempMessage);
            }
        }

        boolean isRun = HuosdkInnerManager.pendingMessages.size() != 0 && TextUtils.isEmpty(noticeText.getText());

        if (isRun) {
            currentMessage = HuosdkInnerManager.pendingMessages.get(0);
            noticeText.setText(String.format("%s:  %s", currentMessage.getTitle(), currentMessage.getContent()));
        } else {
            if (HuosdkInnerManager.pendingMessages.size() == 0 && TextUtils.isEmpty(noticeText.getText())) {
                recycle();
            }
        }

    }

    @Override
    public void hide() {
        recycle();
        instance = null;
    }

    @Override
    public void recycle() {
        if (noticeContainer != null) {
            noticeContainer.setVisibility(View.GONE);
            noticeContainer.removeAllViews();
        }
        if (windowManager == null) {
            windowManager = (WindowManager) context.getSystemService(Context.WINDOW_SERVICE);
        }
        if (noticeContainer != null) {
            windowManager.removeView(noticeContainer);
        }
        if (noticeText != null) {
            noticeText.stopScroll();
        }
        noticeContainer = null;
        currentMessage = null;
    }


    @Override
    public void onClick(View view) {

        if (currentMessage != null) {
            MsgDetailRequestBean bean = new MsgDetailRequestBean();
            bean.setMsgid(currentMessage.getMsgid());

            String jsonStr = JsonHelper.getGson().toJson(bean);
            HttpParamsBuild httpParamsBuild = new HttpParamsBuild(jsonStr);

            FloatWebActivity.start(
                    this.context,
                    ApiUrls.getMessageDetailUrl(),
                    currentMessage.getTitle() + currentMessage.getContent(),
                    httpParamsBuild.getHttpParams().getUrlParams().toString(),
                    httpParamsBuild.getAuthkey()
            );

        }
        currentMessage = null;
        recycle();
    }
}
