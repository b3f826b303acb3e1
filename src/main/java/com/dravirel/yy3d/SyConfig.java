/*
 * Static settings read by SDKDelegate: the other-pay channel id, the amount-to-SKU table used when
 * a pay request has no product id, and a pre-order SKU.
 */
package com.dravirel.yy3d;

public class SyConfig {

    public static String channel="yy3d_eyou_en";
    /**
     * Each row is {amount text, SKU}; the first column must equal sdkPay's formatted amount
     * exactly, and the first matching row wins.
     */
    public static String[][] appstore_ids= {
            {"0.99","com.engame.starlightisle.099"},
            {"4.99","com.engame.starlightisle.499"},
            {"14.99","com.engame.starlightisle.1499"},
            {"29.99","com.engame.starlightisle.2999"},
            {"39.99","com.engame.starlightisle.3999"},
            {"49.99","com.engame.starlightisle.4999"},
            {"99.99","com.engame.starlightisle.9999"},
            {"2.99","com.engame.starlightisle.299"},
            {"1.99","com.engame.starlightisle.199"},
            {"3.99","com.engame.starlightisle.399"},
            {"5.99","com.engame.starlightisle.599"},
            {"6.99","com.engame.starlightisle.699"},
            {"7.99","com.engame.starlightisle.799"},
            {"8.99","com.engame.starlightisle.899"},
            {"9.99","com.engame.starlightisle.999"},
            {"10.99","com.engame.starlightisle.1099"},
            {"19.99","com.engame.starlightisle.1999"},
            {"59.99","com.engame.starlightisle.5999"},
            {"69.99","com.engame.starlightisle.6999"},
            {"79.99","com.engame.starlightisle.7999"},
            {"89.99","com.engame.starlightisle.8999"}
    };
    /**
     * As set here it is non-empty, so every type "103" report starts a pre-order payment.
     */
    public static String googlePrewardSku="com.eyougame.starlightisle.en.pre";
}
