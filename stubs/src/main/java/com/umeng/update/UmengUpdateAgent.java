// Stand-in for the update agent: finds no update.
package com.umeng.update;

import android.content.Context;

public class UmengUpdateAgent {

    public static void update(Context context) {
        // 没有更新
    }
}
