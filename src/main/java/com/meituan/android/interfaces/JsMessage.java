package com.meituan.android.interfaces;

/**
 * One message sent by the page to the native side: which module and command it calls, the
 * command's data (JSON text) and the id that the answer is addressed to.
 */
public class JsMessage {

    private String module;
    private String command;
    private String type;
    private String callbackId;
    private String data;

    public String getModule() {
        return module;
    }

    public void setModule(String module) {
        this.module = module;
    }

    public String getCommand() {
        return command;
    }

    public void setCommand(String command) {
        this.command = command;
    }

    public String getType() {
        return type;
    }

    public void setType(String type) {
        this.type = type;
    }

    public String getCallbackId() {
        return callbackId;
    }

    public void setCallbackId(String callbackId) {
        this.callbackId = callbackId;
    }

    public String getData() {
        return data;
    }

    public void setData(String data) {
        this.data = data;
    }

    /** The command's parameters: the message data. */
    public String getParams() {
        return data;
    }
}
