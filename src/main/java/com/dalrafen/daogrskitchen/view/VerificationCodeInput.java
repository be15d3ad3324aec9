package com.dalrafen.daogrskitchen.view;

import android.content.Context;
import android.content.res.TypedArray;
import android.text.Editable;
import android.text.InputFilter;
import android.text.InputType;
import android.text.TextWatcher;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.View;
import android.widget.EditText;
import android.widget.LinearLayout;

import com.dalrafen.daogrskitchen.R;

/**
 * 验证码输入：一排一位一格的输入框（格数由布局属性 app:box 给出，默认 6）。
 * 输入一位自动跳到下一格，空格上按删除回到上一格；所有格都填满时把验证码交给 OnCompleteListener，填满一次只报一次。
 */
public class VerificationCodeInput extends LinearLayout {

    public interface OnCompleteListener {
        void onComplete(String content);
    }

    private static final int DEFAULT_BOX = 6;

    private final EditText[] boxes;
    private OnCompleteListener listener;
    private boolean reported;

    public VerificationCodeInput(Context context) {
        this(context, null);
    }

    public VerificationCodeInput(Context context, AttributeSet attrs) {
        super(context, attrs);
        TypedArray a = context.obtainStyledAttributes(attrs, R.styleable.VerificationCodeInput);
        int count = a.getInt(R.styleable.VerificationCodeInput_box, DEFAULT_BOX);
        a.recycle();
        setOrientation(HORIZONTAL);
        setGravity(Gravity.CENTER);
        int margin = (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 4, getResources().getDisplayMetrics());
        boxes = new EditText[count];
        for (int i = 0; i < count; i++) {
            EditText box = new EditText(context);
            box.setGravity(Gravity.CENTER);
            box.setInputType(InputType.TYPE_CLASS_NUMBER);
            box.setFilters(new InputFilter[]{new InputFilter.LengthFilter(1)});
            box.setEms(1);
            box.setMinEms(1);
            box.setSingleLine(true);
            LayoutParams params = new LayoutParams(0, LayoutParams.WRAP_CONTENT, 1);
            params.setMargins(margin, 0, margin, 0);
            addView(box, params);
            boxes[i] = box;
            final int index = i;
            box.addTextChangedListener(new TextWatcher() {
                @Override
                public void beforeTextChanged(CharSequence s, int start, int count, int after) {
                }

                @Override
                public void onTextChanged(CharSequence s, int start, int before, int count) {
                }

                @Override
                public void afterTextChanged(Editable s) {
                    onBoxChanged(index, s.length() > 0);
                }
            });
            box.setOnKeyListener(new OnKeyListener() {
                @Override
                public boolean onKey(View v, int keyCode, KeyEvent event) {
                    if (keyCode == KeyEvent.KEYCODE_DEL && event.getAction() == KeyEvent.ACTION_DOWN
                            && boxes[index].length() == 0 && index > 0) {
                        boxes[index - 1].setText("");
                        boxes[index - 1].requestFocus();
                        return true;
                    }
                    return false;
                }
            });
        }
    }

    private void onBoxChanged(int index, boolean filled) {
        if (filled && index + 1 < boxes.length) {
            boxes[index + 1].requestFocus();
        }
        StringBuilder code = new StringBuilder();
        for (EditText box : boxes) {
            if (box.length() == 0) {
                reported = false;
                return;
            }
            code.append(box.getText());
        }
        if (!reported) {
            reported = true;
            if (listener != null) {
                listener.onComplete(code.toString());
            }
        }
    }

    public void setOnCompleteListener(OnCompleteListener listener) {
        this.listener = listener;
    }

    /**
     * 清空所有格，光标回到第一格
     */
    public void clear() {
        for (int i = boxes.length - 1; i >= 0; i--) {
            boxes[i].setText("");
        }
        reported = false;
        if (boxes.length > 0) {
            boxes[0].requestFocus();
        }
    }
}
