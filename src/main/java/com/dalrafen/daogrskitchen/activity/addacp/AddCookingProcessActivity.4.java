package com.dalrafen.daogrskitchen.activity.addacp;

import android.util.Log;
import android.view.View;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.BindView;
import com.dalrafen.daogrskitchen.R;
import com.dalrafen.daogrskitchen.activity.BaseActivity;
import com.dalrafen.daogrskitchen.bean.acpsearchdata.Tips;
import com.dalrafen.daogrskitchen.utils.ImageCompressor;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

public class AddCookingProcessActivity extends BaseActivity {

    private static final String TAG = "AddacpActivity";

    @BindView(R.id.acp_timeline_parentlayout)
    LinearLayout acpTimelineParentlayout;
    private me.nereo.multi_image_selector.MultiImageSelector imageSelector;
    private com.example.zhouwei.library.b_2 pictureAdapter;
    int count = 0;
    private List<String> timelineImagePaths = new ArrayList<>();
    String state = "1";

    private Boolean hasTimelineImages() {
        return timelineImagePaths.size() > 0 ? Boolean.valueOf(true) : Boolean.valueOf(false);
    }

    private String getTimeLineData() {
        Log.d(TAG, "getTimeLineData 首次采集的原始图片list 埋点:" + timelineImagePaths.toString());
        List<String> emulatedPaths = filterEmulatedPaths(timelineImagePaths);

        if (emulatedPaths.size() > 0) {//只要一个是本地图片就全部走上传流程 统一拿到地址
            uploadLocalPictures(emulatedPaths);
            // While any local image is still uploading, the marker "x" is returned instead of
            // timeline data.
            return "x";
        }

        return buildTimeLineData();
    }

    /**
     * This is a substring match that keeps order, so any path containing "emulated" counts as
     * local.
     */
    private List<String> filterEmulatedPaths(List<String> original) {
        List<String> temp = new ArrayList<>();
        for (int i = 0; i < original.size(); i++) {
            if (original.get(i).contains("emulated")) {
                temp.add(original.get(i));
            }
        }
        return temp;
    }

    private String buildTimeLineData() {
        StringBuilder timeLineData = new StringBuilder("[");
        List<String> list = new ArrayList<>();
        for (int i = 0; i < acpTimelineParentlayout.getChildCount(); i++) {
            View item = acpTimelineParentlayout.getChildAt(i);
            Tips timeLineList = new Tips();
            String timepick = ((TextView) item.findViewById(R.id.acp_timeline_item_timepick)).getText().toString();
            timeLineList.setTime(timeToMinutes(timepick));
            timeLineList.setDataTime(timepick);
            String content = ((EditText) item.findViewById(R.id.acp_timeline_item_edittext)).getText().toString().trim();
            timeLineList.setContent(content);
            // Child views and timelineImagePaths are read by the same index, so the list must hold
            // one entry per child, in order. A shorter list throws. The placeholder "path" marks a
            // step with no image and becomes an empty path.
            String p = "path".equals(timelineImagePaths.get(i)) ? "" : timelineImagePaths.get(i);
            timeLineList.setPath(p);
            if (i == 0) {
                timeLineData.append(timeLineList.toString());
            } else {
                timeLineData.append("," + timeLineList.toString());
            }
            list.add(timeLineList.toString());
        }
        Log.d(TAG, "pickTimeLineData: timeLineData 无本地图片时间线数据 埋点" + timeLineData.append("]"));
        // The builder only feeds the log. The returned text is List.toString, so two steps come
        // back as "[a, b]".
        return list.toString();
    }

    private void uploadLocalPictures(List<String> list) {
        Log.d(TAG, "getTimeLineDataWithLocalPic:   总共本地图片数据：" + list.size());
        for (int i = 0; i < list.size(); i++) {
            // pos indexes the filtered local list, not the timeline, so the third local image gets
            // 2 even if it sits at timeline step 5.
            final int pos = i;
            ImageCompressor.compress(this, new File(list.get(i)), new ImageCompressor.CompressListener() {
                @Override
                public void onPressed(File file) {
                    Log.d(TAG, "acpPictureUpload: upPressed");
                    AddCookingProcessActivity.this.uploadPictures(pos, file, list.size());
                }

                @Override
                public void onSrc(File file) {
                    Log.d(TAG, "acpPictureUpload: upSrc");
                    AddCookingProcessActivity.this.uploadPictures(pos, file, list.size());
                }
            });
        }
    }

}
