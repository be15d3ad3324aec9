package cn.jiguang.verifysdk.api;

/**
 * Stand-in for JVerification's login callback (the Jiguang SDK is not served here): code 6000 with
 * the loginToken as content, or a failure code with its reason.
 */
public interface VerifyListener {
    void onResult(int code, String content, String operator);
}
