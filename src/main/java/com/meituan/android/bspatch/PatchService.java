/*
 * Applies a binary patch on the IntentService worker thread and reports the outcome through a
 * ResultReceiver. startPatch packs the three file paths and the receiver into an intent and starts
 * the service. onHandleIntent unpacks them and calls doPatch, which runs Bspatch and sends a
 * Bundle with either the new file path or an error text. The caller then passes that Bundle to
 * getResultNewFile, which returns the path or throws.
 */
package com.meituan.android.bspatch;

import android.app.IntentService;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.ResultReceiver;

import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;

public final class PatchService extends IntentService {

    public static ChangeQuickRedirect changeQuickRedirect;

    /**
     * Only intents with this action are handled; onHandleIntent ignores any other action.
     */
    private static final String ACTION_PATCH = "com.meituan.android.bspatch.action.PATCH";
    private static final String EXTRA_OLD_FILE = "com.meituan.android.bspatch.extra.OLD_FILE";
    private static final String EXTRA_NEW_FILE = "com.meituan.android.bspatch.extra.NEW_FILE";
    private static final String EXTRA_PATCH_FILE = "com.meituan.android.bspatch.extra.PATCH_FILE";
    private static final String EXTRA_RESULTRECEIVER = "com.meituan.android.bspatch.extra.RESULTRECEIVER";
    /**
     * Result keys shared by doPatch, which writes them, and getResultNewFile, which reads them.
     */
    private static final String RESULT_NEWFILE = "com.meituan.android.bspatch.result.NEWFILE";
    private static final String RESULT_EXCEPTION = "com.meituan.android.bspatch.result.EXCEPTION";

    public PatchService() {
        // IntentService uses this name for its worker thread.
        super("PatchService");
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, "2280dc9904c1e45e7b1ebcbd7c3bd7f6", 4611686018427387904L)) {
            PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, "2280dc9904c1e45e7b1ebcbd7c3bd7f6");
            return;
        }
    }

    /**
     * The paths are passed through unchecked. A null resultReceiver is allowed, but then no result
     * is delivered.
     */
    public static void startPatch(Context context, String oldFile, String newFile,
                                  String patchFile, ResultReceiver resultReceiver) {
        if (PatchProxy.isSupport(new Object[]{context, oldFile, newFile, patchFile, resultReceiver}, null, changeQuickRedirect, true, "7a9b22cd3e600fa40c9efca63fe0b505", 4611686018427387904L)) {
            PatchProxy.accessDispatch(new Object[]{context, oldFile, newFile, patchFile, resultReceiver}, null, changeQuickRedirect, true, "7a9b22cd3e600fa40c9efca63fe0b505");
            return;
        }
        Intent intent = new Intent(context, PatchService.class);
        intent.setAction(ACTION_PATCH);
        intent.putExtra(EXTRA_OLD_FILE, oldFile);
        intent.putExtra(EXTRA_NEW_FILE, newFile);
        intent.putExtra(EXTRA_PATCH_FILE, patchFile);
        intent.putExtra(EXTRA_RESULTRECEIVER, resultReceiver);
        context.startService(intent);
    }

    /**
     * Expects a Bundle sent by doPatch. A non-empty RESULT_NEWFILE is returned as is. A null or
     * empty one means failure, and the stored error text becomes the exception message.
     */
    public static String getResultNewFile(Bundle resultData) throws Exception {
        if (PatchProxy.isSupport(new Object[]{resultData}, null, changeQuickRedirect, true, "1bbf9039fa54ad8898bc0cdc8c7cbdbe", 4611686018427387904L)) {
            return (String) PatchProxy.accessDispatch(new Object[]{resultData}, null, changeQuickRedirect, true, "1bbf9039fa54ad8898bc0cdc8c7cbdbe");
        }
        String newFile = resultData.getString(RESULT_NEWFILE);
        // For example, a failed patch sends a null path with text such as
        // "java.lang.UnsatisfiedLinkError: ...", so an Exception with that message is thrown. If
        // the error text is also null, the message is null.
        if (newFile == null || newFile.length() == 0) {
            String message = resultData.getString(RESULT_EXCEPTION);
            throw new Exception(message);
        }
        return newFile;
    }

    @Override
    public void onHandleIntent(Intent intent) {
        if (PatchProxy.isSupport(new Object[]{intent}, this, changeQuickRedirect, false, "9d9bbc71cb181ce7a5786600064c31c5", 4611686018427387904L)) {
            PatchProxy.accessDispatch(new Object[]{intent}, this, changeQuickRedirect, false, "9d9bbc71cb181ce7a5786600064c31c5");
            return;
        }
        // The platform can deliver a null intent to an IntentService, so it is checked before any
        // extras are read.
        if (intent != null) {
            final String action = intent.getAction();
            if (ACTION_PATCH.equals(action)) {
                final String oldFile = intent.getStringExtra(EXTRA_OLD_FILE);
                final String newFile = intent.getStringExtra(EXTRA_NEW_FILE);
                final String patchFile = intent.getStringExtra(EXTRA_PATCH_FILE);
                final ResultReceiver resultRec = intent.getParcelableExtra(EXTRA_RESULTRECEIVER);
                doPatch(oldFile, newFile, patchFile, resultRec);
            }
        }
    }

    /**
     * Runs the native patch and reports through resultRec. The patch is considered successful when
     * no Throwable escapes Bspatch.patch. The new file path reported is the one requested, not one
     * checked on disk.
     */
    private void doPatch(String oldFile, String newFile, String patchFile, ResultReceiver resultRec) {
        if (PatchProxy.isSupport(new Object[]{oldFile, newFile, patchFile, resultRec}, this, changeQuickRedirect, false, "d326b2de28952ef9cb11443331d037cf", 4611686018427387904L)) {
            PatchProxy.accessDispatch(new Object[]{oldFile, newFile, patchFile, resultRec}, this, changeQuickRedirect, false, "d326b2de28952ef9cb11443331d037cf");
            return;
        }
        boolean failed = false;
        String error = null;
        try {
            try {
                // Catching Throwable also captures Errors such as a failed native library load,
                // turning them into a reported failure instead of a crash.
                new Bspatch().patch(oldFile, newFile, patchFile);
            } catch (final Throwable e) {
                failed = true;
                error = e.toString();
            }
        } catch (final Throwable e) {
            // describing the patch error failed: report an empty result and rethrow
            if (resultRec != null) {
                final Bundle resultData = new Bundle();
                resultData.putString(RESULT_NEWFILE, null);
                resultData.putString(RESULT_EXCEPTION, null);
                resultRec.send(0, resultData);
            }
            throw e;
        }

        // Without a receiver the outcome is dropped, and only the files the native call left on
        // disk remain.
        if (resultRec == null) {
            return;
        }
        final Bundle resultData = new Bundle();
        // Exactly one of the two keys carries a value, so getResultNewFile can tell the cases
        // apart by the path alone.
        if (failed) {
            resultData.putString(RESULT_NEWFILE, null);
            resultData.putString(RESULT_EXCEPTION, error);
        } else {
            resultData.putString(RESULT_NEWFILE, newFile);
            resultData.putString(RESULT_EXCEPTION, null);
        }
        // The result code is 0 for both success and failure; receivers must read the Bundle to
        // know the outcome.
        resultRec.send(0, resultData);
    }

}
