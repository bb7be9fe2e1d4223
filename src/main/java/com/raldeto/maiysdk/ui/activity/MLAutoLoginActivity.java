/*
 * Auto-login screen that shows the stored user name, a logo and an animated icon, then after 3000
 * ms starts MLMainActivity and closes itself. A tap on the switch-account button cancels that
 * pending run and opens MLLoginActivity instead. The pending start is a single Runnable on
 * autoLoginHandler, removed by that button and by onDestroy. In landscape a switch image slides
 * the panel ll to the other side, flips the shared position in BaseConstants, then redraws through
 * switchUI; onResume redraws the same way. It also keeps a list-backed stack of fragments shown in
 * the container "fl".
 */
package com.raldeto.maiysdk.ui.activity;

import android.content.Intent;
import android.content.res.Configuration;
import android.os.Bundle;
import android.os.Handler;
import android.util.Log;
import android.view.KeyEvent;
import android.view.View;
import android.view.animation.AccelerateDecelerateInterpolator;
import android.view.animation.Animation;
import android.view.animation.TranslateAnimation;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentTransaction;

import com.raldeto.maiysdk.Manager.MaiySDKManager;
import com.raldeto.maiysdk.net.BasesActivity;
import com.raldeto.maiysdk.net.DataUtil;
import com.raldeto.maiysdk.net.SPUtils;
import com.raldeto.maiysdk.ui.BaseConstants;
import com.raldeto.maiysdk.util.DealViewUtil;
import com.raldeto.maiysdk.util.DeviceUtil;
import com.raldeto.maiysdk.util.DisplayUtil;
import com.raldeto.maiysdk.util.ImageLoaderUtils;
import com.syvavia.aiquyouxi.mlFloatBall.utils.ResourceUtil;

import java.util.ArrayList;
import java.util.List;

public class MLAutoLoginActivity extends BasesActivity implements View.OnClickListener{

    RelativeLayout rl;
    LinearLayout ll;
    ImageView img_switch;
    TextView tv_uesr_name;
    TextView tv_versionName;
    ImageView iv_logo;
    ImageView iv_aoto_ic;
    Button bt_switch_account;

    MaiySDKManager maiySDKManager;

    /**
     * Time of the last accepted click in milliseconds; both click handlers share it as a debounce.
     */
    long clickTime =0;
    FragmentTransaction transaction;

    /**
     * Commits one hide transaction per fragment in mListFragment, so every tracked fragment is
     * hidden before the caller shows the one it wants.
     */
    private void hideFragments() {
        for (Fragment fragment : mListFragment) {
            transaction = getSupportFragmentManager().beginTransaction();
            transaction.hide(fragment).commit();
        }
    }

    /**
     * Treats mListFragment as a stack: hides the top entry, shows the one below it and drops the
     * top from the list. It needs at least two entries, since get(size - 2) throws
     * IndexOutOfBoundsException on fewer.
     */
    public void removeLastFragment() {
        hideFragments();
        transaction = getSupportFragmentManager().beginTransaction();
        transaction.hide(mListFragment.get(mListFragment.size() - 1));

        transaction.show(mListFragment.get(mListFragment.size() - 2)).commit();

        transaction.remove(mListFragment.get(mListFragment.size() - 1));
        mListFragment.remove(mListFragment.size() - 1);
    }

    List<Fragment> mListFragment = new ArrayList<>();

    /**
     * Pushes the fragment onto mListFragment after adding it to the container with id "fl". The
     * list must already hold at least one fragment, because the current top is read through
     * get(size - 1).
     */
    public void addFragment(Fragment fragment) {
        hideFragments();
        transaction = getSupportFragmentManager().beginTransaction();

        transaction.hide(mListFragment.get(mListFragment.size() - 1)).add(ResourceUtil.getId(this,"fl"), fragment).commit();
        mListFragment.add(fragment);
    }

    @Override
    protected void createContentView(Bundle savedInstanceState) {
        // The slide transition is set from named anim resources before the layout is inflated.
        overridePendingTransition(ResourceUtil.getAnim(this,"activity_right_in"),
                ResourceUtil.getAnim(this,"activity_right_out"));
        setContentView(ResourceUtil.getLayoutId(this,"ml_activity_autologin"));
    }

    /**
     * Views are found by resource name through ResourceUtil rather than by R constants.
     */
    @Override
    public void initView() {
        maiySDKManager = MaiySDKManager.getInstance(this);
        rl = findViewById(ResourceUtil.getId(this,"rl"));
        ll = findViewById(ResourceUtil.getId(this,"ll"));

        tv_uesr_name = findViewById(ResourceUtil.getId(this,"tv_uesr_name"));

        iv_logo = findViewById(ResourceUtil.getId(this,"iv_logo"));
        iv_aoto_ic = findViewById(ResourceUtil.getId(this,"iv_aoto_ic"));
        bt_switch_account = findViewById(ResourceUtil.getId(this,"bt_switch_account"));
        tv_versionName = findViewById(ResourceUtil.getId(this,"tv_versionName"));
        tv_versionName.setText("版本号 "+ DeviceUtil.getVersion(mContext));
        // img_switch is looked up only in landscape and stays null in portrait, which initEvent
        // checks before use.
        if (getResources().getConfiguration().orientation == Configuration.ORIENTATION_LANDSCAPE) {
            img_switch = findViewById(ResourceUtil.getId(this,"img_switch"));
        }
        initEvent();
    }

    private void initEvent() {
        rl.setOnClickListener(this);
        bt_switch_account.setOnClickListener(this);
        if (img_switch != null) {
            img_switch.setOnClickListener(this);
        }

        // Shows the user name stored in shared preferences under sp_key_ssgo_login_username.
        String ssgo_login_username = SPUtils.getSharedStringData(mContext, "sp_key_ssgo_login_username");
        tv_uesr_name.setText(ssgo_login_username);


        ImageLoaderUtils.displayCornersno(mContext,iv_logo,DataUtil.getGeneral(mContext).getLogo());
        ImageLoaderUtils.displaygif(mContext,iv_aoto_ic,ResourceUtil.getMipapId(this,"ml_auto_login"));
        // After 3000 ms the main screen starts, unless the switch-account button or the end of
        // this screen removed the pending auto-login first.
        autoLoginHandler.postDelayed(autoLogin,3000);
    }

    /**
     * Created while the activity is constructed on the main thread, so autoLogin runs on the UI
     * thread.
     */
    private final Handler autoLoginHandler = new Handler();
    /**
     * Starts the main screen and schedules this screen's finish 300 ms later through putAway, so
     * the new activity is launched while this one is still open.
     */
    private final Runnable autoLogin = new Runnable() {
        @Override
        public void run() {
            displayWindow(0);
            putAway();
            startActivity(new Intent(MLAutoLoginActivity.this, MLMainActivity.class));
        }
    };

    @Override
    protected void onDestroy() {
        // Removing the pending run keeps the main screen from being launched after this activity
        // is gone, for example when the user leaves before 3000 ms pass.
        autoLoginHandler.removeCallbacks(autoLogin);
        super.onDestroy();
    }


    /**
     * 根据按钮位置切换布局及左右箭头图标
     */
    private void switchUI() {
        // Position true lays out ll and the arrow for one side with a left-pointing icon; false
        // does the other side with a right-pointing icon. The icon colour follows
        // DataUtil.getAgentFlag: 0 gives the plain icon, 1 the blue one, and any other value the
        // red one.
        if (BaseConstants.getPosition()) {
            DealViewUtil.setView(this,ll, true);
            DealViewUtil.setViewArrow(this,ll, img_switch, true);

            if(DataUtil.getAgentFlag(mContext)==0){
                img_switch.setImageResource(ResourceUtil.getMipapId(this,"ml_ic_switch_left"));
            }else if( 1==DataUtil.getAgentFlag(mContext)){
                img_switch.setImageResource(ResourceUtil.getMipapId(this,"ml_ic_switch_left_blue"));
            }else{
                img_switch.setImageResource(ResourceUtil.getMipapId(this,"ml_ic_switch_left_red"));
            }

        } else {
            DealViewUtil.setView(this,ll, false);
            DealViewUtil.setViewArrow(this,ll, img_switch, false);

            if(DataUtil.getAgentFlag(mContext)==0){
                img_switch.setImageResource(ResourceUtil.getMipapId(this,"ml_ic_switch_right"));
            }else if( 1==DataUtil.getAgentFlag(mContext)){
                img_switch.setImageResource(ResourceUtil.getMipapId(this,"ml_ic_switch_right_blue"));
            }else{
                img_switch.setImageResource(ResourceUtil.getMipapId(this,"ml_ic_switch_right_red"));
            }
        }
    }


    /**
     * The slide distance is the screen width minus 360 dp, positive when the new position is true
     * and negative otherwise. For example, a 2340 px screen at density 3 has 360 dp = 1080 px, so
     * toX = 1260 or -1260. onClick has already flipped the position before this runs.
     */
    private void togglePosition() {
        int toX;
        if (BaseConstants.getPosition()) {
            toX = DisplayUtil.getScreenWidth(this) - DisplayUtil.dip2px(360, this);
        } else {
            toX = -(DisplayUtil.getScreenWidth(this) - DisplayUtil.dip2px(360, this));
        }
        Animation animation = new TranslateAnimation(0, toX, 0f, 0f);
        animation.setDuration(BaseConstants.animDuration);
        animation.setInterpolator(new AccelerateDecelerateInterpolator());

        ll.startAnimation(animation);
        animation.setAnimationListener(new Animation.AnimationListener() {
            @Override
            public void onAnimationStart(Animation animation) {

            }

            @Override
            public void onAnimationEnd(Animation animation) {
                // The translation is cleared before switchUI moves the panel through layout, so
                // the panel does not keep the animated offset on top of its new place.
                ll.clearAnimation();
                switchUI();
            }

            @Override
            public void onAnimationRepeat(Animation animation) {

            }
        });
    }

    @Override
    public void onBackPressed() {
        // Back closes the screen through the same 300 ms delayed finish, and onDestroy then
        // cancels the pending auto-login.
        putAway();
    }

    @Override
    public void onClick(View v) {
        // The orientation test comes first, so img_switch, which is null in portrait, is only read
        // in landscape. The time check drops taps closer together than animDuration: with an
        // animDuration of 300, taps at 1000 ms and 1200 ms accept only the first.
        if (getResources().getConfiguration().orientation == Configuration.ORIENTATION_LANDSCAPE &&
                img_switch.getId() == v.getId()&& System.currentTimeMillis()-clickTime>BaseConstants.animDuration) {
            clickTime = System.currentTimeMillis();
            // The position is flipped before animating, so togglePosition computes the distance
            // toward the new side.
            BaseConstants.setPosition(!BaseConstants.getPosition());
            togglePosition();
        }

        if (bt_switch_account.getId() == v.getId()&& System.currentTimeMillis()-clickTime>BaseConstants.animDuration) {
            clickTime = System.currentTimeMillis();
            // The auto-login run is cancelled first, so only the login screen opens.
            autoLoginHandler.removeCallbacks(autoLogin);
            displayWindow(0);
            putAway();
            startActivity(new Intent(this, MLLoginActivity.class));
        }

    }

    @Override
    public void onConfigurationChanged(Configuration newConfig) {

        // Only logs the new orientation. The views and img_switch stay as they were found when the
        // screen was created.
        if (getResources().getConfiguration().orientation == Configuration.ORIENTATION_LANDSCAPE) {//2表示横屏
            Log.i("LANDSCAPE = ", String.valueOf(Configuration.ORIENTATION_LANDSCAPE));
        } else if (getResources().getConfiguration().orientation == Configuration.ORIENTATION_PORTRAIT) {//1表示竖屏
            Log.i("LANDSCAPE = ", String.valueOf(Configuration.ORIENTATION_PORTRAIT));
        }
        super.onConfigurationChanged(newConfig);
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            return false;
        }
        return super.onKeyDown(keyCode, event);
    }

    @Override
    protected void onResume() {
        super.onResume();
        maiySDKManager.isOpen = true;
        if (getResources().getConfiguration().orientation == Configuration.ORIENTATION_LANDSCAPE) {//2表示横屏
            // Redraws in landscape so the panel matches the stored position when the user returns
            // to this screen.
            switchUI();
        }
    }

    /**
     * Finishes 300 ms later through a new Handler on the calling thread. Callers start their next
     * activity right after this call, and the delayed finish is not removed by onDestroy.
     */
    public void putAway(){
        new Handler().postDelayed(new Runnable() {
            @Override
            public void run() {
                finish();
            }
        },300);

    }
}
