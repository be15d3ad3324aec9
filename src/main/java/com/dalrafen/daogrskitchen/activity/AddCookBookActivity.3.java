package com.dalrafen.daogrskitchen.activity;

import android.content.Context;
import android.graphics.Color;
import android.support.v7.widget.RecyclerView;
import android.util.Log;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.BindView;
import com.dalrafen.daogrskitchen.R;
import com.dalrafen.daogrskitchen.bean.CookbookAcpBean;
import com.dalrafen.daogrskitchen.bean.CookbookBean;
import com.dalrafen.daogrskitchen.utils.PermissionUtils;
import com.dalrafen.daogrskitchen.utils.DialogUtils;
import com.google.gson.Gson;
import com.qmuiteam.qmui.widget.dialog.QMUIDialogAction;
import java.util.ArrayList;
import java.util.List;
import org.simple.eventbus.EventBus;

/**
 * Screen for composing a cookbook entry. Clicks on the bound views are routed through onBtnClick,
 * which tells them apart by comparing view identity.
 */
public class AddCookBookActivity extends BaseActivity {

    private static final String TAG = AddCookBookActivity.class.getSimpleName();
    @BindView(R.id.multiple_add_step)
    View multiple_add_step;
    @BindView(R.id.steps_listview)
    RecyclerView steps_listview;
    @BindView(R.id.ingredients_listview)
    RecyclerView ingredients_listview;

    @BindView(R.id.add_cookbook_cover)
    ImageView add_cookbook_cover;
    @BindView(R.id.add_step)
    View add_step;
    @BindView(R.id.add_ingredients)
    View add_ingredients;
    @BindView(R.id.header_tv_draft)
    View header_tv_draft;

    @BindView(R.id.add_cp_devicetype_deviceonshow)
    TextView add_cp_devicetype_deviceonshow;

    @BindView(R.id.add_cp_devicetype_layout)
    View add_cp_devicetype_layout;

    @BindView(R.id.add_cp_devicemode_layout)
    View add_cp_devicemode_layout;
    @BindView(R.id.add_cp_back)
    View add_cp_back;

    @BindView(R.id.cp_rv_timeline)
    RecyclerView cp_rv_timeline;
    @BindView(R.id.add_cookbook_acp_add)
    View add_cookbook_acp_add;
    @BindView(R.id.add_cookbook_btn_draft)
    View add_cookbook_btn_draft;
    @BindView(R.id.add_cookbook_btn_public)
    View add_cookbook_btn_public;

    TimelineAdapter.TimeLineVH timeLineHolder;
    AddCookBookActivity.StepAdapter.StepVH adapterHolder;
    private com.example.zhouwei.library.b_2 imagePicker;
    private com.example.zhouwei.library.b_2 cookbookDialog;

    Gson gson = new Gson();
    private CookbookBean cookbook;
    private CookbookAcpBean acpBean = new CookbookAcpBean();
    private List failedUploads = new ArrayList();
    private boolean enabled = true;

    private boolean draftSaved = false;
    boolean draftAllowed = true;

    @Override
    protected void onPause() {
        super.onPause();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        Log.d(TAG, "onDestroy: " + "------------------------回收-----------");
        // Unregistering drops the bus's reference to this activity once it is destroyed.
        EventBus.getDefault().unregister(this);
    }

    @Override
    public void onBackPressed() {
        super.onBackPressed();
        showExitDialog();
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // The back key opens the exit dialog directly instead of going through the default key
        // handling.
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            showExitDialog();
            return false;
        } else {
            return super.onKeyDown(keyCode, event);
        }
    }

    @Override
    protected View getCustomView() {
        return null;
    }

    private void showExitDialog() {
        if (draftSaved) {
            finish();
        }
        // With nothing entered there is nothing to keep, so the screen closes without asking.
        if (!isDraftEmpty()) {
            com.qmuiteam.qmui.widget.dialog.b_2 exitDialog = new com.qmuiteam.qmui.widget.dialog.b_2.h(this)
                    .a("是否将菜谱存为草稿？")
                    .b("不保存草稿", new QMUIDialogAction.a_2() {
                        @Override
                        public void a(com.qmuiteam.qmui.widget.dialog.b_2 dialog, int index) {
                            dialog.cancel();
                            AddCookBookActivity.this.finish();
                        }
                    })
                    .b("保存草稿", new QMUIDialogAction.a_2() {
                        @Override
                        public void a(com.qmuiteam.qmui.widget.dialog.b_2 dialog, int index) {
                            AddCookBookActivity.this.saveDraft2();
                        }
                    }).g();
            // 设置对话框两个按钮的文字颜色
            ViewGroup actionLayout = (ViewGroup) ((ViewGroup) exitDialog.getWindow().getDecorView().findViewById(R.id.dialog))
                    .getChildAt(1);
            // Buttons are found by child index in the dialog's action row: index 1 is the discard
            // action and index 2 the save action, following the order the actions were added
            // above. Reordering the actions or changing the dialog layout swaps or breaks these
            // colours.
            Button discardButton = (Button) actionLayout.getChildAt(1);
            Button saveButton = (Button) actionLayout.getChildAt(2);
            discardButton.setTextColor(Color.parseColor("#B1B1B1"));
            saveButton.setTextColor(Color.parseColor("#FF5A22"));
            exitDialog.show();
        } else {
            finish();
        }
    }

    public void onBtnClick(View view) {
        if (view == add_cp_back) {
            showExitDialog();
        } else if (view == header_tv_draft) {
            // Opening the draft box drops the current edits, so any unsaved content is confirmed
            // first. "保留" keeps the user on this screen and shows the draft tip.
            if (!isDraftEmpty())
                new com.qmuiteam.qmui.widget.dialog.b_2.h(this)
                        .a("进入草稿箱当前已编辑菜谱会丢失\n是否保留？")
                        .b("不保留", new QMUIDialogAction.a_2() {
                            @Override
                            public void a(com.qmuiteam.qmui.widget.dialog.b_2 dialog, int index) {
                                dialog.cancel();
                                CookBookDraftActivity.start(AddCookBookActivity.this);
                                AddCookBookActivity.this.finish();
                            }
                        })
                        .b("保留", new QMUIDialogAction.a_2() {
                            @Override
                            public void a(com.qmuiteam.qmui.widget.dialog.b_2 dialog, int index) {
                                dialog.cancel();
                                AddCookBookActivity.this.showDraftTip();
                            }
                        }).g().show();

            else {
                CookBookDraftActivity.start(this);
                finish();
            }
        } else if (view == add_cookbook_cover) {
            // Picking an image needs the permission first. Otherwise a permission dialog is shown
            // instead.
            if (PermissionUtils.isGranted()) {
                com.yuyh.library.imgsel.d.b_2 config = new com.yuyh.library.imgsel.d.b_2.a_2().b(false) // 是否多选
                        .d(true)
                        .a(1)
                        .a();
                // Request code 1 marks a single cover image. The multi-select step picker below
                // uses 100, so the two results can be told apart.
                com.yuyh.library.imgsel.b_2.a().a(this, config, 1);
            } else
                DialogUtils.createPermissionDialog((Context) this, 177);
        } else if (view == add_ingredients) {
            cookbook.addIngredientBean();
            // The model changed outside the adapter, so the list must be refreshed to show the new
            // row.
            ingredients_listview.getAdapter().notifyDataSetChanged();
        } else if (view == add_step) {
            cookbook.addStepBean();
            steps_listview.getAdapter().notifyDataSetChanged();
            // Brings the newly added step into view.
            scrollToLastStep();
        } else if (view == multiple_add_step) {
            if (PermissionUtils.isGranted()) {
                com.yuyh.library.imgsel.d.b_2 config = new com.yuyh.library.imgsel.d.b_2.a_2().b(true) // 是否多选
                        .a(3, 4, 300, 400)//裁剪
                        .d(false)
                        .a(24)
                        .c(false) // 不显示照相
                        .a();
                com.yuyh.library.imgsel.b_2.a().a(this, config, 100);
            } else
                DialogUtils.createPermissionDialog((Context) this, 177);

        } else if (view == add_cp_devicetype_layout) {
            createDeviceTypeDialog();
        } else if (view == add_cp_devicemode_layout) {
            ViewGroup viewGroup = (ViewGroup) view;
            viewGroup.getChildAt(1);
            // The mode dialog depends on the device type text currently shown. The cast assumes
            // that text was set as a String. "蒸箱" has no mode dialog, and any unlisted text does
            // nothing.
            switch ((String) add_cp_devicetype_deviceonshow.getText()) {
                case "烤箱":

                    createOvenModeDialog();

                    break;
                case "蒸烤箱":

                    createSteamOvenModeDialog();
                    break;
                case "蒸箱":
                    break;
                case "微蒸烤一体机":
                    createMWSteamOvenModeDialog();
                    break;
            }
        } else if (view == add_cookbook_acp_add) {
            acpBean.addNewTimeLine();
            // The timeline adapter is refreshed after the model gains a new entry.
            cp_rv_timeline.getAdapter().notifyDataSetChanged();
        } else if (view == add_cookbook_btn_draft) {
            saveDraft2();
        } else if (view == add_cookbook_btn_public) {
            // draftAllowed decides whether publishing goes through publish2 or checkAndPublish.
            if (draftAllowed) {
                publish2();
            } else
                checkAndPublish();
        }
    }

    private void scrollToLastStep() {
        steps_listview.requestFocus();
        // This runs right after a step is added, so with n steps it scrolls to index n - 1, the
        // new step. An empty step list would give -1.
        steps_listview.smoothScrollToPosition(cookbook.getSteps().size() - 1);

    }

}
