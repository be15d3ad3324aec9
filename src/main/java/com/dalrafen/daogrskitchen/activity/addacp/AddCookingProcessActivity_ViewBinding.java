/*
 * Connects the views of the layout under a given root to fields of an AddCookingProcessActivity
 * and sends all their clicks to its single onViewClick handler. The constructor looks up each id,
 * checks the view's class and assigns it to the matching activity field, failing at once if an id
 * is absent or of the wrong type. For the seventeen clickable views it also keeps its own
 * reference and installs a debouncing listener. unbind reverses this: it nulls every assigned
 * activity field, detaches each listener and drops the activity reference, so it is called once
 * after construction, and a second call throws.
 */
package com.dalrafen.daogrskitchen.activity.addacp;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.support.constraint.ConstraintLayout;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.dalrafen.daogrskitchen.R;
import com.makeramen.roundedimageview.RoundedImageView;

/**
 * Generic in T so a subclass of AddCookingProcessActivity can be bound while the same field
 * assignments apply; every field written here is set directly, so it must be visible to this
 * class, which shares the activity's package.
 */
public class AddCookingProcessActivity_ViewBinding<T extends AddCookingProcessActivity> implements Unbinder {
    /**
     * Holds the bound activity until unbind sets it to null, which is how unbind detects a
     * repeated call; it is protected so a subclass binding can reach it.
     */
    protected T target;

    /**
     * These seventeen fields keep the clickable views found in the constructor so that unbind can
     * remove their listeners; unbind nulls the activity fields that point at the same views first,
     * so these copies are the only way left to reach the views at that point.
     */
    private View viewDeviceTypeLayout;
    private View viewDeviceModeLayout;
    private View viewTimeLineLayout;
    private View viewCookbookImage;
    private View viewCookbookTitle;
    private View viewCookbookChange;
    private View viewMasterAcpCreate;
    private View viewTopBack;
    private View viewTextView28;
    private View viewAdapt;
    private View viewTimeLineShow;
    private View viewTextView18;
    private View viewCheckButton;
    private View viewGotoCreate;
    private View viewUnbindCb;
    private View viewPushButton;
    private View viewTimelineAddItem;

    /**
     * Must run on the main thread, with target being the activity whose fields are filled and
     * source the root that contains every listed id. Lookups run top to bottom, so a missing id
     * aborts construction partway, and the activity keeps the fields and listeners already set
     * before it.
     */
    @UiThread
    public AddCookingProcessActivity_ViewBinding(final T target, View source) {
        // Stored first so unbind can reach the activity later; the listeners below capture the
        // final parameter instead of this field.
        this.target = target;

        // Scratch reference reused for each view that needs both a field and a listener, so one
        // lookup result is cast, remembered and given a listener without a second search.
        View view;
        // The description string only appears in the exception text when the id is not found; for
        // example, a layout without add_cp_devicetype_layout makes construction throw with a
        // message naming field 'deviceTypeLayout' and method 'onViewClick'.
        view = Utils.findRequiredView(source, R.id.add_cp_devicetype_layout, "field 'deviceTypeLayout' and method 'onViewClick'");
        // castView checks the found view against ConstraintLayout and throws if it is another
        // class, so changing this element's type in the layout means changing the activity field
        // and this class argument together.
        target.deviceTypeLayout = Utils.castView(view, R.id.add_cp_devicetype_layout, "field 'deviceTypeLayout'", ConstraintLayout.class);
        viewDeviceTypeLayout = view;
        // Butter Knife's debouncing listener shares one enabled flag across all its instances and
        // re-enables it by posting to the main thread. A second click that arrives from any bound
        // view before that post runs is dropped, so a fast double tap on one button gives one
        // onViewClick call, not two.
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                // Every clickable view here calls the same handler and passes itself as the
                // argument, so onViewClick can only tell the sources apart from v, for example by
                // its id.
                target.onViewClick(v);
            }
        });
        // Views with no click binding are found and type-checked in one call;
        // findRequiredViewAsType throws in the same cases as the two-step path when the id is
        // absent or the class differs.
        target.mCommandLayoutSingle = Utils.findRequiredViewAsType(source, R.id.add_cp_commandlayoutsingle, "field 'mCommandLayoutSingle'", LinearLayout.class);
        target.mCommandLayoutmwmw = Utils.findRequiredViewAsType(source, R.id.add_cp_commandlayoutmwmw, "field 'mCommandLayoutmwmw'", LinearLayout.class);
        target.mTVtemperaturemwmw = Utils.findRequiredViewAsType(source, R.id.add_cp_temperature_mwmw, "field 'mTVtemperaturemwmw'", TextView.class);
        target.mETtimemwmw = Utils.findRequiredViewAsType(source, R.id.add_cp_time_mwmw, "field 'mETtimemwmw'", EditText.class);
        // In this group and the three-step group at add_cp_commandlayoutmw_threemode, the first
        // temperature view is bound as a TextView, the second and third as EditText, and every
        // time view as an EditText. The layout elements must be instances of these classes, or
        // construction throws.
        target.mCommandLayoutmwtwomode = Utils.findRequiredViewAsType(source, R.id.add_cp_commandlayoutmw_twomode, "field 'mCommandLayoutmwtwomode'", LinearLayout.class);
        target.mTVmwtwomode1 = Utils.findRequiredViewAsType(source, R.id.add_cp_commandlayoutmw_twomode_mode1, "field 'mTVmwtwomode1'", TextView.class);
        target.mTVtemperaturemwtwo1 = Utils.findRequiredViewAsType(source, R.id.add_cp_temperature_mwm_twomode_1, "field 'mTVtemperaturemwtwo1'", TextView.class);
        target.mETtimemwtwo1 = Utils.findRequiredViewAsType(source, R.id.add_cp_time_mwm_twomode_1, "field 'mETtimemwtwo1'", EditText.class);
        target.mTVmwtwomode2 = Utils.findRequiredViewAsType(source, R.id.add_cp_commandlayoutmw_twomode_mode2, "field 'mTVmwtwomode2'", TextView.class);
        target.mETtemperaturemwtwo2 = Utils.findRequiredViewAsType(source, R.id.add_cp_temperature_mwm_twomode_2, "field 'mETtemperaturemwtwo2'", EditText.class);
        target.mETtimemwtwo2 = Utils.findRequiredViewAsType(source, R.id.add_cp_time_mwm_twomode_2, "field 'mETtimemwtwo2'", EditText.class);
        target.mCommandLayoutmwthreemode = Utils.findRequiredViewAsType(source, R.id.add_cp_commandlayoutmw_threemode, "field 'mCommandLayoutmwthreemode'", LinearLayout.class);
        target.mTVmwthreemode1 = Utils.findRequiredViewAsType(source, R.id.add_cp_commandlayoutmw_threemode_mode1, "field 'mTVmwthreemode1'", TextView.class);
        target.mTVtemperaturemwthree1 = Utils.findRequiredViewAsType(source, R.id.add_cp_temperature_mwm_threemode_1, "field 'mTVtemperaturemwthree1'", TextView.class);
        target.mETtimemwthree1 = Utils.findRequiredViewAsType(source, R.id.add_cp_time_mwm_threemode_1, "field 'mETtimemwthree1'", EditText.class);
        target.mTVmwthreemode2 = Utils.findRequiredViewAsType(source, R.id.add_cp_commandlayoutmw_threemode_mode2, "field 'mTVmwthreemode2'", TextView.class);
        target.mETtemperaturemwthree2 = Utils.findRequiredViewAsType(source, R.id.add_cp_temperature_mwm_threemode_2, "field 'mETtemperaturemwthree2'", EditText.class);
        target.mETtimemwthree2 = Utils.findRequiredViewAsType(source, R.id.add_cp_time_mwm_threemode_2, "field 'mETtimemwthree2'", EditText.class);
        target.mTVmwthreemode3 = Utils.findRequiredViewAsType(source, R.id.add_cp_commandlayoutmw_threemode_mode3, "field 'mTVmwthreemode3'", TextView.class);
        target.mETtemperaturemwthree3 = Utils.findRequiredViewAsType(source, R.id.add_cp_temperature_mwm_threemode_3, "field 'mETtemperaturemwthree3'", EditText.class);
        target.mETtimemwthree3 = Utils.findRequiredViewAsType(source, R.id.add_cp_time_mwm_threemode_3, "field 'mETtimemwthree3'", EditText.class);
        // Same steps as the device type layout: a required lookup, a cast, a reference kept for
        // unbind, then a listener that forwards to onViewClick.
        view = Utils.findRequiredView(source, R.id.add_cp_devicemode_layout, "field 'deviceModeLayout' and method 'onViewClick'");
        target.deviceModeLayout = Utils.castView(view, R.id.add_cp_devicemode_layout, "field 'deviceModeLayout'", ConstraintLayout.class);
        viewDeviceModeLayout = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.onViewClick(v);
            }
        });
        view = Utils.findRequiredView(source, R.id.add_cp_timelinelayout, "field 'timeLineLayout' and method 'onViewClick'");
        target.timeLineLayout = Utils.castView(view, R.id.add_cp_timelinelayout, "field 'timeLineLayout'", ConstraintLayout.class);
        viewTimeLineLayout = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.onViewClick(v);
            }
        });
        // addCookbookLinklayout gets no listener of its own; only the add_cookbook views bound
        // with onViewClick below react to clicks.
        target.addCookbookLinklayout = Utils.findRequiredViewAsType(source, R.id.add_cookbook_linklayout, "field 'addCookbookLinklayout'", ConstraintLayout.class);
        // Bound as a plain View with no cast, so an element of any class with this id is accepted.
        target.view = Utils.findRequiredView(source, R.id.view, "field 'view'");
        view = Utils.findRequiredView(source, R.id.add_cookbook_cookbookimage, "field 'addCookbookCookbookimage' and method 'onViewClick'");
        target.addCookbookCookbookimage = Utils.castView(view, R.id.add_cookbook_cookbookimage, "field 'addCookbookCookbookimage'", RoundedImageView.class);
        viewCookbookImage = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.onViewClick(v);
            }
        });
        view = Utils.findRequiredView(source, R.id.add_cookbook_cookbooktitle, "field 'addCookbookCookbooktitle' and method 'onViewClick'");
        target.addCookbookCookbooktitle = Utils.castView(view, R.id.add_cookbook_cookbooktitle, "field 'addCookbookCookbooktitle'", TextView.class);
        viewCookbookTitle = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.onViewClick(v);
            }
        });
        target.addCookbookCookbookcreatetime = Utils.findRequiredViewAsType(source, R.id.add_cookbook_cookbookcreatetime, "field 'addCookbookCookbookcreatetime'", TextView.class);
        view = Utils.findRequiredView(source, R.id.add_cookbook_cookbookchange, "field 'addCookbookCookbookchange' and method 'onViewClick'");
        target.addCookbookCookbookchange = Utils.castView(view, R.id.add_cookbook_cookbookchange, "field 'addCookbookCookbookchange'", TextView.class);
        viewCookbookChange = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.onViewClick(v);
            }
        });
        view = Utils.findRequiredView(source, R.id.tv_master_acpcreate, "field 'tvGotoMasterAcpCreate' and method 'onViewClick'");
        target.tvGotoMasterAcpCreate = Utils.castView(view, R.id.tv_master_acpcreate, "field 'tvGotoMasterAcpCreate'", TextView.class);
        viewMasterAcpCreate = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.onViewClick(v);
            }
        });
        // deviceOnShow and modeOnShow only get fields; unlike the device type and mode layouts,
        // they get no listener.
        target.deviceOnShow = Utils.findRequiredViewAsType(source, R.id.add_cp_devicetype_deviceonshow, "field 'deviceOnShow'", TextView.class);
        target.modeOnShow = Utils.findRequiredViewAsType(source, R.id.add_cp_deviceMode_modeonshow, "field 'modeOnShow'", TextView.class);
        view = Utils.findRequiredView(source, R.id.add_cp_back, "field 'topBack' and method 'onViewClick'");
        target.topBack = Utils.castView(view, R.id.add_cp_back, "field 'topBack'", ImageView.class);
        viewTopBack = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.onViewClick(v);
            }
        });
        target.acp_temperature = Utils.findRequiredViewAsType(source, R.id.add_cp_temperature, "field 'acp_temperature'", EditText.class);
        target.acp_time = Utils.findRequiredViewAsType(source, R.id.add_cp_time, "field 'acp_time'", EditText.class);
        view = Utils.findRequiredView(source, R.id.textView28, "field 'textView28' and method 'onViewClick'");
        target.textView28 = Utils.castView(view, R.id.textView28, "field 'textView28'", TextView.class);
        viewTextView28 = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.onViewClick(v);
            }
        });
        target.constraintLayout = Utils.findRequiredViewAsType(source, R.id.add_cp_topLayout, "field 'constraintLayout'", ConstraintLayout.class);
        view = Utils.findRequiredView(source, R.id.add_cp_adapt, "field 'tvAdapt' and method 'onViewClick'");
        target.tvAdapt = Utils.castView(view, R.id.add_cp_adapt, "field 'tvAdapt'", TextView.class);
        viewAdapt = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.onViewClick(v);
            }
        });
        // The numbered text and image views from here on are bound only so the activity can reach
        // them; dropping any of them from the layout still makes construction fail, since every
        // lookup in this class is required.
        target.textView7 = Utils.findRequiredViewAsType(source, R.id.textView7, "field 'textView7'", TextView.class);
        target.textView10 = Utils.findRequiredViewAsType(source, R.id.textView10, "field 'textView10'", TextView.class);
        target.addCpEdittitle = Utils.findRequiredViewAsType(source, R.id.add_cp_edittitle, "field 'addCpEdittitle'", EditText.class);
        target.textView11 = Utils.findRequiredViewAsType(source, R.id.textView11, "field 'textView11'", TextView.class);
        target.addCpEditfoodmaterial = Utils.findRequiredViewAsType(source, R.id.add_cp_editfoodmaterial, "field 'addCpEditfoodmaterial'", EditText.class);
        target.textView12 = Utils.findRequiredViewAsType(source, R.id.textView12, "field 'textView12'", TextView.class);
        target.imageView5 = Utils.findRequiredViewAsType(source, R.id.imageView5, "field 'imageView5'", ImageView.class);
        target.textView13 = Utils.findRequiredViewAsType(source, R.id.textView13, "field 'textView13'", TextView.class);
        target.imageView6 = Utils.findRequiredViewAsType(source, R.id.imageView6, "field 'imageView6'", ImageView.class);
        target.textView14 = Utils.findRequiredViewAsType(source, R.id.textView14, "field 'textView14'", TextView.class);
        target.textView15 = Utils.findRequiredViewAsType(source, R.id.textView15, "field 'textView15'", TextView.class);
        target.textView16 = Utils.findRequiredViewAsType(source, R.id.textView16, "field 'textView16'", TextView.class);
        target.addCpWeight = Utils.findRequiredViewAsType(source, R.id.add_cp_weight, "field 'addCpWeight'", EditText.class);
        target.textView17 = Utils.findRequiredViewAsType(source, R.id.textView17, "field 'textView17'", TextView.class);
        // This image, the add-item image at the end and the timeLineLayout container bound earlier
        // are all clickable and all forward to onViewClick.
        view = Utils.findRequiredView(source, R.id.acp_timeline_imageview_show, "field 'iVAddTimeLineShow' and method 'onViewClick'");
        target.iVAddTimeLineShow = Utils.castView(view, R.id.acp_timeline_imageview_show, "field 'iVAddTimeLineShow'", ImageView.class);
        viewTimeLineShow = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.onViewClick(v);
            }
        });
        view = Utils.findRequiredView(source, R.id.textView18, "field 'textView18' and method 'onViewClick'");
        target.textView18 = Utils.castView(view, R.id.textView18, "field 'textView18'", TextView.class);
        viewTextView18 = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.onViewClick(v);
            }
        });
        target.addCpTips = Utils.findRequiredViewAsType(source, R.id.add_cp_tips, "field 'addCpTips'", EditText.class);
        target.textView21 = Utils.findRequiredViewAsType(source, R.id.textView21, "field 'textView21'", TextView.class);
        target.textView23 = Utils.findRequiredViewAsType(source, R.id.textView23, "field 'textView23'", TextView.class);
        target.addCpLink = Utils.findRequiredViewAsType(source, R.id.add_cp_link, "field 'addCpLink'", EditText.class);
        // The check button and the push button are the only views cast to Button; replacing either
        // in the layout with another widget class makes construction throw.
        view = Utils.findRequiredView(source, R.id.add_cp_checkbutton, "field 'addCpCheckbutton' and method 'onViewClick'");
        target.addCpCheckbutton = Utils.castView(view, R.id.add_cp_checkbutton, "field 'addCpCheckbutton'", Button.class);
        viewCheckButton = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.onViewClick(v);
            }
        });
        view = Utils.findRequiredView(source, R.id.add_cp_gotocreate, "field 'addCpGotocreate' and method 'onViewClick'");
        target.addCpGotocreate = Utils.castView(view, R.id.add_cp_gotocreate, "field 'addCpGotocreate'", TextView.class);
        viewGotoCreate = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.onViewClick(v);
            }
        });
        view = Utils.findRequiredView(source, R.id.add_cookbook_unbindcb, "field 'addCpunbindcb' and method 'onViewClick'");
        target.addCpunbindcb = Utils.castView(view, R.id.add_cookbook_unbindcb, "field 'addCpunbindcb'", TextView.class);
        viewUnbindCb = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.onViewClick(v);
            }
        });
        target.linearLayout = Utils.findRequiredViewAsType(source, R.id.linearLayout, "field 'linearLayout'", LinearLayout.class);
        view = Utils.findRequiredView(source, R.id.add_cp_pushbutton, "field 'addCpPushbutton' and method 'onViewClick'");
        target.addCpPushbutton = Utils.castView(view, R.id.add_cp_pushbutton, "field 'addCpPushbutton'", Button.class);
        viewPushButton = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.onViewClick(v);
            }
        });
        target.addCpCookexample = Utils.findRequiredViewAsType(source, R.id.add_cp_cookexample, "field 'addCpCookexample'", TextView.class);
        target.acpTimelineParentlayout = Utils.findRequiredViewAsType(source, R.id.acp_timeline_parentlayout, "field 'acpTimelineParentlayout'", LinearLayout.class);
        // This is the last click binding; the timeline parent and outer layouts around it are
        // bound without listeners.
        view = Utils.findRequiredView(source, R.id.acp_timeline_additem, "field 'acpTimelineAdditem' and method 'onViewClick'");
        target.acpTimelineAdditem = Utils.castView(view, R.id.acp_timeline_additem, "field 'acpTimelineAdditem'", ImageView.class);
        viewTimelineAddItem = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.onViewClick(v);
            }
        });
        // This is the final lookup. If any lookup above threw, no binding object exists to unbind,
        // and the activity keeps whatever fields had been set up to that point.
        target.acpTimelineOutlayout = Utils.findRequiredViewAsType(source, R.id.acp_timeline_outlayout, "field 'acpTimelineOutlayout'", LinearLayout.class);
    }

    /**
     * Releases everything the constructor set up, and subclasses overriding it must call this
     * implementation. After it returns, the binding object holds no views and no activity.
     */
    @Override
    @CallSuper
    public void unbind() {
        // Copied to a local so the null check and the field clearing below work on the same
        // reference.
        T target = this.target;
        // A null target means unbind has already run, so a second call throws instead of silently
        // doing nothing; each binding supports exactly one unbind.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");

        // Nulls every activity field the constructor assigned, in the order they were bound, so
        // after unbind the activity sees null in all of them, and its code that runs later must
        // allow for that.
        target.deviceTypeLayout = null;
        target.mCommandLayoutSingle = null;
        target.mCommandLayoutmwmw = null;
        target.mTVtemperaturemwmw = null;
        target.mETtimemwmw = null;
        target.mCommandLayoutmwtwomode = null;
        target.mTVmwtwomode1 = null;
        target.mTVtemperaturemwtwo1 = null;
        target.mETtimemwtwo1 = null;
        target.mTVmwtwomode2 = null;
        target.mETtemperaturemwtwo2 = null;
        target.mETtimemwtwo2 = null;
        target.mCommandLayoutmwthreemode = null;
        target.mTVmwthreemode1 = null;
        target.mTVtemperaturemwthree1 = null;
        target.mETtimemwthree1 = null;
        target.mTVmwthreemode2 = null;
        target.mETtemperaturemwthree2 = null;
        target.mETtimemwthree2 = null;
        target.mTVmwthreemode3 = null;
        target.mETtemperaturemwthree3 = null;
        target.mETtimemwthree3 = null;
        target.deviceModeLayout = null;
        target.timeLineLayout = null;
        target.addCookbookLinklayout = null;
        target.view = null;
        target.addCookbookCookbookimage = null;
        target.addCookbookCookbooktitle = null;
        target.addCookbookCookbookcreatetime = null;
        target.addCookbookCookbookchange = null;
        target.tvGotoMasterAcpCreate = null;
        target.deviceOnShow = null;
        target.modeOnShow = null;
        target.topBack = null;
        target.acp_temperature = null;
        target.acp_time = null;
        target.textView28 = null;
        target.constraintLayout = null;
        target.tvAdapt = null;
        target.textView7 = null;
        target.textView10 = null;
        target.addCpEdittitle = null;
        target.textView11 = null;
        target.addCpEditfoodmaterial = null;
        target.textView12 = null;
        target.imageView5 = null;
        target.textView13 = null;
        target.imageView6 = null;
        target.textView14 = null;
        target.textView15 = null;
        target.textView16 = null;
        target.addCpWeight = null;
        target.textView17 = null;
        target.iVAddTimeLineShow = null;
        target.textView18 = null;
        target.addCpTips = null;
        target.textView21 = null;
        target.textView23 = null;
        target.addCpLink = null;
        target.addCpCheckbutton = null;
        target.addCpGotocreate = null;
        target.addCpunbindcb = null;
        target.linearLayout = null;
        target.addCpPushbutton = null;
        target.addCpCookexample = null;
        target.acpTimelineParentlayout = null;
        target.acpTimelineAdditem = null;
        target.acpTimelineOutlayout = null;

        // Listeners are removed through this class's own references because the activity fields
        // were just cleared. Each anonymous listener captures the activity, so one left attached
        // would keep the activity reachable from its view. These references are non-null here
        // because construction finished; each is detached once and then cleared.
        viewDeviceTypeLayout.setOnClickListener(null);
        viewDeviceTypeLayout = null;
        viewDeviceModeLayout.setOnClickListener(null);
        viewDeviceModeLayout = null;
        viewTimeLineLayout.setOnClickListener(null);
        viewTimeLineLayout = null;
        viewCookbookImage.setOnClickListener(null);
        viewCookbookImage = null;
        viewCookbookTitle.setOnClickListener(null);
        viewCookbookTitle = null;
        viewCookbookChange.setOnClickListener(null);
        viewCookbookChange = null;
        viewMasterAcpCreate.setOnClickListener(null);
        viewMasterAcpCreate = null;
        viewTopBack.setOnClickListener(null);
        viewTopBack = null;
        viewTextView28.setOnClickListener(null);
        viewTextView28 = null;
        viewAdapt.setOnClickListener(null);
        viewAdapt = null;
        viewTimeLineShow.setOnClickListener(null);
        viewTimeLineShow = null;
        viewTextView18.setOnClickListener(null);
        viewTextView18 = null;
        viewCheckButton.setOnClickListener(null);
        viewCheckButton = null;
        viewGotoCreate.setOnClickListener(null);
        viewGotoCreate = null;
        viewUnbindCb.setOnClickListener(null);
        viewUnbindCb = null;
        viewPushButton.setOnClickListener(null);
        viewPushButton = null;
        viewTimelineAddItem.setOnClickListener(null);
        viewTimelineAddItem = null;

        // Cleared last, so a repeated unbind fails the null check at the start and throws.
        this.target = null;
    }
}
