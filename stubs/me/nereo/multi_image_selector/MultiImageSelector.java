package me.nereo.multi_image_selector;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.support.v4.app.Fragment;

import java.util.ArrayList;

/**
 * Stand-in for lovetuzitong's MultiImageSelector (not served here): holds the picker's options and
 * starts MultiImageSelectorActivity for a result; the chosen paths come back in the "select_result"
 * string-list extra. The code calls it by its real names and by the shortened ones a(...).
 */
public class MultiImageSelector {
    private boolean showCamera = true;
    private int count = 9;
    private ArrayList<String> origin;

    public static MultiImageSelector create() {
        return new MultiImageSelector();
    }

    /** create */
    public static MultiImageSelector a() {
        return create();
    }

    public MultiImageSelector showCamera(boolean show) {
        showCamera = show;
        return this;
    }

    /** showCamera */
    public MultiImageSelector a(boolean show) {
        return showCamera(show);
    }

    public MultiImageSelector count(int count) {
        this.count = count;
        return this;
    }

    /** count */
    public MultiImageSelector a(int count) {
        return count(count);
    }

    public MultiImageSelector origin(ArrayList<String> images) {
        origin = images;
        return this;
    }

    /** origin */
    public MultiImageSelector a(ArrayList<String> images) {
        return origin(images);
    }

    public void start(Activity activity, int requestCode) {
        activity.startActivityForResult(intent(activity), requestCode);
    }

    /** start */
    public void a(Activity activity, int requestCode) {
        start(activity, requestCode);
    }

    /** start, the result going to the fragment */
    public void a(Fragment fragment, int requestCode) {
        fragment.startActivityForResult(intent(fragment.getActivity()), requestCode);
    }

    private Intent intent(Context context) {
        Intent intent = new Intent(context, MultiImageSelectorActivity.class);
        intent.putExtra(MultiImageSelectorActivity.EXTRA_SHOW_CAMERA, showCamera);
        intent.putExtra(MultiImageSelectorActivity.EXTRA_SELECT_COUNT, count);
        intent.putExtra(MultiImageSelectorActivity.EXTRA_SELECT_MODE, count > 1 ? 1 : 0);
        if (origin != null) intent.putStringArrayListExtra(MultiImageSelectorActivity.EXTRA_DEFAULT_SELECTED_LIST, origin);
        return intent;
    }
}
