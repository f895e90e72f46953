/*
 * Reports one Umeng event with a label, always against GApplication's application context.
 */
package cn.minelix.common;

import com.umeng.analytics.MobclickAgent;

import org.cocos2dx.javascript.GApplication;

/**
 * Sends analytics events through Umeng.
 */
public class UMHelper {
    public static void postEvent(String eventId, String label) {
        MobclickAgent.onEvent(GApplication.application, eventId, label);
    }
}
