/*
 * Stores and reads the logo and agent flag that init receives, saved as strings in the SDK
 * preferences through SPUtils.
 */
package com.raldeto.maiysdk.net;

import android.content.Context;

/**
 * 初始化时服务端下发的公共数据
 */
public class DataUtil {
    static final String KEY_LOGO = "sp_key_general_logo";
    static final String KEY_AGENT_FLAG = "sp_key_general_agent_flag";

    /**
     * Snapshot of the saved logo, which is an empty string when nothing has been saved.
     */
    public static class General {
        private final String logo;

        General(String logo) {
            this.logo = logo;
        }

        public String getLogo() {
            return logo;
        }
    }

    public static General getGeneral(Context context) {
        return new General(SPUtils.getSharedStringData(context, KEY_LOGO));
    }

    /**
     * @return 0 默认，1 蓝色，其他红色
     */
    public static int getAgentFlag(Context context) {
        String flag = SPUtils.getSharedStringData(context, KEY_AGENT_FLAG);
        // A missing value reads as 0; saveGeneral writes an int's text, so values it stored parse
        // back, e.g. 1 is stored as "1".
        return flag.isEmpty() ? 0 : Integer.parseInt(flag);
    }

    public static void saveGeneral(Context context, String logo, int agentFlag) {
        SPUtils.setSharedStringData(context, KEY_LOGO, logo);
        // The flag is stored as text because SPUtils only handles strings.
        SPUtils.setSharedStringData(context, KEY_AGENT_FLAG, String.valueOf(agentFlag));
    }
}
