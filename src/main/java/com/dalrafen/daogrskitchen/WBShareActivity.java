/*
 * A share-callback activity that, when destroyed, also calls i() on the inherited field a if a is
 * set.
 */
package com.dalrafen.daogrskitchen;

import com.umeng.socialize.media.WBShareCallBackActivity;

public class WBShareActivity extends WBShareCallBackActivity {
    @Override
    protected void onDestroy() {
        super.onDestroy();
        if (a != null) {
            a.i();
        }
    }
}
