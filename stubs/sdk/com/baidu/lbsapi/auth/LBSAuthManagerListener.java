// Stand-in for the Baidu LBS auth SDK's LBSAuthManagerListener: told the outcome of the key check
// (0 = passed) when the navigation engine starts.
package com.baidu.lbsapi.auth;

public interface LBSAuthManagerListener {
    void onAuthResult(int status, String message);
}
