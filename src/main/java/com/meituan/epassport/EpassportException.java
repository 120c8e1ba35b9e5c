/*
 * Checked exception that carries its own printMessage and an optional showMessage, with a show
 * flag. Only the constructor that receives a showMessage sets show to true. The constructors
 * taking a Throwable store the String that PassportErrorHandler.a returns for it as printMessage.
 * Callers read the three values through the getters or the public fields.
 */
package com.meituan.epassport;

import com.meituan.epassport.core.error.PassportErrorHandler;
import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;

public class EpassportException
        extends Exception {
    public static ChangeQuickRedirect changeQuickRedirect;
    public String printMessage;
    public boolean show;
    public String showMessage;

    /**
     * None of the constructors pass anything to Exception, so getMessage() and getCause() return
     * null; the text lives in printMessage instead.
     */
    public EpassportException(Throwable cause) {
        if (PatchProxy.isSupport(new Object[]{cause}, this, changeQuickRedirect, false, "6ca7a35a18692884d6f7dfadafc328b0", 4611686018427387904L)) {
            PatchProxy.accessDispatch(new Object[]{cause}, this, changeQuickRedirect, false, "6ca7a35a18692884d6f7dfadafc328b0");
            return;
        }
        this.printMessage = PassportErrorHandler.a(cause);
        // With show false, showMessage is left null.
        this.show = false;
    }

    public EpassportException(Throwable cause, String showMessage) {
        if (PatchProxy.isSupport(new Object[]{cause, showMessage}, this, changeQuickRedirect, false, "60615bab7fb4efffd335cbe7bfe3eee9", 4611686018427387904L)) {
            PatchProxy.accessDispatch(new Object[]{cause, showMessage}, this, changeQuickRedirect, false, "60615bab7fb4efffd335cbe7bfe3eee9");
            return;
        }
        this.printMessage = PassportErrorHandler.a(cause);
        this.showMessage = showMessage;
        // Only place show becomes true; showMessage is still null if the caller passes null.
        this.show = true;
    }

    public EpassportException(String printMessage) {
        if (PatchProxy.isSupport(new Object[]{printMessage}, this, changeQuickRedirect, false, "14dc275258f188976c634724a6943922", 4611686018427387904L)) {
            PatchProxy.accessDispatch(new Object[]{printMessage}, this, changeQuickRedirect, false, "14dc275258f188976c634724a6943922");
            return;
        }
        // Stored as given; no cause is involved.
        this.printMessage = printMessage;
        this.show = false;
    }

    public String getPrintMessage() {
        return this.printMessage;
    }

    public String getShowMessage() {
        return this.showMessage;
    }

    /**
     * The constructors leave showMessage null whenever they set this false.
     */
    public boolean isShow() {
        return this.show;
    }
}
