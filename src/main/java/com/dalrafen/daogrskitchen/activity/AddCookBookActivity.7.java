package com.dalrafen.daogrskitchen.activity;

import android.content.Context;
import android.content.Intent;
import android.graphics.BitmapFactory;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ScrollView;
import android.widget.TextView;
import android.widget.Toast;

import butterknife.BindView;
import com.dalrafen.daogrskitchen.R;
import com.dalrafen.daogrskitchen.activity.addacp.masteracp.CookModeMapper;
import com.dalrafen.daogrskitchen.bean.CookbookAcpBean;
import com.dalrafen.daogrskitchen.bean.CookbookBean;
import com.dalrafen.daogrskitchen.bean.acpdetialssingle.Data;
import com.dalrafen.daogrskitchen.utils.DialogUtils;
import com.dalrafen.daogrskitchen.utils.ImageSaver;
import com.dalrafen.daogrskitchen.utils.PermissionUtils;
import com.dalrafen.daogrskitchen.utils.ToastUtils;
import com.google.gson.Gson;
import com.squareup.picasso.Picasso;

import java.io.File;
import java.util.List;
import org.simple.eventbus.Subscriber;

// 发表我的菜谱
public class AddCookBookActivity extends BaseActivity {

    private static final String TAG = AddCookBookActivity.class.getSimpleName();

    @BindView(R.id.add_cookbook_btn_draft)
    View add_cookbook_btn_draft;
    //菜谱主要字段
    @BindView(R.id.add_cookbook_cover)
    ImageView add_cookbook_cover;           //cookbook封面
    @BindView(R.id.add_cp_deviceMode_modeonshow)
    TextView add_cp_deviceMode_modeonshow;
    @BindView(R.id.add_cp_devicetype_deviceonshow)
    TextView add_cp_devicetype_deviceonshow;
    @BindView(R.id.add_cb_temperature)
    EditText add_cp_temperature;
    @BindView(R.id.add_cb_time)
    EditText add_cp_time;

    Gson gson = new Gson();

    /**
     * Must point at the timeline entry awaiting an image before request 178 returns.
     */
    TimelineAdapter.TimeLineVH timeLineHolder;
    StepAdapter.StepVH adapterHolder;
    @BindView(R.id.header_tv_draft)
    View header_tv_draft;
    private CookbookBean cookbook;
    @BindView(R.id.add_cb_acp_bind_layout)
    LinearLayout layoutAcpBind;
    @BindView(R.id.add_cb_acp_content_layout)
    LinearLayout layoutAcpContent;
    @BindView(R.id.add_cb_temperature_mwm_threemode_2)
    EditText mETtemperaturemwthree2;
    @BindView(R.id.add_cb_temperature_mwm_threemode_3)
    EditText mETtemperaturemwthree3;
    @BindView(R.id.add_cb_temperature_mwm_twomode_2)
    EditText mETtemperaturemwtwo2;
    @BindView(R.id.add_cb_time_mwmw)
    EditText mETtimemwmw;
    @BindView(R.id.add_cb_time_mwm_threemode_1)
    EditText mETtimemwthree1;
    @BindView(R.id.add_cb_time_mwm_threemode_2)
    EditText mETtimemwthree2;
    @BindView(R.id.add_cb_time_mwm_threemode_3)
    EditText mETtimemwthree3;
    @BindView(R.id.add_cb_time_mwm_twomode_1)
    EditText mETtimemwtwo1;
    @BindView(R.id.add_cb_time_mwm_twomode_2)
    EditText mETtimemwtwo2;
    @BindView(R.id.scrollView)
    ScrollView scrollView;
    @BindView(R.id.steps_listview)
    RecyclerView steps_listview;
    @BindView(R.id.acp_tv_link)
    TextView tvLinkAcp;
    /**
     * Starts as a fresh bean. isDraftEmpty compares its toString against the default form.
     */
    private CookbookAcpBean acpBean = new CookbookAcpBean();
    private boolean firstShow = true;

    // 菜谱与烹饪程序都未填写时视为空草稿
    private boolean isDraftEmpty() {
        if (!TextUtils.isEmpty(cookbook.getTitle())) return false;
        if (!TextUtils.isEmpty(cookbook.getContent())) return false;
        if (!TextUtils.isEmpty(cookbook.getFile())) return false;
        // Any text besides an exact match of this toString form counts as a non-empty draft, so a
        // change to CookbookBean.toString's format or field order makes this check always return
        // false.
        if (!cookbook.toString().equals("CookbookBean{id='', file='', albums='', albums_thumbnail='', title='', content=''}")) return false;
        // The program bean counts as untouched only when its toString equals this default form,
        // including device_type '11', device_model '1' and device_name '烤箱'. Any edit to the
        // program, or a change to the toString format, makes the draft non-empty.
        if (!acpBean.toString().equals("CookbookAcpBean{cookbook_id='', id='', cookbook_title='', name='', foods='', cookbook_image='', device_type='11', device_model='1', device_name='烤箱', command=[], weight='', note=''}")) return false;
        if (cookbook.getIngredients().size() == 0)
            return true;
        if (cookbook.getIngredients().get(0) != null && ((CookbookBean.IngredientBean) cookbook.getIngredients().get(0)).getName() != null)
            if (TextUtils.isEmpty(((CookbookBean.IngredientBean) cookbook.getIngredients().get(0)).getName()))
                return true;
        // Reading get(0) requires the steps list to hold at least one entry when the ingredients
        // list is non-empty.
        if (((CookbookBean.StepBean)cookbook.getSteps().get(0)).getDesc() != null)
            if (((CookbookBean.StepBean)cookbook.getSteps().get(0)).getDesc().isEmpty())
                return true;
        // Every path past the two bean comparisons returns true, so the ingredient and step checks
        // do not change the result.
        return true;
    }

    private boolean validateCookbook(boolean showMsg) {
        boolean cookBookOK = false;
        // A cover counts as present when either a local file or an albums value is set.
        if (TextUtils.isEmpty(cookbook.getFile()) && TextUtils.isEmpty(cookbook.getAlbums())) {
            ToastUtils.makeText("请选择菜谱封面").show();
        } else if (TextUtils.isEmpty(cookbook.getTitle())) {
            ToastUtils.makeText("请输入菜谱名称").show();
        } else if (cookbook.getTitle().trim().isEmpty()) {
            ToastUtils.makeText("请输入菜谱名称").show();
        } else if (TextUtils.isEmpty(cookbook.getContent())) {
            ToastUtils.makeText("请输入菜谱简介").show();
        } else if (cookbook.getContent().trim().isEmpty()) {
            ToastUtils.makeText("请输入菜谱简介").show();
        } else if (cookbook.getIngredientsList().size() < 1) {
            ToastUtils.makeText("食材必填一组").show();
        } else if (!cookbook.validIngredientsList()) {
            ToastUtils.makeText("食材填写不完整").show();
        } else if(acpBean.getName().trim().isEmpty()){
            ToastUtils.makeText("标题不能为空").show();
        }else {
            boolean stepIncomplete = false;
            // Each step needs a picture (local file or image) and a description. The loop stops at
            // the first incomplete one.
            if (cookbook.getStepsList().size() > 0) {
                for (CookbookBean.StepBean step : cookbook.getStepsList()) {
                    if (TextUtils.isEmpty(step.getFile()) && TextUtils.isEmpty(step.getImage())) {
                        stepIncomplete = true; break;
                    }
                    if (TextUtils.isEmpty(step.getDesc())) {
                        stepIncomplete = true;break;
                    }
                }
            }

            if (stepIncomplete) {
                ToastUtils.makeText("步骤图、步骤说明，均为必填项").show();
            } else if(TextUtils.isEmpty(acpBean.getName())){
                ToastUtils.makeText("请输入烹饪程序标题").show();
            }else{
                // Starting at 0 means an empty timeline skips this block, and the cooking-time
                // field is not required here.
                int totalTimeAll = 0;
                if(acpBean.getTimelineList().size()>0){
                    // 取时间线中最晚的时间点（分钟），不得超过烹饪总时间
                    for (CookbookAcpBean.CookbookAcpBeanTimeLine timeline: acpBean.getTimelineList()) {
                        // dataTime is expected as "H:M" with both parts integers, e.g. "01:25"
                        // gives 1*60+25 = 85 minutes.
                        String hh=timeline.getDataTime().split(":")[0];
                        String mm= timeline.getDataTime().split(":")[1];
                        int totalTimeAll_= (Integer.valueOf(hh)*60+Integer.valueOf(mm));
                        if(totalTimeAll_>totalTimeAll){
                            totalTimeAll = totalTimeAll_ ;
                        }
                    }
                    String timeline_sum_time = add_cp_time.getText().toString();
                    if(TextUtils.isEmpty(timeline_sum_time)){
                        ToastUtils.makeText("请输入烹饪时间").show();
                        return cookBookOK;
                    }else{
                        // The cooking time field is read as whole minutes. With a latest point of
                        // 85 and a total of 80 the cookbook is rejected. Non-integer text throws
                        // NumberFormatException.
                        if(totalTimeAll>Integer.valueOf(timeline_sum_time)){
                            ToastUtils.makeText("时间线不得大于烹饪程序总时间").show();
                            scrollView.scrollTo(0, scrollView.getMeasuredHeight());
                            return cookBookOK;
                        }
                    }

                }

                cookBookOK = true;
            }
        }
        return cookBookOK;
    }

    @Subscriber
    public void onStepChooseImage(StepAdapter.StepVH adapterHolder) {
        // The holder is kept so the request-code-2 result can set the file on the step that asked
        // for it.
        this.adapterHolder = adapterHolder;
        if (PermissionUtils.hasPermission()) {
            com.yuyh.library.imgsel.d.b_2 config = new com.yuyh.library.imgsel.d.b_2.a_2()
                    .b(false)
                    .d(true)
                    .a(3, 4, 300, 400)
                    .a(1)
                    .a();
            // Request code 2 routes the picked image back to the step-image branch of
            // onActivityResult.
            com.yuyh.library.imgsel.b_2.a().a(this, config, 2);
        } else {
            // Without permission no picker opens, but adapterHolder has already been replaced.
            DialogUtils.createPermissionDialog((Context) this, 177);
        }
    }

    /**
     * Removes the step from the bean first, then refreshes the whole list.
     */
    @Subscriber(tag = "del")
    public void onStepDel(StepAdapter.StepVH holder) {
        cookbook.delStepBean(holder.step);
        steps_listview.getAdapter().notifyDataSetChanged();
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode,resultCode,data);
        // The timeline branch relies on timeLineHolder already pointing at the timeline entry
        // being edited.
        if (requestCode == 178) {//时间线图片添加
            // -1 is Activity.RESULT_OK. Other results, including cancel, change nothing.
            if (resultCode == -1) {
                upImageListData(data);
            }
        } else if (requestCode == 100) {//步骤批量添加
            if (resultCode == -1) {
                // Assumes the intent and its "result" list are present whenever the result is OK.
                List<String> path = data.getStringArrayListExtra("result");
                addMultipleStep(path);
                for (int i = 0; i < path.size(); i++) {
                    // Only paths containing "dalrafen" are also saved through ImageSaver. Other
                    // paths are used as they are.
                    if (path.get(i).contains("dalrafen")) {
                        ImageSaver.saveBitmap(this,BitmapFactory.decodeFile(path.get(i)));
                    }
                }
            }
        } else if (requestCode == 1) {//封面图片添加
            if (resultCode == -1) {
                List<String> path = data.getStringArrayListExtra("result");
                // Only the first picked path becomes the cover.
                cookbook.setFile(path.get(0));
                Picasso.with(this).load(new File(cookbook.getFile())).into(add_cookbook_cover);
                if (path.get(0).contains("dalrafen")) {
                    ImageSaver.saveBitmap(this,BitmapFactory.decodeFile(path.get(0)));
                }

            }
        } else if (requestCode == 2) {//步骤图片添加
            if (resultCode == -1) {
                List<String> path = data.getStringArrayListExtra("result");

                steps_listview.getAdapter().notifyDataSetChanged();
                if (path.get(0).contains("dalrafen")) {
                    String fileName = ImageSaver.saveBitmap(this,ImageSaver.decodeImage(path.get(0)));
                    // A returned name longer than 8 characters is taken as a saved copy and used.
                    // Otherwise the picker's path is kept.
                    if(fileName.length()>8){
                        adapterHolder.step.setFile(fileName);
                        ImageSaver.decodeImage(fileName);
                    }else{
                        adapterHolder.step.setFile(path.get(0));
                    }
                }else{
                    adapterHolder.step.setFile(path.get(0));
                }
            }
        } else if (requestCode == 123) {//烹饪绑定
            // Any exception here (null intent, bad JSON, empty command list, non-numeric
            // device_model) is only printed.
            try{
                String binddata = data.getStringExtra("bindAcpData");
                Log.d(TAG, "onActivityResult: "+binddata);
                if(!binddata.isEmpty()){
                    // The draft flag and the view visibility change before the JSON is parsed. A
                    // parse failure therefore leaves drafts disabled and boundAcpId unchanged.
                    draftAllowed = false;
                    header_tv_draft.setVisibility(View.GONE);
                    add_cookbook_btn_draft.setVisibility(View.GONE);
                    layoutAcpContent.setVisibility(View.GONE);
                    layoutAcpBind.setVisibility(View.VISIBLE);
                    Data acpData = gson.fromJson(binddata, com.dalrafen.daogrskitchen.bean.acpdetialssingle.Data.class);
                    boundAcpId = acpData.getId();
                    // Inflated with a null parent, so layout_* attributes on the item's root are
                    // not applied when it is added below.
                    View child = LayoutInflater.from(this).inflate(R.layout.item_at_addcb_acpbinded_layout, null);
                    TextView bindAcpName = (TextView) child.findViewById(R.id.item_bindacp_name);
                    TextView bindAcpMode = (TextView) child.findViewById(R.id.item_bindacp_mdoe);
                    TextView bindAcpTemp = (TextView) child.findViewById(R.id.item_bindacp_temperature);
                    TextView bindAcpTime = (TextView) child.findViewById(R.id.item_bindacp_time);

                    bindAcpName.setText(acpData.getName());
                    // device_model must be integer text, or parseInt throws and the catch below
                    // takes over.
                    bindAcpMode.setText(CookModeMapper.getModeName(acpData.getDevice_type(), Integer.parseInt(acpData.getDevice_model())));
                    // Only the first command's temperature and time are shown.
                    bindAcpTemp.setText(acpData.getCommand().get(0).getSetTemp()+"℃");
                    // Integer division gives whole minutes and drops the remainder, e.g. setTime
                    // 150 shows "2min".
                    bindAcpTime.setText(acpData.getCommand().get(0).getSetTime()/60+"min");
                    // Each successful bind appends another child without removing earlier ones.
                    layoutAcpBind.addView(child);
                    tvLinkAcp.setText("取消关联");
                }

            }catch (Exception e){
                e.printStackTrace();
            }

        }
    }

    public void addMultipleStep(List<String> path) {
        // Replaces all existing steps rather than appending. New steps carry only a file, so
        // validateCookbook rejects them until each gets a description.
        cookbook.getStepsList().clear();
        for (String file : path) {
            CookbookBean.StepBean stepBean = new CookbookBean.StepBean();
            stepBean.setFile(file);
            cookbook.getStepsList().add(stepBean);
        }
        steps_listview.getAdapter().notifyDataSetChanged();
    }

    @BindView(R.id.cp_rv_timeline)
    RecyclerView cp_rv_timeline;

    public void upImageListData(Intent data) {
        // The path rule is the same as for step images: "dalrafen" paths are saved, and a
        // returned name of 8 characters or fewer falls back to the original path.
        List<String> path = data.getStringArrayListExtra("result");
        if (path.get(0).contains("dalrafen")) {
            String fileName = ImageSaver.saveBitmap(this,BitmapFactory.decodeFile(path.get(0)));
            if(fileName.length()>8){
                timeLineHolder.timeline.setFile(fileName);
                ImageSaver.decodeImage(fileName);
            }else{
                timeLineHolder.timeline.setFile(path.get(0));
            }
        }else{
            timeLineHolder.timeline.setFile(path.get(0));
        }
        cp_rv_timeline.getAdapter().notifyDataSetChanged();
    }

    // 关联烹饪程序后不允许保存草稿；boundAcpId 为 -1 表示未关联
    boolean draftAllowed = true;
    /**
     * Set from the bound program's id. -1 stays until a bind succeeds.
     */
    int boundAcpId = -1;

    /**
     * showMsg is not read. The first failing field shows its toast and the method returns false.
     */
    private boolean validateAcpParams(boolean showMsg){
        boolean acpParamsCorrect = false;
        // An empty command list fails at once with its own message.
        if(acpBean.getCommand().size() > 0) {
            // Device type is read from the displayed text. These three names use the single
            // temperature and time pair.
            if (add_cp_devicetype_deviceonshow.getText().toString().equals("烤箱") || add_cp_devicetype_deviceonshow.getText().toString().equals("蒸箱") || add_cp_devicetype_deviceonshow.getText().toString().equals("蒸烤箱")) {
                if (add_cp_temperature.getText() == null || add_cp_temperature.getText().length() < 1) {
                    ToastUtils.makeText(context, "请填写温度", Toast.LENGTH_SHORT).show();
                }else {
                    // Temperatures must be integer text of at least 50, and times at least 1.
                    // parseInt throws on any other text.
                    if (add_cp_temperature.getText() == null || Integer.parseInt(add_cp_temperature.getText().toString()) < 50) {
                        ToastUtils.makeText(context, "温度必须大于等于50℃", Toast.LENGTH_SHORT).show();
                    }else{
                        if (add_cp_time.getText() == null || add_cp_time.getText().length() < 1) {
                            ToastUtils.makeText(context, "请填写时间", Toast.LENGTH_SHORT).show();
                        }else{
                            if (add_cp_time.getText() == null || Integer.parseInt(add_cp_time.getText().toString()) < 1) {
                                ToastUtils.makeText(context, "时间不能为0", Toast.LENGTH_SHORT).show();
                            }else{
                                acpParamsCorrect = true;
                            }
                        }
                    }
                }
            } else {
                // 微波类设备按所选模式校验各段的时间与温度
                if (add_cp_deviceMode_modeonshow.getText().toString().equals("微波")) {
                    if (mETtimemwmw.getText() == null || mETtimemwmw.getText().length() < 1) {
                        ToastUtils.makeText(context, "请填写时间", Toast.LENGTH_SHORT).show();
                    }else{
                        if (mETtimemwmw.getText() == null || Integer.parseInt(mETtimemwmw.getText().toString()) < 1) {
                            ToastUtils.makeText(context, "时间不能为0", Toast.LENGTH_SHORT).show();
                        }else{
                            acpParamsCorrect = true;
                        }
                    }
                } else if ((add_cp_deviceMode_modeonshow.getText().toString().equals("微蒸") || add_cp_deviceMode_modeonshow.getText().toString().equals("微烤") || add_cp_deviceMode_modeonshow.getText().toString().equals("微烘"))) {
                    if (mETtimemwtwo1.getText() == null || mETtimemwtwo1.getText().length() < 1) {
                        ToastUtils.makeText(context, "请填写时间", Toast.LENGTH_SHORT).show();
                    } else {
                        if (mETtimemwtwo1.getText() == null || Integer.parseInt(mETtimemwtwo1.getText().toString()) < 1) {
                            ToastUtils.makeText(context, "时间不能为0", Toast.LENGTH_SHORT).show();
                        } else {

                            if (mETtemperaturemwtwo2.getText() == null || mETtemperaturemwtwo2.getText().length() < 1) {
                                ToastUtils.makeText(context, "请填写温度", Toast.LENGTH_SHORT).show();
                            } else {
                                if (mETtemperaturemwtwo2.getText() == null || Integer.parseInt(mETtemperaturemwtwo2.getText().toString()) < 50) {
                                    ToastUtils.makeText(context, "温度必须大于等于50℃", Toast.LENGTH_SHORT).show();
                                } else {
                                    if (mETtimemwtwo2.getText() == null || mETtimemwtwo2.getText().length() < 1) {
                                        ToastUtils.makeText(context, "请填写时间", Toast.LENGTH_SHORT).show();
                                    } else {
                                        if (mETtimemwtwo2.getText() == null || Integer.parseInt(mETtimemwtwo2.getText().toString()) < 1) {
                                            ToastUtils.makeText(context, "时间不能为0", Toast.LENGTH_SHORT).show();
                                        } else {
                                            acpParamsCorrect = true;
                                        }
                                    }
                                }
                            }

                        }
                    }

                } else if ((add_cp_deviceMode_modeonshow.getText().toString().equals("微蒸烤") || add_cp_deviceMode_modeonshow.getText().toString().equals("微蒸烘"))) {
                    if (mETtimemwthree1.getText() == null || mETtimemwthree1.getText().length() < 1) {
                        ToastUtils.makeText(context, "请填写时间", Toast.LENGTH_SHORT).show();
                    } else {
                        if (mETtimemwthree1.getText() == null || Integer.parseInt(mETtimemwthree1.getText().toString()) < 1) {
                            ToastUtils.makeText(context, "时间不能为0", Toast.LENGTH_SHORT).show();
                        } else {

                            if (mETtemperaturemwthree2.getText() == null || mETtemperaturemwthree2.getText().length() < 1) {
                                ToastUtils.makeText(context, "请填写温度", Toast.LENGTH_SHORT).show();
                            } else {
                                if (mETtemperaturemwthree2.getText() == null || Integer.parseInt(mETtemperaturemwthree2.getText().toString()) < 50) {
                                    ToastUtils.makeText(context, "温度必须大于等于50℃", Toast.LENGTH_SHORT).show();
                                } else {
                                    if (mETtimemwthree2.getText() == null || mETtimemwthree2.getText().length() < 1) {
                                        ToastUtils.makeText(context, "请填写时间", Toast.LENGTH_SHORT).show();
                                    } else {
                                        if (mETtimemwthree2.getText() == null || Integer.parseInt(mETtimemwthree2.getText().toString()) < 1) {
                                            ToastUtils.makeText(context, "时间不能为0", Toast.LENGTH_SHORT).show();
                                        } else {
                                            if (mETtemperaturemwthree3.getText() == null || mETtemperaturemwthree3.getText().length() < 1) {
                                                ToastUtils.makeText(context, "请填写温度", Toast.LENGTH_SHORT).show();
                                            } else {
                                                if (mETtemperaturemwthree3.getText() == null || Integer.parseInt(mETtemperaturemwthree3.getText().toString()) < 50) {
                                                    ToastUtils.makeText(context, "温度必须大于等于50℃", Toast.LENGTH_SHORT).show();
                                                } else {
                                                    if (mETtimemwthree3.getText() == null || mETtimemwthree3.getText().length() < 1) {
                                                        ToastUtils.makeText(context, "请填写时间", Toast.LENGTH_SHORT).show();
                                                    } else {
                                                        if (mETtimemwthree3.getText() == null || Integer.parseInt(mETtimemwthree3.getText().toString()) < 1) {
                                                            ToastUtils.makeText(context, "时间不能为0", Toast.LENGTH_SHORT).show();
                                                        } else {
                                                            acpParamsCorrect = true;
                                                        }
                                                    }
                                                }
                                            }
                                        }
                                    }
                                }
                            }


                        }
                    }
                }else {
                    // Any other mode text falls back to the single temperature and time fields.
                    if (add_cp_temperature.getText() == null || add_cp_temperature.getText().length() < 1) {
                        ToastUtils.makeText(context, "请填写温度", Toast.LENGTH_SHORT).show();
                    }else {
                        if (add_cp_temperature.getText() == null || Integer.parseInt(add_cp_temperature.getText().toString()) < 50) {
                            ToastUtils.makeText(context, "温度必须大于等于50℃", Toast.LENGTH_SHORT).show();
                        }else{
                            if (add_cp_time.getText() == null || add_cp_time.getText().length() < 1) {
                                ToastUtils.makeText(context, "请填写时间", Toast.LENGTH_SHORT).show();
                            }else{
                                if (add_cp_time.getText() == null || Integer.parseInt(add_cp_time.getText().toString()) < 1) {
                                    ToastUtils.makeText(context, "时间不能为0", Toast.LENGTH_SHORT).show();
                                }else{
                                    acpParamsCorrect = true;
                                }
                            }
                        }
                    }
                }
            }
        }else{
            ToastUtils.makeText("请补充烹饪程序数据").show();
        }
        return acpParamsCorrect;
    }
    /**
     * Expects a two-digit hour at positions 0–1, a separator at 2 and minutes after it, e.g.
     * "01:25" gives 85. A one-digit hour breaks the substring offsets.
     */
    private int timeToMinutes(String timeString){
        return Integer.valueOf(timeString.substring(0,2))*60 + Integer.valueOf(timeString.substring(3,timeString.length()));
    }

}
