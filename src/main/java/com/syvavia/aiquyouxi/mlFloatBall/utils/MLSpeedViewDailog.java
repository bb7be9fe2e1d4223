/*
 * Shows a dialog for choosing a speed level and switching speed-up on or off, with widgets and
 * resources looked up by name through ReflectResource. onCreateView inflates the layout and wires
 * the controls in initView, then onStart sizes every part against the screen; that order matters
 * because the sizing reads the fields initView binds. The level and the on/off state live in the
 * static fields AiQuYouXi.mSpeed and mIsPlaying, and SpUtil persists the level. getRealSpeed
 * converts the level into the multiplier passed to AiQuYouXi.AiQuYouXis, and an optional
 * DismissListener is told when the dialog is dismissed.
 */
package com.syvavia.aiquyouxi.mlFloatBall.utils;

import android.app.DialogFragment;
import android.content.Context;
import android.content.DialogInterface;
import android.graphics.drawable.Drawable;
import android.graphics.drawable.GradientDrawable;
import android.os.Build;
import android.os.Bundle;
import android.util.DisplayMetrics;
import android.view.Display;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.SeekBar;
import android.widget.TextView;

import com.syvavia.aiquyouxi.AiQuYouXi;

public class MLSpeedViewDailog extends DialogFragment {
    /**
     * Shorter side of the screen in pixels; dialog_width is 90 percent of it, and all sizes below
     * scale from dialog_width over a 612-unit design width.
     */
    private int current_width;
    private int dialog_width;//dialog的大小
    private Context mContext;
    private View view;

    private ReflectResource resource;

    private LinearLayout toplayout;
    private LinearLayout bottomlayout;

    private ImageView speed_less;
    private ImageView speed_plus;
    private SeekBar seekBar_process;
    private TextView speed_max;//倍数
    private ImageView speed_start;//开始或者结束
    private TextView speed_desc;


    /**
     * Builds the seek bar thumb: a solid rectangle in the theme color with 2.5dp rounded corners
     * at the given pixel size.
     */
    private Drawable getNewDrawable(Context context, int width, int height) {
        GradientDrawable drawable = new GradientDrawable();//创建drawable
        drawable.setShape(GradientDrawable.RECTANGLE);
        drawable.setColor(resource.getColor("gamehelper_themb_color"));
        drawable.setSize(width, height);
        drawable.setCornerRadius(DensityUtil.dip2px(context, 2.5f));
        return drawable;
    }


    private void init(Context context) {
        this.mContext = context;
        resource = ReflectResource.getInstance(context);

    }


    private void initView() {
        toplayout = (LinearLayout) resource.getWidgetView(view, "gamehelper_toplayout");
        bottomlayout = (LinearLayout) resource.getWidgetView(view, "gamehelper_bottomlayout");

        speed_less = (ImageView) resource.getWidgetView(view, "gamehelper_images_accelerate_less");
        speed_plus = (ImageView) resource.getWidgetView(view, "gamehelper_images_accelerate_plus");
        seekBar_process = (SeekBar) resource.getWidgetView(view, "gamehelper_id_seekbar_process");
        speed_max = (TextView) resource.getWidgetView(view, "gamehelper_text_speed_max");
        speed_start = (ImageView) resource.getWidgetView(view, "gamehelper_images_play_accelerate");
        speed_desc = (TextView) resource.getWidgetView(view, "gamehelper_speed_desc_text");


        speed_less.setImageResource(resource.getDrawableId("gamehelper_images_accelerate_less"));
        speed_plus.setImageResource(resource.getDrawableId("gamehelper_images_accelerate_plus"));
        // The icon reflects the shared playing flag, so reopening the dialog shows the state a
        // previous one left.
        speed_start.setImageResource(AiQuYouXi.mIsPlaying?resource.getDrawableId("gamehelper_icon_download"):resource.getDrawableId("gamehelper_icon_play"));


        // Reloads the persisted level into the shared field, replacing any value it held.
        AiQuYouXi.mSpeed = SpUtil.getIntSpeed();
        speed_max.setText("X" + AiQuYouXi.mSpeed);
        speed_less.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                try {
                    // The level never drops below 1. While speed-up is active the new multiplier
                    // is applied at once, and the level is saved and shown even when it did not
                    // change.
                    if (AiQuYouXi.mSpeed > 1) {
                        AiQuYouXi.mSpeed--;
                    }
                    if (AiQuYouXi.mIsPlaying) {
                        AiQuYouXi.AiQuYouXis(getRealSpeed(AiQuYouXi.mSpeed));
                    }
                    SpUtil.setIntSpeed(AiQuYouXi.mSpeed);
                    speed_max.setText("x" + AiQuYouXi.mSpeed);

                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        });


        speed_plus.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                try {
                    // Capped at 20, which getRealSpeed maps to a 10.5x multiplier.
                    if (AiQuYouXi.mSpeed < 20) {
                        AiQuYouXi.mSpeed++;
                    }
                    if (AiQuYouXi.mIsPlaying) {
                        AiQuYouXi.AiQuYouXis(getRealSpeed(AiQuYouXi.mSpeed));
                    }
                    SpUtil.setIntSpeed(AiQuYouXi.mSpeed);
                    speed_max.setText("x" + AiQuYouXi.mSpeed);

                } catch (Exception e) {
                    e.printStackTrace();
                }


            }
        });


        speed_start.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Turning off passes 1.0f and turning on passes the level's multiplier. The flag
                // and icon flip only after that call returns, so if it throws the state stays as
                // it was.
                try {
                    // 切换加速的开启状态
                    AiQuYouXi.AiQuYouXis(AiQuYouXi.mIsPlaying ? 1.0f : getRealSpeed(AiQuYouXi.mSpeed));
                    AiQuYouXi.mIsPlaying = !AiQuYouXi.mIsPlaying;
                    speed_start.setImageResource(AiQuYouXi.mIsPlaying?resource.getDrawableId("gamehelper_icon_download"):resource.getDrawableId("gamehelper_icon_play"));
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        });

        // A back press and a touch outside both close the dialog, which ends in onDismiss.
        getDialog().setCancelable(true);
        getDialog().setCanceledOnTouchOutside(true);//点击周边消失
    }


    /**
     * 按屏幕尺寸设置对话框及其控件的大小
     */
    public void getAndroiodScreenProperty(Context context, View view) {
        WindowManager wm = (WindowManager) context.getSystemService(Context.WINDOW_SERVICE);
        DisplayMetrics dm = new DisplayMetrics();
        Display display = wm.getDefaultDisplay();
        display.getMetrics(dm);
        int screenWidth = dm.widthPixels; // 屏幕宽（像素，如：480px）
        int screenHeight = dm.heightPixels; // 屏幕高（像素，如：800p）
        float density = dm.density; // 屏幕密度（0.75 / 1.0 / 1.5）
        int screenDensity = dm.densityDpi; // 屏幕密度dpi（120 / 160 / 240）
        ViewGroup.LayoutParams lp = view.getLayoutParams();
        // Worked example on a 1080x1920 screen: current_width 1080, dialog_width 972, dialog
        // height 972*257/612 = 408 with integer division.
        current_width = Math.min(screenWidth, screenHeight);
        dialog_width = (int) (current_width * 0.9);
        lp.width = dialog_width; // 宽度
        lp.height = dialog_width * 257 / 612; //高度设置

        view.setLayoutParams(lp);


        LinearLayout.LayoutParams lp1 = (LinearLayout.LayoutParams) toplayout.getLayoutParams();
        // Same screen: row height 972*68/612 = 108 and top margin 972*45/612 = 71 pixels.
        lp1.height = dialog_width * 68 / 612;
        lp1.topMargin = dialog_width * 45 / 612;
        lp1.leftMargin = dialog_width * 15 / 612;
        lp1.rightMargin = dialog_width * 15 / 612;
        // Start and end margins exist only from API 17; older versions rely on the left and right
        // margins set above.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN_MR1) {
            lp1.setMarginStart(dialog_width * 15 / 612);
            lp1.setMarginEnd(dialog_width * 15 / 612);
        }
        toplayout.setLayoutParams(lp1);


        ViewGroup.LayoutParams lp2 = speed_less.getLayoutParams();
        lp2.height = dialog_width * 68 / 612;
        lp2.width = dialog_width * 68 / 612;
        speed_less.setLayoutParams(lp2);

        ViewGroup.LayoutParams lp3 = speed_plus.getLayoutParams();
        lp3.height = dialog_width * 68 / 612;
        lp3.width = dialog_width * 68 / 612;
        speed_plus.setLayoutParams(lp3);

        ViewGroup.LayoutParams lp4 = seekBar_process.getLayoutParams();
        lp4.height = dialog_width * 50 / 612;
        seekBar_process.setLayoutParams(lp4);
        seekBar_process.setMinimumHeight(dialog_width * 45 / 612);
        // The thumb is 3 percent of the shorter screen side wide and as tall as the bar, e.g. 32
        // by 79 pixels at width 1080.
        seekBar_process.setThumb(getNewDrawable(mContext, (int) (current_width * 0.03), dialog_width * 50 / 612));


        LinearLayout.LayoutParams lp5 = (LinearLayout.LayoutParams) bottomlayout.getLayoutParams();
        lp5.topMargin = dialog_width * 45 / 612;
        lp5.leftMargin = dialog_width * 15 / 612;
        lp5.rightMargin = dialog_width * 15 / 612;
        lp5.bottomMargin = dialog_width * 20 / 612;
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN_MR1) {
            lp5.setMarginStart(dialog_width * 15 / 612);
            lp5.setMarginEnd(dialog_width * 15 / 612);
        }
        bottomlayout.setLayoutParams(lp5);

        ViewGroup.LayoutParams lp6 = speed_start.getLayoutParams();
        lp6.height = dialog_width * 56 / 612;
        lp6.width = dialog_width * 56 / 612;
        speed_start.setLayoutParams(lp6);

        // setTextSize takes sp, so the pixel size is divided by density; at dialog_width 972 and
        // density 3 the label gets 972*28/612 = 44 px, then 44/3 ≈ 14.7.
        speed_max.setTextSize(dialog_width * 28 / 612 / density);
        speed_desc.setTextSize(dialog_width * 18 / 612 / density);

    }


    /**
     * Each level above 1 adds 0.5 to the multiplier: level 1 gives 1.0 and level 5 gives 1 + 4*0.5
     * = 3.0; levels of 1 or less give 1.0.
     */
    public float getRealSpeed(int currentSpeed) {
        if (currentSpeed > 1) {
            return 1.0f + (currentSpeed - 1) * 0.5f;
        } else {
            return 1.0f;
        }
    }


    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        mContext = getActivity();
        init(getActivity());

        // init must set resource before this lookup, and view must be assigned before initView,
        // which finds every widget inside it.
        view = resource.getLayoutView("gamehelper_layout_main_accelerate");

        getDialog().getWindow().setBackgroundDrawable(resource.getDrawable("gamehelper_layout_main_accelerate"));//设置背景图片
        getDialog().setCanceledOnTouchOutside(true);//点击周边消失
        getDialog().getWindow().clearFlags(WindowManager.LayoutParams.FLAG_ALT_FOCUSABLE_IM);

        // Requesting no title must come before the dialog content is set, which DialogFragment
        // does after onCreateView returns.
        getDialog().requestWindowFeature(Window.FEATURE_NO_TITLE);//去掉对话框的标题，要注意不是Activity的标题
        initView();
        return view;
    }

    @Override
    public void onDismiss(DialogInterface dialog) {
        // The listener is optional and runs after the fragment's own dismissal handling.
        super.onDismiss(dialog);
        if (dismissListener != null) {
            dismissListener.onDismiss();
        }
    }

    @Override
    public void onStart() {
        super.onStart();
        // Runs here rather than in onCreateView so the widget fields and mContext are already set.
        getAndroiodScreenProperty(mContext, view);

    }

    /**
     * Set by setOnDismissListener; while null, nobody is notified.
     */
    private  DismissListener dismissListener;
    public void setOnDismissListener(DismissListener listener) {
        this.dismissListener = listener;
    }

    public interface DismissListener {
        void onDismiss();
    }

}
