package billing;

/**
 * Stand-in for the payment service (果核 account and WeChat pay), which can't be had here.
 * It takes the order and always answers that it was not paid, so nothing is ever bought.
 */
public class PayService {
    public static final String GUOKE = "guoke";
    public static final String WECHAT = "wechat";

    /**
     * @return whether the order was paid
     */
    public static boolean pay(String payType, String orderCode, String amount) {
        return false;
    }
}
