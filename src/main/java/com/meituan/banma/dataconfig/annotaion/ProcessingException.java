/*
 * Checked exception for annotation processing that pairs a message, built with String.format, with
 * the source Element it concerns, which getElement returns.
 */
package com.meituan.banma.dataconfig.annotaion;

import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;

import javax.lang.model.element.Element;

public class ProcessingException extends Exception {
    public static ChangeQuickRedirect changeQuickRedirect;
    public Element element;

    public ProcessingException(Element element, String format, Object... formatArgs) {
        super(String.format(format, formatArgs));
        Object[] args = {element, format, formatArgs};
        ChangeQuickRedirect redirect = changeQuickRedirect;
        // When the redirect hook accepts this call, it handles it and the constructor returns
        // early, leaving element null.
        if (PatchProxy.isSupport(args, this, redirect, false, "27d85d545702175b491e7b8a6ac51126", 4611686018427387904L)) {
            PatchProxy.accessDispatch(args, this, redirect, false, "27d85d545702175b491e7b8a6ac51126");
            return;
        }
        this.element = element;
    }

    /**
     * May return null.
     */
    public Element getElement() {
        return this.element;
    }
}
