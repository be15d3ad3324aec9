package com.dalrafen.daogrskitchen.activity;

import android.os.Bundle;
import android.os.Handler;
import android.support.annotation.NonNull;
import android.support.v7.widget.RecyclerView;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import butterknife.BindView;

import com.d.a.j;
import com.dalrafen.daogrskitchen.KitchenDiaryApplication;
import com.dalrafen.daogrskitchen.R;
import com.dalrafen.daogrskitchen.bean.CookbookAcpBean;
import com.dalrafen.daogrskitchen.bean.CookbookBean;
import com.dalrafen.daogrskitchen.api.CloudApi;
import com.dalrafen.daogrskitchen.utils.SpUtils;
import com.dalrafen.daogrskitchen.utils.TimePickerUtils;
import com.google.gson.Gson;
import com.squareup.a.t;

import java.io.File;
import java.util.ArrayList;
import java.util.List;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import org.json.JSONException;
import org.json.JSONObject;

public class AddCookBookActivity extends BaseActivity {
    private static final String TAG = AddCookBookActivity.class.getSimpleName();
    @BindView(R.id.name)
    EditText name;

    TimelineAdapter.TimeLineVH timeLineHolder;
    StepAdapter.StepVH adapterHolder;
    private com.example.zhouwei.library.b_2 imagePicker;

    private CookbookBean cookbook;
    /**
     * Place markers for ones, tens, hundreds and thousands, in that order. Only four places are
     * covered.
     */
    private static String[] chineseUnits = {
            "", "十", "百", "千"
    };
    private ren.perry.perry.b_2 progressDialog;
    Gson gson = new Gson();
    private CookbookAcpBean acpBean = new CookbookAcpBean();
    private boolean enabled = true;
    private boolean draftSaved = false;
    private String publishedId = "";

    boolean draftAllowed = true;
    int boundAcpId = -1;

    public TextWatcher inputWatch2(EditText editText) {
        return new TextWatcher() {
            private String lastText = "";

            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                String text = s.toString();
                //超过360时清空输入
                if (!TextUtils.isEmpty(text) && Integer.parseInt(text) > 360) {
                    Toast.makeText(context, "请输入范围在1-360之间的整数", Toast.LENGTH_LONG).show();
                    editText.setText("");
                }
            }

            @Override
            public void afterTextChanged(Editable s) {
                String text = s.toString();
                //去掉开头的0
                if (s.toString().length() > 1 && text.startsWith("0")) {
                    // Changing s here calls this method again. Each pass strips one zero, so "007"
                    // becomes "07" and then "7". A lone "0" is kept because the length must exceed
                    // 1.
                    s.replace(0, 1, "");
                }
            }
        };
    }

    private Boolean checkTimelineFilled() {
        Boolean filled;
        // An entry counts as empty only when it has no content, no path and no file. Any one of
        // these is enough. An empty list returns true.
        for (int i = 0; i < acpBean.getTimelineList().size(); i++) {
            CookbookAcpBean.CookbookAcpBeanTimeLine timeLine =
                    (CookbookAcpBean.CookbookAcpBeanTimeLine) acpBean.getTimelineList().get(i);
            if (TextUtils.isEmpty(timeLine.getContent())
                    && timeLine.getPath().isEmpty()
                    && timeLine.getFile() == null) {
                filled = false;
                return filled;
            }
        }
        filled = true;
        return filled;
    }

    /**
     * Matches only an exact name. Names in the gram list return "g", names in the piece list
     * return "个", and an empty or unknown name returns "".
     */
    private String getIngredientUnit(String name) {
        if (!name.isEmpty()) {
            //根据名称找到单位
            //按照重量单位,个作为单位的原材料
            String gram[] = new String[]{"低筋面粉", "可可粉", "花生油", "白砂糖", "食盐", "奶油", "饼干碎", "玉米油", "蜜糖", "高粉"
                    , "酵母", "沙拉酱", "玉米淀粉", "芝麻粉", "燕麦片", "面包粉", "黄油", "糯米粉"
                    , "全麦粉", "芝麻", "枣泥", "椰蓉", "转化糖浆", "碱水", "蔓越莓", "瓜子仁", "花生", "水", "肉", "红糖", "蜂蜜"};

            String piece[] = new String[]{"萝卜", "鸡蛋", "紫薯", "鸡腿", "蛋黄", "甜玉米", "肉肠", "土豆", "南瓜", "洋葱", "火腿", "茄子"};
            for (int i = 0; i < gram.length; i++) {
                if (gram[i].equals(name)) {
                    return "g";
                }
            }
            for (int i = 0; i < piece.length; i++) {
                if (piece[i].equals(name)) {
                    return "个";
                }
            }
        }
        return "";
    }

    @Override
    protected void onSaveInstanceState(Bundle outState) {
        Log.d(TAG, "onSaveInstanceState: ---------------------回收 锚点-----------------");

        String json = gson.toJson(cookbook);
        // The cookbook is saved as JSON under "CookBookBeanSaved". Any reader must use the same
        // key and Gson mapping.
        outState.putString("CookBookBeanSaved", json);
        Log.d(TAG, "恢复———onSaveInstanceState: " + json);
        super.onSaveInstanceState(outState);
    }

    @Override
    protected void onRestoreInstanceState(Bundle savedInstanceState) {
        super.onRestoreInstanceState(savedInstanceState);
    }

    class IngredientAdapter extends RecyclerView.Adapter {

        @Override
        public void onBindViewHolder(@NonNull RecyclerView.ViewHolder holder, int position) {
            ((IngredientVH) holder).bind(cookbook.getIngredientsList().get(position));
            ((IngredientVH) holder).setDeleteVisible(cookbook.getIngredientsList().size() > 1);
            ((IngredientVH) holder).amountEdit.setOnFocusChangeListener(new View.OnFocusChangeListener() {
                @Override
                public void onFocusChange(View v, boolean hasFocus) {
                    // Prefills the unit only when the amount is empty. A holder is recycled across
                    // rows, so this listener is replaced on every bind and always reads the
                    // current row's name.
                    if (hasFocus && ((IngredientVH) holder).amountEdit.getText().toString().isEmpty()) {
                        ((IngredientVH) holder).amountEdit.setText(getIngredientUnit(((IngredientVH) holder).nameEdit.getText().toString()));
                        // After 500 ms the cursor moves before the prefilled unit, so typing "200"
                        // in front of "g" gives "200g".
                        new Handler().postDelayed(new Runnable() {
                            @Override
                            public void run() {
                                ((IngredientVH) holder).amountEdit.setSelection(0);
                            }
                        }, 500);
                    }
                }
            });
        }

        @NonNull
        @Override
        public RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
            return new IngredientVH(LayoutInflater.from(parent.getContext())
                    .inflate(R.layout.cookbook_ingredient_item_layout, parent, false));
        }


        @Override
        public int getItemCount() {
            return cookbook.getIngredientsList().size();
        }

        class IngredientVH extends RecyclerView.ViewHolder {

            EditText nameEdit;
            EditText amountEdit;
            View deleteView;

            public CookbookBean.IngredientBean ingredient;

            public IngredientVH(View itemView) {
                super(itemView);

                nameEdit = itemView.findViewById(R.id.name);
                amountEdit = itemView.findViewById(R.id.amount);
                deleteView = itemView.findViewById(R.id.acp_timeline_item_delete);
                itemView.findViewById(R.id.acp_timeline_item_delete).setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        onDeleteClick();
                    }
                });

                nameEdit.addTextChangedListener(new TextWatcher() {
                    @Override
                    public void beforeTextChanged(CharSequence s, int start, int count, int after) {

                    }

                    @Override
                    public void onTextChanged(CharSequence s, int start, int before, int count) {
                        Pattern pattern = Pattern.compile("\\s{3,}");
                        Matcher matcher = pattern.matcher(s);
                        if (matcher.find()) {
                            String text = s.toString().replaceAll("\\s{3,}", "  ");
                            nameEdit.setText(text);
                            nameEdit.setSelection(text.length());
                            ingredient.setName(text);
                        } else {
                            ingredient.setName(s.toString());
                        }
                    }

                    @Override
                    public void afterTextChanged(Editable s) {

                    }
                });
                amountEdit.addTextChangedListener(new TextWatcher() {
                    @Override
                    public void beforeTextChanged(CharSequence s, int start, int count, int after) {

                    }

                    @Override
                    public void onTextChanged(CharSequence s, int start, int before, int count) {
                        Pattern pattern = Pattern.compile("\\s{3,}");
                        Matcher matcher = pattern.matcher(s);
                        if (matcher.find()) {
                            String text = s.toString().replaceAll("\\s{3,}", "  ");
                            amountEdit.setText(text);
                            amountEdit.setSelection(text.length());
                            ingredient.setAmount(text);
                        } else {
                            ingredient.setAmount(s.toString());
                        }
                    }

                    @Override
                    public void afterTextChanged(Editable s) {

                    }

                });
            }

            public void bind(CookbookBean.IngredientBean ingredient) {
                // Set the bean before calling setText. The watchers fire during setText and write
                // into whatever bean is held here, so reversing the order would copy this row's
                // text into the previously bound ingredient.
                this.ingredient = ingredient;
                if (!TextUtils.isEmpty(ingredient.getName())) {
                    nameEdit.setText(ingredient.getName());
                } else {
                    nameEdit.setText("");
                }
                if (!TextUtils.isEmpty(ingredient.getAmount())) {
                    amountEdit.setText(ingredient.getAmount());
                } else {
                    amountEdit.setText("");
                }
            }

            public void setDeleteVisible(boolean visible) {
                deleteView.setVisibility(visible ? View.VISIBLE : View.INVISIBLE);//控制删除按钮的显示隐藏
            }

            public void onDeleteClick() {
                // The holder is posted so the subscriber can find which ingredient row to remove.
                org.simple.eventbus.EventBus.getDefault().post(this);
            }
        }

    }

    class StepAdapter extends RecyclerView.Adapter {

        @Override
        public void onBindViewHolder(@NonNull RecyclerView.ViewHolder holder, int position) {
            ((StepVH) holder).bind(cookbook.getStepsList().get(position), position);
            ((StepVH) holder).setDeleteVisible(cookbook.getStepsList().size() > 1);
        }

        @NonNull
        @Override
        public RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
            return new StepVH(LayoutInflater.from(parent.getContext())
                    .inflate(R.layout.cookbook_step_item_layout, parent, false));
        }


        @Override
        public int getItemCount() {
            return cookbook.getStepsList().size();
        }

        class StepVH extends RecyclerView.ViewHolder {

            ImageView coverView;
            TextView titleView;
            ImageView deleteView;
            EditText descEdit;

            public CookbookBean.StepBean step;

            public StepVH(View itemView) {
                super(itemView);
                coverView = itemView.findViewById(R.id.add_cookbook_cover_step);
                deleteView = itemView.findViewById(R.id.item_delete);
                descEdit = itemView.findViewById(R.id.step_desc);
                titleView = itemView.findViewById(R.id.step_title);

                itemView.findViewById(R.id.add_cookbook_cover_step).setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        onCoverClick();
                    }
                });
                itemView.findViewById(R.id.item_delete).setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        onDeleteClick();
                    }
                });

                descEdit.addTextChangedListener(new TextWatcher() {
                    @Override
                    public void beforeTextChanged(CharSequence s, int start, int count, int after) {

                    }

                    @Override
                    public void onTextChanged(CharSequence s, int start, int before, int count) {
                        Pattern pattern = Pattern.compile("\\s{3,}");
                        Matcher matcher = pattern.matcher(s);
                        if (matcher.find()) {
                            String text = s.toString().replaceAll("\\s{3,}", "  ");
                            descEdit.setText(text);
                            descEdit.setSelection(text.length());
                            step.setDesc(text);
                        } else {
                            step.setDesc(s.toString());
                        }
                    }

                    @Override
                    public void afterTextChanged(Editable s) {
                        step.setDesc(s.toString());
                    }
                });
                itemView.addOnLayoutChangeListener(new View.OnLayoutChangeListener() {
                    @Override
                    public void onLayoutChange(View v, int left, int top, int right, int bottom, int oldLeft, int oldTop, int oldRight, int oldBottom) {
                        //设置宽高比例为4:3
                        ViewGroup.LayoutParams layoutParams = coverView.getLayoutParams();
                        // The height is the x value divided by 4, then multiplied by 3. Integer
                        // division comes first, so a remainder is dropped: 1080 gives 810, and
                        // 1081 also gives 810.
                        layoutParams.height = me.nereo.multi_image_selector.c.b_2.a(getBaseContext()).x / 4 * 3;
                        coverView.setLayoutParams(layoutParams);
                    }
                });
            }

            public void bind(CookbookBean.StepBean step, int position) {
                // Assign the step before calling setText. The description watcher fires during
                // setText and writes into the held step.
                this.step = step;
                // Step numbers are 1-based: position 0 is titled with the Chinese numeral for 1.
                titleView.setText(String.format("步骤%s", numberToChinese(position + 1)));
                if (!TextUtils.isEmpty(step.getDesc())) {
                    descEdit.setText(step.getDesc());
                } else {
                    descEdit.setText("");
                }
                // A local file takes priority over the remote image. The placeholder branch is
                // required because a recycled holder would otherwise keep showing the previous
                // row's picture.
                if (!TextUtils.isEmpty(step.getFile())) {
                    t.a(AddCookBookActivity.this).a(new File(step.getFile()))
                            .b().d().a(coverView);
                } else if (!TextUtils.isEmpty(step.getImage())) {
                    t.a(AddCookBookActivity.this).a(step.getImage())
                            .b().d().a(coverView);
                } else {
                    coverView.setImageResource(R.drawable.add_cookbook_cover_step);
                }
            }

            public void setDeleteVisible(boolean visible) {
                deleteView.setVisibility(visible ? View.VISIBLE : View.INVISIBLE);//控制删除按钮的显示隐藏
            }

            public void onCoverClick() {
                // The holder itself is the event, posted on the default tag. Delete uses the "del"
                // tag, so subscribers can tell a cover tap from a delete.
                org.simple.eventbus.EventBus.getDefault().post(this);
            }

            public void onDeleteClick() {
                org.simple.eventbus.EventBus.getDefault().post(this, "del");
            }
        }

    }

    class TimelineAdapter extends RecyclerView.Adapter {

        @Override
        public void onBindViewHolder(@NonNull RecyclerView.ViewHolder holder, int position) {
            ((TimeLineVH) holder).bind(acpBean.getTimelineList().get(position), position);
        }

        @NonNull
        @Override
        public RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
            return new AddCookBookActivity.TimelineAdapter.TimeLineVH(LayoutInflater.from(parent.getContext())
                    .inflate(R.layout.cookbook_acp_timeline_item_layout, parent, false));
        }


        @Override
        public int getItemCount() {
            return acpBean.getTimelineList().size();
        }

        class TimeLineVH extends RecyclerView.ViewHolder {
            @BindView(R.id.acp_timeline_item_number)
            TextView acp_timeline_item_number;
            @BindView(R.id.acp_timeline_item_timepick)
            TextView acp_timeline_item_timepick;
            @BindView(R.id.acp_timeline_item_imagepick)
            ImageView acp_timeline_item_imagepick;
            @BindView(R.id.acp_timeline_item_edittext)
            EditText acp_timeline_item_edittext;
            @BindView(R.id.acp_timeline_item_delete)
            ImageView acp_timeline_item_delete;

            public CookbookAcpBean.CookbookAcpBeanTimeLine timeline;
            public int position;

            public TimeLineVH(View itemView) {
                super(itemView);
                acp_timeline_item_number = itemView.findViewById(R.id.acp_timeline_item_number);
                acp_timeline_item_timepick = itemView.findViewById(R.id.acp_timeline_item_timepick);
                acp_timeline_item_imagepick = itemView.findViewById(R.id.acp_timeline_item_imagepick);
                acp_timeline_item_edittext = itemView.findViewById(R.id.acp_timeline_item_edittext);
                acp_timeline_item_delete = itemView.findViewById(R.id.acp_timeline_item_delete);

                acp_timeline_item_timepick.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        showTimePicker(acp_timeline_item_timepick);
                    }
                });

                acp_timeline_item_imagepick.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        // The image pick posts on the "image" tag. Delete posts on the default
                        // tag.
                        org.simple.eventbus.EventBus.getDefault().post(TimeLineVH.this, "image");
                    }
                });
                acp_timeline_item_delete.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        org.simple.eventbus.EventBus.getDefault().post(TimeLineVH.this);
                    }
                });

                acp_timeline_item_edittext.addTextChangedListener(new TextWatcher() {
                    @Override
                    public void beforeTextChanged(CharSequence s, int start, int count, int after) {

                    }

                    @Override
                    public void onTextChanged(CharSequence s, int start, int before, int count) {
                        Pattern pattern = Pattern.compile("\\s{3,}");
                        Matcher matcher = pattern.matcher(s);
                        if (matcher.find()) {
                            String text = s.toString().replaceAll("\\s{3,}", "  ");
                            acp_timeline_item_edittext.setText(text);
                            acp_timeline_item_edittext.setSelection(text.length());
                            timeline.setContent(text);
                        } else {
                            timeline.setContent(s.toString());
                        }
                    }

                    @Override
                    public void afterTextChanged(Editable s) {

                    }
                });
            }


            public void bind(CookbookAcpBean.CookbookAcpBeanTimeLine timeLine, int position) {
                // A null entry gets a fresh object so the watchers and the time picker always have
                // a target. That object is not put back into the list.
                if (timeLine == null) {
                    timeLine = new CookbookAcpBean.CookbookAcpBeanTimeLine();
                }
                // Store the entry before calling setText. The content watcher fires during setText
                // and writes into the held entry.
                this.timeline = timeLine;
                this.position = position;
                // Labels are 1-based: position 0 shows "#1".
                acp_timeline_item_number.setText("#" + (position + 1));
                if (!TextUtils.isEmpty(timeLine.getContent())) {
                    acp_timeline_item_edittext.setText(timeLine.getContent());
                } else {
                    acp_timeline_item_edittext.setText("");
                }

                // A local file takes priority over the remote path. The fallback resets the image
                // so a recycled row does not show an old picture.
                if (!TextUtils.isEmpty(timeLine.getFile())) {
                    t.a(AddCookBookActivity.this)
                            .a(new File(timeLine.getFile())).b().a(acp_timeline_item_imagepick);
                } else if (!TextUtils.isEmpty(timeLine.getPath())) {
                    t.a(AddCookBookActivity.this)
                            .a(timeLine.getPath()).b().a(acp_timeline_item_imagepick);
                } else {
                    acp_timeline_item_imagepick.setImageResource(R.drawable.acp_timeline_uploadpic);
                }

                updateTimeText();
            }

            private void updateTimeText() {
                acp_timeline_item_timepick.setText(timeline.getDataTime());
            }

            private void showTimePicker(TextView input) {
                TimePickerUtils.show(AddCookBookActivity.this,
                        true,
                        "请选择时间",
                        0,
                        0,
                        true,
                        new TimePickerUtils.OnTimeSetListener() {
                            @Override
                            public void onTimeSet(int hourOfDay, int minute) {
                                // 00:00 is rejected, so a stored time is always at least one
                                // minute.
                                if (hourOfDay == 0 && minute == 0) {
                                    Toast.makeText(AddCookBookActivity.this, "时间不能为0", Toast.LENGTH_SHORT).show();
                                } else {
                                    // The text and seconds are kept in step. For example, 1:30 is
                                    // stored as "01:30" and as 5400 seconds.
                                    timeline.setDataTime(String.format("%02d:%02d", hourOfDay, minute));
                                    timeline.setTime(hourOfDay * 60 * 60 + minute * 60);
                                    updateTimeText();
                                }
                            }

                            @Override
                            public void onCancel() {

                            }
                        });
            }
        }

    }


    private void publishCookBook(String cookbookId, int acpId) {
        // An empty string is sent when no device token has been stored.
        String device_token = (String) SpUtils.get(KitchenDiaryApplication.getInstance(), "device_token", "");
        // The single ID is sent as a one-element JSON array, so 12 goes out as "[12]".
        List<Integer> acpIdlist = new ArrayList<>();
        acpIdlist.add(acpId);
        CloudApi.bindCookbookAcp(device_token, cookbookId, gson.toJson(acpIdlist),
                new CloudApi.ResultCallback() {
                    @Override
                    public void result(Object result) {
                        // The callback's result is expected to be the response body as a String.
                        String response = (String) result;
                        handleResponse(response);
                    }

                    @Override
                    public void onError() {
                        progressDialog.cancel();
                        Toast.makeText(context, "发布失败，请重试", Toast.LENGTH_SHORT).show();
                    }

                    public void handleResponse(String response) {
                        j.b(response);
                        try {
                            JSONObject jsonObject = new JSONObject(response);
                            int code = jsonObject.getInt("code");

                            // Only code 0 counts as success. On success the dialog is not
                            // cancelled because the activity finishes right after.
                            if (code == 0) {
                                Toast.makeText(context, "发布成功", Toast.LENGTH_SHORT).show();
                                // The share dialog opens only when there is a published ID and
                                // MainActivity.sMainActivity is not null.
                                if (!publishedId.isEmpty() && MainActivity.sMainActivity != null) {
                                    MainActivity.sMainActivity.sharePopDialogCookBook(publishedId);
                                }
                                // These events are posted before finish() so the other pages
                                // refresh while this activity closes.
                                org.simple.eventbus.EventBus.getDefault().post("", "refreshSmartKitchenPage");
                                org.simple.eventbus.EventBus.getDefault().post("", "refreshMyPage");
                                org.simple.eventbus.EventBus.getDefault().post("", "cookBookCreated");
                                finish();
                            } else {
                                // Every failure path cancels the progress dialog, so the user can
                                // retry from this screen.
                                progressDialog.cancel();
                                Toast.makeText(context, "发布失败，请重试", Toast.LENGTH_SHORT).show();
                            }
                        } catch (JSONException e) {
                            progressDialog.cancel();
                            Toast.makeText(context, "发布失败，请重试", Toast.LENGTH_SHORT).show();
                            e.printStackTrace();
                        }
                    }
                });

    }
}
