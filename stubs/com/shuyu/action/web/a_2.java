package com.shuyu.action.web;

/**
 * Stand-in for CustomActionWebView's ActionSelectListener (not served here), under the name the code
 * calls.
 */
public interface a_2 {
    /** onClick: the chosen action's title and the text selected in the page. */
    void a(String title, String selectText);
}
