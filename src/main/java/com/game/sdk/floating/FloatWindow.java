package com.game.sdk.floating;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.PixelFormat;
import android.graphics.drawable.AnimationDrawable;
import android.os.Handler;
import android.text.TextUtils;
import android.util.Log;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewConfiguration;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.game.sdk.SdkConstant;
import com.game.sdk.db.UserSession;
import com.game.sdk.domain.BaseRequestBean;
import com.game.sdk.domain.UpdateMsgCountResultBean;
import com.game.sdk.domain.WebRequestBean;
import com.game.sdk.http.ApiUrls;
import com.game.sdk.http.HttpCallbackDecode;
import com.game.sdk.http.HttpParamsBuild;
import com.game.sdk.log.SdkLogger;
import com.game.sdk.ui.FloatWebActivity;
import com.game.sdk.util.DimensionUtil;
import com.game.sdk.util.ImageLoaderUtil;
import com.game.sdk.util.JsonHelper;
import com.game.sdk.util.ResourceUtil;
import com.game.sdk.view.HuoFloatMenuView;
import com.kymjs.rxvolley.RxVolley;

public class FloatWindow implements FloatActions {

    protected static final String LOG_TAG = FloatWindow.class.getSimpleName();

    private static final int REFRESH_DELAY_MS = 10000;

    private static final int MODE_LEFT = -1;
    private static final int MODE_NORMAL = 0;
    private static final int MODE_RIGHT = 1;

    private static FloatWindow instance = null;

    private Context context;
    private WindowManager windowManager;
    private RelativeLayout floatLayout;
    private ImageView logoView;
    private ViewGroup logoContainer;
    private HuoFloatMenuView menuView;
    private TextView msgBadge;
    private final int touchSlop;
    private WindowManager.LayoutParams layoutParams;
    private boolean isOnLeftSide = true;
    private int floatX = SdkConstant.floatInitX;
    private int floatY = SdkConstant.floatInitY;
    private Handler hideHandler = new Handler();   //贴边隐藏handler
    private Handler refreshHandler = new Handler(); //刷新消息数量handler
    private float downX;
    private float downY;
    private ViewGroup hideBar;
    private ImageView hideIcon;
    private int logoWidth;


    private FloatWindow(Context context) {
        this.context = context;
        this.touchSlop = ViewConfiguration.get(context).getScaledTouchSlop();
        this.logoWidth = DimensionUtil.dip2px(this.context, 40);
    }

    private Bitmap cropHalf(Bitmap fullBitmap, boolean isRightHalf) {
        int halfWidth = fullBitmap.getWidth() / 2;

        return Bitmap.createBitmap(
                fullBitmap,

                isRightHalf ? halfWidth : 0,
                0,
                halfWidth,
                fullBitmap.getHeight(),
                null,      // 不设置Matrix转换

                false      // 不使用Filter处理画质

        );
    }

    public static synchronized FloatWindow getInstance(Context ctx) {
        if (instance == null) {
            instance = new FloatWindow(ctx);
        }
        return instance;
    }

    private void snapToEdge(final int delayMillis) {
        int screenWidth = windowManager.getDefaultDisplay().getWidth();
        if (floatX <= screenWidth / 2) {
            layoutParams.x = 0;
            this.layoutParams.y = this.floatY;
            this.isOnLeftSide = true;
        } else {
            layoutParams.x = screenWidth + 500;
            this.layoutParams.y = this.floatY;
            this.isOnLeftSide = false;
        }
        menuView.setVisibility(View.GONE);
        windowManager.updateViewLayout(floatLayout, layoutParams);

        hideHandler.removeCallbacksAndMessages(null);
        hideHandler.postDelayed(new Runnable() {
            @Override
            public void run() {
                logoView.setEnabled(true);
                menuView.setVisibility(View.GONE);
                int mode = isOnLeftSide ? MODE_LEFT : MODE_RIGHT;
                applyMode(mode);
            }
        }, delayMillis);
    }

    private void openWebPage(String title, String pageUrl) {
        WebRequestBean requestBean = new WebRequestBean();
        String jsonStr = JsonHelper.getGson().toJson(requestBean);
        HttpParamsBuild httpParamsBuild = new HttpParamsBuild(jsonStr);
        FloatWebActivity.start(
                this.context,
                pageUrl,
                title,
                httpParamsBuild.getHttpParams().getUrlParams().toString(),
                httpParamsBuild.getAuthkey()
        );
    }


    /**
     * 根据当前模式自适应 LOGO 样式
     *
     */
    private void applyMode(int mode) {
        ViewGroup.LayoutParams rlLayoutParams = logoContainer.getLayoutParams();
        if (rlLayoutParams == null) {
            rlLayoutParams = new ViewGroup.LayoutParams(logoWidth, logoWidth);
        }
        if (mode == MODE_NORMAL) {
            rlLayoutParams.width = logoWidth;
            logoContainer.setLayoutParams(rlLayoutParams);
            logoContainer.requestLayout();
            Bitmap bmp = null;
            if (SdkConstant.sdkFloatInfo != null && !TextUtils.isEmpty(SdkConstant.sdkFloatInfo.getLogo())) {
                bmp = ImageLoaderUtil.getCachedBitmap(SdkConstant.sdkFloatInfo.getLogo());
                if (bmp != null) {
                    logoView.setImageBitmap(bmp);
                } else {
                    ImageLoaderUtil.loadImage(this.context, SdkConstant.sdkFloatInfo.getLogo(), this.logoView, "R.drawable.huo_sdk_fload");
                }
            } else {
                logoView.setImageResource(ResourceUtil.getIdByName(context, "R.drawable.huo_sdk_fload"));
            }
        } else if (mode == MODE_LEFT) {
            rlLayoutParams.width = logoWidth / 2;
            logoContainer.setLayoutParams(rlLayoutParams);
            logoContainer.requestLayout();
            Bitmap bmp = null;
            if (SdkConstant.sdkFloatInfo != null && !TextUtils.isEmpty(SdkConstant.sdkFloatInfo.getLeft_logo())) {
                bmp = ImageLoaderUtil.getCachedBitmap(SdkConstant.sdkFloatInfo.getLeft_logo());
                if (bmp != null) {
                    logoView.setImageBitmap(bmp);
                } else {
                    ImageLoaderUtil.loadImage(this.context, SdkConstant.sdkFloatInfo.getLeft_logo(), this.logoView, "R.drawable.huo_sdk_pull_left");
                }
            } else {
                logoView.setImageResource(ResourceUtil.getIdByName(context, "R.drawable.huo_sdk_pull_left"));
            }
            if (msgBadge.getTag() == null || "0".equals(msgBadge.getTag().toString())) {
            } else {
                msgBadge.setVisibility(View.VISIBLE);
                RelativeLayout.LayoutParams rl_param = (RelativeLayout.LayoutParams) msgBadge.getLayoutParams();
                rl_param.addRule(RelativeLayout.ALIGN_PARENT_RIGHT);
                rl_param.addRule(RelativeLayout.ALIGN_PARENT_LEFT, 0);
                msgBadge.setLayoutParams(rl_param);
                msgBadge.requestLayout();
            }
        } else if (mode == MODE_RIGHT) {
            rlLayoutParams.width = logoWidth / 2;
            logoContainer.setLayoutParams(rlLayoutParams);
            logoContainer.requestLayout();
            Bitmap bmp = null;
            if (SdkConstant.sdkFloatInfo != null && !TextUtils.isEmpty(SdkConstant.sdkFloatInfo.getRight_logo())) {
                bmp = ImageLoaderUtil.getCachedBitmap(SdkConstant.sdkFloatInfo.getRight_logo());
                if (bmp != null) {
                    logoView.setImageBitmap(bmp);
                } else {
                    ImageLoaderUtil.loadImage(this.context, SdkConstant.sdkFloatInfo.getRight_logo(), this.logoView, "R.drawable.huo_sdk_pull_right");
                }
            } else {
                logoView.setImageResource(ResourceUtil.getIdByName(context, "R.drawable.huo_sdk_pull_right"));
            }
            if (msgBadge.getTag() == null || "0".equals(msgBadge.getTag().toString())) {
            } else {
                msgBadge.setVisibility(View.VISIBLE);
                RelativeLayout.LayoutParams rl_param = (RelativeLayout.LayoutParams) msgBadge.getLayoutParams();
                rl_param.addRule(RelativeLayout.ALIGN_PARENT_RIGHT, 0);
                rl_param.addRule(RelativeLayout.ALIGN_PARENT_LEFT);
                msgBadge.setLayoutParams(rl_param);
                msgBadge.requestLayout();
            }
        }
    }

    private boolean isInHideArea(int centerX, int centerY) {
        int screenWidth = DimensionUtil.getScreenWidth(this.context);
        int screenHeight = DimensionUtil.getScreenHeight(this.context);
        int areaCenterX = screenWidth / 2;
        int left = areaCenterX - DimensionUtil.dip2px(this.context, 90) - 20;
        int right = areaCenterX + DimensionUtil.dip2px(this.context, 90) + 20;
        int top = screenHeight - DimensionUtil.dip2px(this.context, 90) - 100;

        return centerX >= left
                && centerX <= right
                && centerY >= top
                && centerY <= screenHeight;
    }

    /**
     * 初始化窗口资源
     */
    private void ensureInitialized() {
        if (this.floatLayout == null) {
            windowManager = (WindowManager) context.getSystemService(Context.WINDOW_SERVICE);

            // 创建底部"隐藏"按钮
            createHideBar();
            // 创建 LOGO 浮窗
            createFloatView();
        }
    }

    /**
     * 创建浮窗布局及事件绑定
     */
    private void createFloatView() {
        layoutParams = new WindowManager.LayoutParams();
        layoutParams.type = FloatMenuManager.DEFAULT_TYPE;
        layoutParams.format = PixelFormat.RGBA_8888;
        layoutParams.flags = WindowManager.LayoutParams.FLAG_NOT_FOCUSABLE;
        layoutParams.gravity = Gravity.TOP | Gravity.LEFT;
        layoutParams.width = ViewGroup.LayoutParams.WRAP_CONTENT;
        layoutParams.height = ViewGroup.LayoutParams.WRAP_CONTENT;
        LayoutInflater inflater = (LayoutInflater) context.getSystemService(context.LAYOUT_INFLATER_SERVICE);
        floatLayout = (RelativeLayout) inflater.inflate(ResourceUtil.getIdentifier(context, "layout", "huo_sdk_new_float_layout"), null);
        windowManager.addView(floatLayout, layoutParams);
        // 设置 LOGO 样式及触摸事件
        setupViews();
        windowManager.updateViewLayout(floatLayout, layoutParams);
    }

    /**
     * 设置浮窗控件样式及交互逻辑
     */
    private void setupViews() {
        logoContainer = floatLayout.findViewById(ResourceUtil.getIdByName(context, "R.id.huo_sdk_rl_float"));
        logoView = floatLayout.findViewById(ResourceUtil.getIdByName(context, "R.id.huo_sdk_iv_float"));
        msgBadge = floatLayout.findViewById(ResourceUtil.getIdByName(context, "R.id.huo_sdk_msg_red"));
        msgBadge.setVisibility(View.GONE); // 默认隐藏消息红点
        menuView = floatLayout.findViewById(ResourceUtil.getIdByName(context, "R.id.huo_sdk_ll_float_bg"));

        if (SdkConstant.sdkFloatInfo != null) {
            menuView.setFloatMenuList(SdkConstant.sdkFloatInfo.getList());
        }
        // 设置默认 LOGO 图片
        logoView.setImageResource(ResourceUtil.getIdByName(context, "R.drawable.huo_sdk_fload"));

        applyMode(MODE_NORMAL);
        logoView.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View view, MotionEvent motionEvent) {
                layoutParams.alpha = 10;
                layoutParams.x = (int) motionEvent.getRawX() - logoView.getMeasuredWidth() / 2;
                layoutParams.y = (int) motionEvent.getRawY() - logoView.getMeasuredHeight() / 2;
                windowManager.updateViewLayout(floatLayout, layoutParams);
                switch (motionEvent.getAction()) {
                    case MotionEvent.ACTION_DOWN:
                        downX = motionEvent.getRawX();
                        downY = motionEvent.getRawY();
                        applyMode(MODE_NORMAL); //触摸时显示指主菜单icon

                        break;
                    case MotionEvent.ACTION_MOVE:
                        hideHandler.removeCallbacksAndMessages(null); //移动取消贴边
                        // 实时更新浮窗坐标
                        floatX = (int) motionEvent.getRawX() - logoView.getMeasuredWidth() / 2;
                        floatY = (int) motionEvent.getRawY() - logoView.getMeasuredHeight() / 2;

                        if (Math.abs(downX - motionEvent.getRawX()) >= touchSlop || Math.abs(downY - motionEvent.getRawY()) >= touchSlop) {
                            hideBar.setVisibility(View.VISIBLE);
                            menuView.setVisibility(View.GONE);
                        }
                        // 判断是否进入隐藏区域
                        if (isInHideArea(floatX, floatY)) {
                            hideIcon.setImageResource(ResourceUtil.getIdByName(context, "R.drawable.huo_sdk_float_hide_acitve"));
                        } else {
                            hideIcon.setImageResource(ResourceUtil.getIdByName(context, "R.drawable.huo_sdk_float_hide_normal"));
                        }
                        break;
                    case MotionEvent.ACTION_UP:
                        floatX = (int) motionEvent.getRawX() - logoView.getMeasuredWidth() / 2;
                        floatY = (int) motionEvent.getRawY() - logoView.getMeasuredHeight() / 2;
                        snapToEdge(3000);
                        hideBar.setVisibility(View.INVISIBLE);
                        // 处理拖动至隐藏区域逻辑
                        if (isInHideArea(floatX, floatY)) {
                            hideIcon.setImageResource(ResourceUtil.getIdByName(context, "R.drawable.huo_sdk_float_hide_normal"));
                            showHideDialog();
                        }

                        // 判断是否为单击操作
                        if (Math.abs(downX - motionEvent.getRawX()) < touchSlop &&
                                Math.abs(downY - motionEvent.getRawY()) < touchSlop) {
                            return false;
                        }
                        return true;
                }
                return false;
            }
        });

        // LOGO 点击事件处理
        logoView.setOnClickListener(logoClickListener);
        snapToEdge(3000);
        refreshMsgCount();
        menuView.setFloatBgVisibleChangeListener(new HuoFloatMenuView.OnFloatBgVisibleChangeListener() {
            @Override
            public void onVisibleChange(int visibility) {
                if (visibility == View.VISIBLE) {
                    msgBadge.setVisibility(View.GONE);
                } else {
                    if (msgBadge.getTag() == null || "0".equals(msgBadge.getTag().toString())) {
                        msgBadge.setVisibility(View.GONE);
                    } else {

                        msgBadge.setVisibility(View.VISIBLE);
                    }
                }

            }
        });
        refreshHandler.postDelayed(refreshRunnable, REFRESH_DELAY_MS);
    }

    private Runnable refreshRunnable = new Runnable() {
        @Override
        public void run() {
            refreshMsgCount();
            refreshHandler.postDelayed(refreshRunnable, REFRESH_DELAY_MS);
        }
    };

    private View.OnClickListener logoClickListener = new View.OnClickListener() {
        @Override
        public void onClick(View view) {
            if (view.getId() == logoView.getId()) {

                if (SdkConstant.sdkFloatInfo == null || SdkConstant.sdkFloatInfo.getList() == null || SdkConstant.sdkFloatInfo.getList().size() == 0) {
                    openUserCenter();
                } else {
                    if (menuView.getVisibility() != View.VISIBLE) {
                        menuView.setVisibility(View.VISIBLE);
                    }
                    logoView.setEnabled(false);
                }
            }
        }
    };

    @Override
    public void refreshMsgCount() {
        SdkLogger.error("float_debug", "getMsgCount");

        if (!UserSession.isLoggedIn()) {
            return;
        }

        BaseRequestBean baseRequestBean = new BaseRequestBean();
        String jsonString = JsonHelper.getGson().toJson(baseRequestBean);
        HttpParamsBuild httpParamsBuild = new HttpParamsBuild(jsonString);

        HttpCallbackDecode<UpdateMsgCountResultBean> callback = new HttpCallbackDecode<UpdateMsgCountResultBean>(this.context, httpParamsBuild.getAuthkey()) {
            public void updateMsgCount(UpdateMsgCountResultBean msg) {
                try {
                    if (msg != null && !"0".equals(msg.getCount())) {

                        msgBadge.setVisibility(View.VISIBLE);
                        menuView.setMsgCount(msg.getCount());
                        msgBadge.setTag(msg.getCount());
                    } else {

                        msgBadge.setVisibility(View.GONE);
                        menuView.setMsgCount("0");
                        msgBadge.setTag("0");
                    }
                } catch (Exception ex) {
                    ex.printStackTrace();
                }
            }

            @Override
            public void onDataSuccess(UpdateMsgCountResultBean data) {
                updateMsgCount(data);
            }

            @Override
            public void onFailure(String t, String strMsg) {
                if (msgBadge != null) {
                    msgBadge.setVisibility(View.GONE);
                    msgBadge.setTag("0");
                }
            }
        };
        callback.setShowTs(false);
        callback.setLoadingCancel(true);
        callback.setShowLoading(false);
        RxVolley.post(ApiUrls.getMsgCountUrl(), httpParamsBuild.getHttpParams(), callback);
    }

    @Override
    public void setFloatPosition(int x, int y) {
        this.floatX = x;
        this.floatY = y;
    }

    @Override
    public void openUserCenter() {

        openWebPage("用户中心", ApiUrls.getUserCenterUrl());
    }

    @Override
    public void destroy() {

        hide();
        instance = null;
    }

    @Override
    public void show() {
        Log.e("float_debug", "显示浮点");

        if (instance != null) {
            ensureInitialized();
            applyMode(MODE_NORMAL);
        }
    }

    @Override
    public void hide() {
        Log.e("float_debug", "隐藏");
        refreshHandler.removeCallbacksAndMessages(null);
        if (this.hideBar != null) {

            hideBar.setVisibility(View.GONE);
            hideBar.removeAllViews();
            if (windowManager == null) {
                windowManager = (WindowManager) context.getSystemService(Context.WINDOW_SERVICE);
            }
            windowManager.removeView(hideBar);
            hideBar = null;
        }
        if (floatLayout != null) {

            floatLayout.setVisibility(View.GONE);
            floatLayout.removeAllViews();
            if (windowManager == null) {
                windowManager = (WindowManager) context.getSystemService(Context.WINDOW_SERVICE);
            }
            windowManager.removeView(floatLayout);
            floatLayout = null;
        }
    }

    /**
     * 创建底部"隐藏"按钮
     */
    public void createHideBar() {
        LayoutInflater inflater = LayoutInflater.from(context);
        hideBar = (ViewGroup) inflater.inflate(ResourceUtil.getIdByName(context, "R.layout.huo_sdk_float_bottom"), null);
        hideIcon = hideBar.findViewById(ResourceUtil.getIdByName(context, "R.id.huo_sdk_iv_hide"));
        WindowManager.LayoutParams bottomParams = new WindowManager.LayoutParams();
        bottomParams.type = FloatMenuManager.DEFAULT_TYPE;
        bottomParams.format = PixelFormat.RGBA_8888;
        bottomParams.flags = WindowManager.LayoutParams.FLAG_NOT_FOCUSABLE;
        bottomParams.gravity = Gravity.LEFT | Gravity.TOP;
        bottomParams.x = 0;
        bottomParams.y = DimensionUtil.getScreenHeight(this.context);
        bottomParams.width = ViewGroup.LayoutParams.MATCH_PARENT;
        bottomParams.height = ViewGroup.LayoutParams.WRAP_CONTENT;
        hideBar.setVisibility(View.GONE);
        windowManager.addView(hideBar, bottomParams);
    }

    /**
     * 显示隐藏确认对话框（带动画效果）
     */
    public void showHideDialog() {
        hide();
        final ViewGroup dialog = (ViewGroup) LayoutInflater.from(context)
                .inflate(ResourceUtil.getIdByName(this.context, "R.layout.huo_sdk_float_hide_dialog"), null);
        // 取消按钮
        View btnCancel = dialog.findViewById(ResourceUtil.getIdByName(this.context, "R.id.huo_sdk_btn_cancel"));
        // 确认按钮
        View btnConfirm = dialog.findViewById(ResourceUtil.getIdByName(this.context, "R.id.huo_sdk_btn_confirm"));
        // 动画图标
        ImageView ivAni = dialog.findViewById(ResourceUtil.getIdByName(this.context, "R.id.huo_sdk_iv_hide_anim"));

        WindowManager.LayoutParams dialogParams = new WindowManager.LayoutParams();
        dialogParams.type = FloatMenuManager.DEFAULT_TYPE;
        dialogParams.format = PixelFormat.RGBA_8888;
        dialogParams.gravity = Gravity.CENTER;
        dialogParams.x = 0;
        dialogParams.y = 0;
        dialogParams.width = ViewGroup.LayoutParams.WRAP_CONTENT;
        dialogParams.height = ViewGroup.LayoutParams.WRAP_CONTENT;

        windowManager.addView(dialog, dialogParams);

        final AnimationDrawable animDrawable = (AnimationDrawable) ivAni.getDrawable();
        animDrawable.start();
        btnCancel.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                //点击取消 恢复显示logo
                if (dialog != null) {
                    dialog.setVisibility(View.GONE);
                    dialog.removeAllViews();
                    if (windowManager == null) {
                        windowManager = (WindowManager) FloatWindow.this.context.getSystemService(FloatWindow.this.context.WINDOW_SERVICE);
                    }
                    windowManager.removeView(dialog);
                }
                FloatWindow.this.show();
            }
        });
        // 确认按钮点击事件：不再显示浮窗并关闭对话框
        btnConfirm.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                SdkConstant.isShowFloat = false;
                if (dialog != null) {
                    dialog.setVisibility(View.GONE);
                    dialog.removeAllViews();
                    if (windowManager == null) {
                        windowManager = (WindowManager) FloatWindow.this.context.getSystemService(FloatWindow.this.context.WINDOW_SERVICE);
                    }
                    windowManager.removeView(dialog);
                }
            }
        });
    }
}
