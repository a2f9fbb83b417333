/* Stand-in for the iFlytek speech SDK (com.iflytek.cloud), which no registry serves: told how a recogniser's set-up went. */
package com.iflytek.cloud;

public interface InitListener {
    void onInit(int code);
}
