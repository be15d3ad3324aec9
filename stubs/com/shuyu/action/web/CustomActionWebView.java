package com.shuyu.action.web;

import android.content.Context;
import android.graphics.Rect;
import android.util.AttributeSet;
import android.view.ActionMode;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.webkit.JavascriptInterface;
import android.webkit.WebView;

import org.json.JSONObject;

import java.util.ArrayList;
import java.util.List;

/**
 * Stand-in for CustomActionWebView (not served here): a WebView whose text-selection menu offers the
 * given actions instead of the system ones. Choosing one asks the page (through the script that
 * linkJSInterface puts in it) for the selected text and reports the action's title with that text.
 */
public class CustomActionWebView extends WebView {
    private List<String> actions = new ArrayList<>();
    private a_2 listener;

    public CustomActionWebView(Context context) {
        this(context, null);
    }

    public CustomActionWebView(Context context, AttributeSet attrs) {
        super(context, attrs);
        addJavascriptInterface(new Bridge(), "JSInterface");
    }

    public void setActionList(List<String> actions) {
        this.actions = actions;
    }

    public void setActionSelectListener(a_2 listener) {
        this.listener = listener;
    }

    /** Puts the function that hands the page's selection back to the app into the loaded page. */
    public void linkJSInterface() {
        evaluateJavascript("function getSelectedData(title){"
                + "JSInterface.callback(window.getSelection().toString(), title);}", null);
    }

    @Override
    public ActionMode startActionMode(ActionMode.Callback callback) {
        return super.startActionMode(new Actions(callback));
    }

    @Override
    public ActionMode startActionMode(ActionMode.Callback callback, int type) {
        return super.startActionMode(new Actions(callback), type);
    }

    private class Actions extends ActionMode.Callback2 {
        private final ActionMode.Callback system;

        Actions(ActionMode.Callback system) {
            this.system = system;
        }

        @Override
        public boolean onCreateActionMode(ActionMode mode, Menu menu) {
            system.onCreateActionMode(mode, menu);
            menu.clear();
            for (int i = 0; i < actions.size(); i++) menu.add(0, i, i, actions.get(i));
            return true;
        }

        @Override
        public boolean onPrepareActionMode(ActionMode mode, Menu menu) {
            return true;
        }

        @Override
        public boolean onActionItemClicked(ActionMode mode, MenuItem item) {
            evaluateJavascript("getSelectedData(" + JSONObject.quote(item.getTitle().toString()) + ")", null);
            mode.finish();
            return true;
        }

        @Override
        public void onDestroyActionMode(ActionMode mode) {
            system.onDestroyActionMode(mode);
        }

        @Override
        public void onGetContentRect(ActionMode mode, View view, Rect outRect) {
            if (system instanceof ActionMode.Callback2) ((ActionMode.Callback2) system).onGetContentRect(mode, view, outRect);
            else super.onGetContentRect(mode, view, outRect);
        }
    }

    private class Bridge {
        @JavascriptInterface
        public void callback(final String text, final String title) {
            post(new Runnable() {
                @Override
                public void run() {
                    if (listener != null) listener.a(title, text);
                }
            });
        }
    }
}
