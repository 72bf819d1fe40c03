/*
 * Groups the EventBus payloads for the service agreement and version checks. Each nested class
 * holds one string that cannot change after construction. Subscribers choose among them by
 * parameter type, as HMUpdateTipActivity does for sendUpdateTip.
 */
package com.melnetor.e.mian.hm.event;

/**
 * EventBus 事件：服务协议与版本更新
 */
public class InitSwitchEvent {

    public static class serviceProtocolSuccess {
        private final String mServiceContent;

        public serviceProtocolSuccess(String serviceContent) {
            mServiceContent = serviceContent;
        }

        public String getmServiceContent() {
            return mServiceContent;
        }
    }

    public static class serviceProtocolFail {
        private final String mErrorMessage;

        public serviceProtocolFail(String errorMessage) {
            mErrorMessage = errorMessage;
        }

        public String getmErrorMessage() {
            return mErrorMessage;
        }
    }

    public static class sendUpdateTip {
        private final String mUpdateTip;

        public sendUpdateTip(String updateTip) {
            mUpdateTip = updateTip;
        }

        public String getmUpdateTip() {
            return mUpdateTip;
        }
    }
}
