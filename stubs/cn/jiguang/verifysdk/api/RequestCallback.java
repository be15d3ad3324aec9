package cn.jiguang.verifysdk.api;

/**
 * Stand-in for JVerification's callback (the Jiguang SDK is not served here).
 */
public interface RequestCallback<T> {
    void onResult(int code, T result);
}
