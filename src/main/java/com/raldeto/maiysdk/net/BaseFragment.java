/*
 * Base for fragments that defer loading their data: initData runs once per created view, and only
 * after onCreateView has marked the view prepared and the fragment is visible. Visibility arrives
 * by three paths: the hint and hidden state read in onCreateView, setUserVisibleHint from a pager,
 * and onHiddenChanged from hide/show transactions. Each path sets isVisible and then calls
 * onVisible, which calls lazyLoad. Subclasses supply the view through initView and the loading
 * through initData, and may override onVisible or onInvisible.
 */
package com.raldeto.maiysdk.net;

import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.fragment.app.Fragment;

public abstract class BaseFragment extends Fragment {
    //    做fragment懒加载的 判断条件
    public boolean isVisible;
    /**
     * Set back to true on each onCreateView, so a view that is created again loads its data again.
     */
    public boolean isFirstLoad = true;
    /**
     * A visibility change that comes before onCreateView cannot load data, because this is still
     * false; the lazyLoad call at the end of onCreateView catches up.
     */
    public boolean isPrepared;

    protected LayoutInflater inflater;
    /**
     * fragment标题
     */
    protected String fragmentTitle;

    protected final String TAG = getClass().getSimpleName();

    /**
     * fragment标题
     */
    public String getTitle() {
        // Returns "" rather than null when no title has been set.
        return TextUtils.isEmpty(fragmentTitle) ? "" : fragmentTitle;
    }



    /**
     * 初始化View
     */
    protected abstract View initView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState);

    protected abstract void initData();

    protected void onVisible(){
        lazyLoad();
    }
    protected void onInvisible(){}
    /**
     * 延迟加载Fragment内容，需同时满足：
     * isPrepared; // 标志位，View已经初始化完成。
     * isVisible; //fragment是否可见
     * isFirstLoad; //是否第一次加载
     */
    protected void lazyLoad(){
        if(isPrepared && isVisible && isFirstLoad){
            // Cleared before initData, so later show or hint calls skip loading until a new view
            // is created.
            isFirstLoad = false;
            initData();
        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // initView runs before the flags are set, so the view exists by the time lazyLoad can call
        // initData.
        View view = initView(inflater,container,savedInstanceState);
        this.inflater = inflater;
        isFirstLoad = true;
        isPrepared = true;
        // A fragment added by a plain transaction gets no hint or hide/show call, yet is visible.
        isVisible = getUserVisibleHint() && !isHidden();
        lazyLoad();
        return view;
    }

    /**
     * 在Fragment中实现setUserVisibleHint方法,viewPager和fragment结合使用的时候，
     * 使用setUserVisibleHint可以判断fragment的可见性
     */
    @Override
    public void setUserVisibleHint(boolean isVisibleToUser) {
        super.setUserVisibleHint(isVisibleToUser);
        // Each visible hint calls onVisible again, but the isFirstLoad check in lazyLoad keeps
        // initData to one call.
        if (getUserVisibleHint()) {
            isVisible = true;
            onVisible();
        } else {
            isVisible = false;
            onInvisible();
        }
    }


    /**
     * onHiddenChanged(boolean hidden)，此方法是在FragmentTranscation hide或者show时会触发
     */
    @Override
    public void onHiddenChanged(boolean hidden) {
        super.onHiddenChanged(hidden);
        // Showing a hidden fragment takes the same path as a visible hint. Repeated show/hide
        // calls reach onVisible and onInvisible each time.
        if(!hidden){
            isVisible = true;
            onVisible();
        } else{
            isVisible = false;
            onInvisible();
        }
    }


    /**
     * 设置标题
     */
    public void setTitle(String title) {
        this.fragmentTitle = title;
    }

    /**
     * Returns false for a null context or when there is no active network; otherwise it returns
     * the active network's isAvailable.
     */
    public boolean isNetworkConnected(Context context) {
        if (context != null) {
            ConnectivityManager mConnectivityManager = (ConnectivityManager) context
                    .getSystemService(Context.CONNECTIVITY_SERVICE);
            NetworkInfo mNetworkInfo = mConnectivityManager.getActiveNetworkInfo();
            if (mNetworkInfo != null) {
                return mNetworkInfo.isAvailable();
            }
        }
        return false;
    }


}
