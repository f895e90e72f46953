// Stand-in for the WinLib ad SDK: one rewarded video request (position id and its listener).
package com.pw.us;

import android.content.Context;

public class Setting {
    private final String posId;
    private final IRewardAdListener listener;

    public Setting(Context context, int adType, String posId, IRewardAdListener listener) {
        this.posId = posId;
        this.listener = listener;
    }

    public void setUserId(String userId) {
    }

    /** Stand-in plumbing for WinLib. */
    public String getPosId() {
        return posId;
    }

    /** Stand-in plumbing for WinLib. */
    public IRewardAdListener getListener() {
        return listener;
    }
}
