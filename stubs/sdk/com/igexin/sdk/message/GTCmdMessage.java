// Stand-in for the Getui push SDK's GTCmdMessage: the result of a push SDK command.
package com.igexin.sdk.message;

/**
 * 命令回执
 */
public class GTCmdMessage {

    /** 命令类型 */
    public final int action;

    public GTCmdMessage(int action) {
        this.action = action;
    }

    public int getAction() {
        return action;
    }
}
