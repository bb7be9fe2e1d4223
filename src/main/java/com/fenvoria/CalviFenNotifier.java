/*
 * Keeps the game's callbacks for init, login, logout, pay, exit and real-name verify in one shared
 * instance. Each callback is wrapped in its matching *NotifierImpl before the SDK reads it back
 * through the getters. Until a setter runs, each field holds a wrapper built around null. The
 * setters return this, so registrations can be chained. A few settings are passed straight through
 * to AppConfig.
 */
package com.fenvoria;

import com.fenvoria.notifier.ExitNotifier;
import com.fenvoria.notifier.InitNotifier;
import com.fenvoria.notifier.LoginNotifier;
import com.fenvoria.notifier.LogoutNotifier;
import com.fenvoria.notifier.PayNotifier;
import com.fenvoria.notifier.RealNameVerifyNotifier;
import com.fenvoria.notifier.impl.ExitNotifierImpl;
import com.fenvoria.notifier.impl.InitNotifierImpl;
import com.fenvoria.notifier.impl.LoginNotifierImpl;
import com.fenvoria.notifier.impl.LogoutNotifierImpl;
import com.fenvoria.notifier.impl.PayNotifierImpl;
import com.fenvoria.notifier.impl.RealNameVerifyNotifierImpl;
import com.fenvoria.utils.AppConfig;

/**
 * 游戏注册的回调，包在 *NotifierImpl 里（记录日志、更新用户状态与缓存）后交给 SDK 使用
 */
public class CalviFenNotifier {
    /**
     * Created eagerly when the class loads, so every caller shares the same set of wrappers.
     */
    private static final CalviFenNotifier instance = new CalviFenNotifier();
    /**
     * The default wrappers are built here, so each getter returns a non-null object even if the
     * game never registers its own notifier.
     */
    private InitNotifier initNotifier = new InitNotifierImpl(null);
    private LoginNotifier loginNotifier = new LoginNotifierImpl(null);
    private LogoutNotifier logoutNotifier = new LogoutNotifierImpl(null);
    private PayNotifier payNotifier = new PayNotifierImpl(null);
    private ExitNotifier exitNotifier = new ExitNotifierImpl(null);
    private RealNameVerifyNotifier realNameVerifyNotifier = new RealNameVerifyNotifierImpl(null);

    public static CalviFenNotifier getInstance() {
        return instance;
    }

    public CalviFenNotifier setInitNotifier(InitNotifier notifier) {
        // Each setter replaces the wrapper with a new one around the given notifier, so only the
        // last registration for a kind takes effect.
        initNotifier = new InitNotifierImpl(notifier);
        return this;
    }

    public CalviFenNotifier setLoginNotifier(LoginNotifier notifier) {
        loginNotifier = new LoginNotifierImpl(notifier);
        return this;
    }

    public CalviFenNotifier setPayNotifier(PayNotifier notifier) {
        payNotifier = new PayNotifierImpl(notifier);
        return this;
    }

    public CalviFenNotifier setExitNotifier(ExitNotifier notifier) {
        exitNotifier = new ExitNotifierImpl(notifier);
        return this;
    }

    public CalviFenNotifier setRealNameVerifyNotifier(RealNameVerifyNotifier notifier) {
        realNameVerifyNotifier = new RealNameVerifyNotifierImpl(notifier);
        return this;
    }

    public InitNotifier getInitNotifier() {
        return initNotifier;
    }

    public LoginNotifier getLoginNotifier() {
        return loginNotifier;
    }

    public LogoutNotifier getLogoutNotifier() {
        return logoutNotifier;
    }

    public PayNotifier getPayNotifier() {
        return payNotifier;
    }

    public ExitNotifier getExitNotifier() {
        return exitNotifier;
    }

    public RealNameVerifyNotifier getRealNameVerifyNotifier() {
        return realNameVerifyNotifier;
    }

    /**
     * 游戏地址：channel.json 的 gameUrl
     */
    public String getGameUrl() {
        // Read from AppConfig on each call, so it reflects whatever configuration is loaded at
        // that moment.
        return AppConfig.getInstance().getConfigValue("gameUrl");
    }

    public void setIsLandScape(boolean isLandScape) {
        AppConfig.getInstance().setLandscape(isLandScape);
    }

    public void setDebugMode(boolean debugMode) {
        AppConfig.getInstance().setDebugMode(debugMode);
    }
}
