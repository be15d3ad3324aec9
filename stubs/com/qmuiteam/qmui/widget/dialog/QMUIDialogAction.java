package com.qmuiteam.qmui.widget.dialog;

/**
 * Stand-in for QMUI 1.x's QMUIDialogAction (QMUI is not served here): only its click listener, under
 * the name the app calls (a_2, whose a(dialog, index) gets the dialog and the action's index).
 */
public class QMUIDialogAction {

    public interface a_2 {
        void a(b_2 dialog, int index);
    }
}
