/*
 * Base plugin activity whose logic-message hook is an empty default for subclasses to override.
 */
package com.huawei.odin.plugable.livevideo.view;

import android.os.Message;

import com.elrotec.framework.foundation.BasePluginActivity;

public class BaseVideoActivity extends BasePluginActivity {

    protected void handlerLogicMessage(Message msg) {
        //the base do nothing
    }
}
