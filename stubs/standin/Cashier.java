// Stand-in for the payment apps (WeChat Pay, Alipay) that the Maiy cashier hands an order to, a
// billing service that is not rebuilt here. Nobody pays on this host: every order is answered unpaid.
package standin;

import android.app.Activity;

public class Cashier {
    public interface Result {
        void unpaid(int code, String msg);
    }

    public static void pay(Activity activity, String orderId, final Result result) {
        activity.runOnUiThread(() -> result.unpaid(-1, "订单 " + orderId + " 未支付"));
    }
}
