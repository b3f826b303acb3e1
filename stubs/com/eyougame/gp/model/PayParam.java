/* Stand-in for the publisher's SDK (see EyouSDK): what a payment carries. */
package com.eyougame.gp.model;

public class PayParam {
    public String serverId;
    public String roleid;
    public String sdkuid;
    public String product;
    public String amount;
    public String googleSku;
    public String cpOrderId;
    public String ctext;
}
