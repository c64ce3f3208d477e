// Stand-in for the WeChat OpenSDK's BaseResp: WeChat's answer, with its error code and text.
package com.tencent.mm.opensdk.modelbase;

public abstract class BaseResp {
    public int errCode;
    public String errStr;

    public abstract int getType();
}
