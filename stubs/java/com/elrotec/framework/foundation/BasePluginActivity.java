/*
 * Stand-in for the host app's plug-in framework (not served anywhere): the base of a plug-in's
 * activities, an Activity that is also a BaseActivityProxy (its finish() is Activity's).
 */
package com.elrotec.framework.foundation;

import android.app.Activity;

import com.huawei.videocloud.framework.pluginbase.view.BaseActivityProxy;

public class BasePluginActivity extends Activity implements BaseActivityProxy {
}
