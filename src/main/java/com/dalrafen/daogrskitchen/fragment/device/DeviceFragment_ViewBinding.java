/*
 * Connects DeviceFragment to its layout. The constructor assigns fourteen views from the source
 * view to the fragment's fields and sends clicks on seven of them to the fragment's single
 * onClick, which tells them apart by view. The seven clickable views are also kept here so that
 * unbind can remove their listeners. unbind then nulls every field and can run only once.
 */
package com.dalrafen.daogrskitchen.fragment.device;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.dalrafen.daogrskitchen.R;
import com.dalrafen.daogrskitchen.view.CommunityWebView;
import com.scwang.smart.refresh.layout.api.RefreshLayout;
import com.zhy.autolayout.AutoRelativeLayout;

public class DeviceFragment_ViewBinding<T extends DeviceFragment> implements Unbinder {
    protected T target;

    /**
     * Each of these seven references exists only so that unbind can detach that view's click
     * listener.
     */
    private View viewMore;

    private View viewBack;

    private View viewSet;

    private View viewScan;

    private View viewMoreChoice;

    private View viewShare;

    private View viewSearchButton;

    @UiThread
    public DeviceFragment_ViewBinding(final T target, View source) {
        this.target = target;

        // Looked up by ID in the source view; a missing view or one of another type throws, and
        // the error names the field given here.
        target.acpSearchTitleEt = Utils.findRequiredViewAsType(source, R.id.id_device_acp_search, "field 'acpSearchTitleEt'", EditText.class);
        View view;
        // Found as a plain View first because it serves both as a field and as a click source;
        // castView then checks its type.
        view = Utils.findRequiredView(source, R.id.id_device_searchButton, "field 'buttonSearch' and method 'onClick'");
        target.buttonSearch = Utils.castView(view, R.id.id_device_searchButton, "field 'buttonSearch'", Button.class);
        viewSearchButton = view;
        // Every clickable view funnels into the same onClick, so that method must branch on the
        // view's ID.
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.onClick(v);
            }
        });
        // Plain field bindings like this one only fill the fragment's field and attach no
        // listener.
        target.toplayout = Utils.findRequiredViewAsType(source, R.id.id_device_toplayout_old, "field 'toplayout'", AutoRelativeLayout.class);
        target.titleTv = Utils.findRequiredViewAsType(source, R.id.id_device_title, "field 'titleTv'", TextView.class);
        view = Utils.findRequiredView(source, R.id.id_device_scan, "field 'scanImg' and method 'onClick'");
        target.scanImg = Utils.castView(view, R.id.id_device_scan, "field 'scanImg'", ImageView.class);
        viewScan = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.onClick(v);
            }
        });
        view = Utils.findRequiredView(source, R.id.id_device_set, "field 'setImg' and method 'onClick'");
        target.setImg = Utils.castView(view, R.id.id_device_set, "field 'setImg'", ImageView.class);
        viewSet = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.onClick(v);
            }
        });
        view = Utils.findRequiredView(source, R.id.id_device_back, "field 'backImg' and method 'onClick'");
        target.backImg = Utils.castView(view, R.id.id_device_back, "field 'backImg'", ImageView.class);
        viewBack = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.onClick(v);
            }
        });
        view = Utils.findRequiredView(source, R.id.id_device_more, "field 'moreImg' and method 'onClick'");
        target.moreImg = Utils.castView(view, R.id.id_device_more, "field 'moreImg'", ImageView.class);
        viewMore = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.onClick(v);
            }
        });
        // The web view and refresh layout are needed by the fragment to show and reload its page.
        target.mWebView = Utils.findRequiredViewAsType(source, R.id.id_cw_community_fragment_webview, "field 'mWebView'", CommunityWebView.class);
        target.mSwipeRefresh = Utils.findRequiredViewAsType(source, R.id.id_srl_community_fragment_refresh, "field 'mSwipeRefresh'", RefreshLayout.class);
        view = Utils.findRequiredView(source, R.id.id_device_morechoice, "field 'iMMoreChoice' and method 'onClick'");
        target.iMMoreChoice = Utils.castView(view, R.id.id_device_morechoice, "field 'iMMoreChoice'", ImageView.class);
        viewMoreChoice = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.onClick(v);
            }
        });
        // Bound without a click listener, unlike the image views around it.
        target.iMClose = Utils.findRequiredViewAsType(source, R.id.id_device_close, "field 'iMClose'", ImageView.class);
        view = Utils.findRequiredView(source, R.id.id_device_sharenew, "field 'shareImg' and method 'onClick'");
        target.shareImg = Utils.castView(view, R.id.id_device_sharenew, "field 'shareImg'", ImageView.class);
        viewShare = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.onClick(v);
            }
        });
        target.textViewGuide = Utils.findRequiredViewAsType(source, R.id.device_bottom_guidetext, "field 'textViewGuide'", TextView.class);
    }

    @Override
    @CallSuper
    public void unbind() {
        T target = this.target;
        // Nulling target at the end makes any later unbind call throw IllegalStateException.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");

        // Fields are cleared so that the fragment keeps no references to destroyed views.
        target.acpSearchTitleEt = null;
        target.buttonSearch = null;
        target.toplayout = null;
        target.titleTv = null;
        target.scanImg = null;
        target.setImg = null;
        target.backImg = null;
        target.moreImg = null;
        target.mWebView = null;
        target.mSwipeRefresh = null;
        target.iMMoreChoice = null;
        target.iMClose = null;
        target.shareImg = null;
        target.textViewGuide = null;

        // Each stored clickable view has its listener removed before its reference is dropped.
        viewSearchButton.setOnClickListener(null);
        viewSearchButton = null;
        viewScan.setOnClickListener(null);
        viewScan = null;
        viewSet.setOnClickListener(null);
        viewSet = null;
        viewBack.setOnClickListener(null);
        viewBack = null;
        viewMore.setOnClickListener(null);
        viewMore = null;
        viewMoreChoice.setOnClickListener(null);
        viewMoreChoice = null;
        viewShare.setOnClickListener(null);
        viewShare = null;

        this.target = null;
    }
}
