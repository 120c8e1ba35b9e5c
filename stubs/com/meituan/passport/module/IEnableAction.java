/* Stand-in for the passport SDK's input that binds to a button's enable controller (package not in the sources, not served). */
package com.meituan.passport.module;

/** An input (or a group of inputs) that hands its edit texts to the controller of a button. */
public interface IEnableAction {
    void setEnableControler(IPassportEnableControler enableControler);
}
