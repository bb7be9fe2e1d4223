// Stand-in for RxVolley's callback (com.kymjs.rxvolley), see RxVolley. Every method runs on the main thread.
package com.kymjs.rxvolley.client;

public abstract class HttpCallback {
    public void onPreStart() {
    }

    public void onSuccess(String body) {
    }

    public void onFailure(int errorNo, String strMsg) {
    }

    public void onFinish() {
    }
}
