// Stand-in for China Telecom's one-key sign-in SDK: request settings (defaults only).
package cn.com.chinatelecom.account.api;

public class CtSetting {
}
