package com.lanvotec.sdk;

/**
 * One in-app purchase order as the game hands it in and as the local order store keeps it.
 */
public class Order {
    public String productId;
    public String user = "";
    public String devParams = "";
    public String serverName = "";
    public String devOrderCode;
    /**
     * Empty until the purchase succeeds; after that it holds the purchase's receipt.
     */
    public String token = "";//购买成功后的凭证
    public long addtime = 0;
}
