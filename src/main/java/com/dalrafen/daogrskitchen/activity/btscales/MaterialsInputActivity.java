/*
 * Collects ingredient names and weights from rows the user adds to a scrolling layout, then
 * returns them to the activity that started this one. Add inflates a numbered row with a delete
 * icon, and deleting a row renumbers the rows that remain. Confirm first checks that every row has
 * both fields filled. It then reads all rows into FoodMaterialsItem objects and returns them as
 * the "fmList" extra with RESULT_OK. Cancel finishes without setting a result, so the caller gets
 * RESULT_CANCELED. Until confirm, the row views are the only store of the input.
 */
package com.dalrafen.daogrskitchen.activity.btscales;

import android.content.Intent;
import android.os.Bundle;
import android.support.v4.widget.NestedScrollView;
import android.support.v7.app.AppCompatActivity;
import android.view.Display;
import android.view.LayoutInflater;
import android.view.View;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.orhanobut.logger.Logger;
import com.dalrafen.daogrskitchen.R;
import com.dalrafen.daogrskitchen.utils.ToastUtils;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

public class MaterialsInputActivity extends AppCompatActivity {
    @BindView(R.id.mi_at_text_add_item)
    TextView miAtTextAddItem;
    @BindView(R.id.mi_at_text_item_out_layout)
    LinearLayout miAtTextItemOutLayout;
    @BindView(R.id.mi_at_text_add_cancle)
    Button miAtTextAddCancle;
    @BindView(R.id.mi_at_text_add_confirm)
    Button miAtTextAddConfirm;
    @BindView(R.id.nestedScrollView)
    NestedScrollView nestedScrollView;

    /**
     * Filled only by submitMaterials, which reads the row views at confirm time; edits are not
     * tracked as they happen.
     */
    List<FoodMaterialsItem> foodMaterialsItems = new ArrayList<>();

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_materials_input);
        // Must follow setContentView, because the bindings look up views in the layout that has
        // just been set.
        ButterKnife.bind(this);
        setDialogWidth();
    }

    @OnClick({R.id.mi_at_text_add_item, R.id.mi_at_text_add_cancle, R.id.mi_at_text_add_confirm})
    public void onViewClicked(View view) {
        switch (view.getId()) {
            case R.id.mi_at_text_add_item:
                addItemView();
                break;
            case R.id.mi_at_text_add_cancle:
                finish();
                break;
            case R.id.mi_at_text_add_confirm:
                // With no rows at all, checkInputComplete returns true, so confirm returns an
                // empty list.
                if (checkInputComplete()) {
                    submitMaterials();
                } else {
                    ToastUtils.makeText("请输入完整数据").show();
                }
                break;
        }
    }

    private void setDialogWidth() {
        Display display = getWindowManager().getDefaultDisplay();
        WindowManager.LayoutParams attributes = getWindow().getAttributes();
        // Only the width is changed, to the display width in pixels; the height keeps the window's
        // existing attribute.
        attributes.width = display.getWidth();
        getWindow().setAttributes(attributes);
    }

    private void addItemView() {
        final View itemView = LayoutInflater.from(this).inflate(R.layout.item_materials_input_dialog, null);

        TextView tvNum = itemView.findViewById(R.id.item_materials_input_dialog_num);
        // Uses the row count before the add plus one, so with two rows present the new row shows
        // 3.
        tvNum.setText(miAtTextItemOutLayout.getChildCount() + 1 + "");

        ImageView ivDelete = itemView.findViewById(R.id.item_materials_input_dialog_delete);
        ivDelete.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Removing a middle row leaves numbers such as 1,3; renumberItems then rewrites
                // them as 1,2.
                miAtTextItemOutLayout.removeView(itemView);
                renumberItems();
            }
        });

        miAtTextItemOutLayout.addView(itemView);

        nestedScrollView.fullScroll(View.FOCUS_DOWN);
    }

    private void renumberItems() {
        int childCount = miAtTextItemOutLayout.getChildCount();
        for (int i = 0; i < childCount; i++) {
            View childAt = miAtTextItemOutLayout.getChildAt(i);
            TextView tvNum = childAt.findViewById(R.id.item_materials_input_dialog_num);
            tvNum.setText((i + 1) + "");
        }
    }

    /**
     * Trims each field, so whitespace-only input counts as empty. The loop stops at the first row
     * with an empty name or weight.
     */
    private boolean checkInputComplete() {
        boolean inputComplete = true;
        int childCount = miAtTextItemOutLayout.getChildCount();
        for (int i = 0; i < childCount; i++) {
            View childAt = miAtTextItemOutLayout.getChildAt(i);
            final EditText etFood = childAt.findViewById(R.id.item_materials_input_dialog_food);
            final EditText etWeight = childAt.findViewById(R.id.item_materials_input_dialog_weight);
            final String food = etFood.getText().toString().trim();
            String weight = etWeight.getText().toString().trim();
            if (food.isEmpty()) {
                inputComplete = false;
                break;
            }
            if (weight.isEmpty()) {
                inputComplete = false;
                break;
            }
        }
        return inputComplete;
    }

    private void submitMaterials() {
        try {
            int childCount = miAtTextItemOutLayout.getChildCount();
            // Rows are read in layout order, so the list order matches the numbers shown.
            for (int i = 0; i < childCount; i++) {
                View childAt = miAtTextItemOutLayout.getChildAt(i);
                EditText etFood = childAt.findViewById(R.id.item_materials_input_dialog_food);
                EditText etWeight = childAt.findViewById(R.id.item_materials_input_dialog_weight);
                String food = etFood.getText().toString().trim();
                String weight = etWeight.getText().toString().trim();
                foodMaterialsItems.add(new FoodMaterialsItem(food, weight));
            }
        } catch (Exception e) {
            ToastUtils.makeText("请检查数据").show();
            foodMaterialsItems.clear();
            e.printStackTrace();
        }
        Logger.d(foodMaterialsItems);
        Intent intent = new Intent();
        // The field is declared as List, so the cast is needed to pick the putExtra(String,
        // Serializable) overload; the runtime object is an ArrayList, which is Serializable.
        intent.putExtra("fmList", (Serializable) foodMaterialsItems);
        setResult(RESULT_OK, intent);
        finish();
    }
}
