// Stand-in for the WeChat OpenSDK's ConstantsAPI: the command type of a payment.
package com.tencent.mm.opensdk.constants;

public interface ConstantsAPI {
    int COMMAND_PAY_BY_WX = 5;
}
