/*
 * Turns the prompt section of a verification result into the fields a nine-cell puzzle uses:
 * message parts, the raw item list, a digit array for the hint and a numeric type. parse reads the
 * map and hands the decrypted hint text to getHintArray, which makes each digit character one
 * array entry.
 */
package com.meituan.android.yoda.bean;

import com.meituan.android.yoda.xxtea.NineDiagramEncryption;
import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;

import java.util.Arrays;
import java.util.List;
import java.util.Map;

public class NineDiagramResult {
    public static ChangeQuickRedirect changeQuickRedirect;

    /**
     * Parts of the prompt message, split on the literal separator ***; "a***b" gives ["a", "b"].
     */
    public String[] message;
    public List items;
    /**
     * Stays null when decryption returns null.
     */
    public int[] hint;
    public int type;

    /**
     * Builds the result from the "prompt" map, or returns null when it is absent. The key goes
     * to NineDiagramEncryption.decrypt for the hint. "message" and "type" must be present.
     */
    public static NineDiagramResult parse(YodaResult yodaResult, String key) {
        Object[] objArr = {yodaResult, key};
        ChangeQuickRedirect changeQuickRedirect2 = changeQuickRedirect;
        if (PatchProxy.isSupport(objArr, null, changeQuickRedirect2, true, "e5ca7a189c42e893fba9e4c49d35650d", 4611686018427387904L)) {
            return (NineDiagramResult) PatchProxy.accessDispatch(objArr, null, changeQuickRedirect2, true, "e5ca7a189c42e893fba9e4c49d35650d");
        }
        Map map = (Map) yodaResult.data.get("prompt");
        if (map == null) {
            return null;
        }
        NineDiagramResult nineDiagramResult = new NineDiagramResult();
        nineDiagramResult.message = ((String) map.get("message")).split("\\*\\*\\*");
        nineDiagramResult.items = (List) map.get("items");
        String decryptedHint = NineDiagramEncryption.decrypt((String) map.get("hint"), key);
        if (decryptedHint != null) {
            nineDiagramResult.hint = getHintArray(decryptedHint);
        }
        // The type value must be a Double in the map; 3.0 becomes 3.
        nineDiagramResult.type = ((Double) map.get("type")).intValue();
        return nineDiagramResult;
    }

    public static int[] getHintArray(String hint) {
        Object[] objArr = {hint};
        ChangeQuickRedirect changeQuickRedirect2 = changeQuickRedirect;
        if (PatchProxy.isSupport(objArr, null, changeQuickRedirect2, true, "f446b1ea6da9e37bebe8d422264339d4", 4611686018427387904L)) {
            return (int[]) PatchProxy.accessDispatch(objArr, null, changeQuickRedirect2, true, "f446b1ea6da9e37bebe8d422264339d4");
        }
        // Underscores are dropped and the rest split into single characters; "1_2_3" becomes "123"
        // and then ["1", "2", "3"], giving {1, 2, 3}.
        String[] split = hint.trim().replace("_", "").split("");
        // An empty first element of the split (older runtimes give one) is skipped.
        String[] copyOfRange = Arrays.copyOfRange(split, split.length > 0 && split[0].isEmpty() ? 1 : 0, split.length);
        // An empty hint ends as an empty array, since "".split("") yields one empty element that
        // the skip above removes.
        int[] iArr = new int[copyOfRange.length];
        for (int i = 0; i < iArr.length; i++) {
            // Each character must be a decimal digit, or parseInt throws NumberFormatException.
            iArr[i] = Integer.parseInt(copyOfRange[i]);
        }
        return iArr;
    }
}
