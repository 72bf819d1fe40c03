/*
 * Stand-in for the WeChat open SDK's request base class (no registry serves the SDK): a request
 * says whether its own fields are complete.
 */
package com.tencent.mm.opensdk.modelbase;

public abstract class BaseReq {
    public abstract boolean checkArgs();
}
