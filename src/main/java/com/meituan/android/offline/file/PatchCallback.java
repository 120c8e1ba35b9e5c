/*
 * Package-private callback that receives the result Bundle delivered by PatchReceiver.
 */
package com.meituan.android.offline.file;

import android.os.Bundle;

interface PatchCallback{
    void onResult(Bundle resultData);
}
