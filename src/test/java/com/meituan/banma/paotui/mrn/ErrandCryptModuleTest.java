/*
 * Checks the crypt bridge module through a Promise that records its outcome. Text encrypted and
 * then decrypted with the same 16-character key comes back unchanged. Decrypting empty text
 * rejects with code -1, and decrypting with a different key rejects with code -2.
 */
package com.meituan.banma.paotui.mrn;

import static org.junit.Assert.assertEquals;

import com.facebook.react.bridge.Promise;
import com.facebook.react.bridge.ReactApplicationContext;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class ErrandCryptModuleTest {
    /** Keeps what the module answered: the resolved value, or "reject:" and the code. */
    public static class Answer implements Promise {
        /**
         * Holds only the last outcome, because every resolve or reject overwrites it, so the tests
         * use one Answer per call.
         */
        public Object value;

        public void resolve(Object v) {
            value = v;
        }

        public void reject(String code, String message) {
            value = "reject:" + code;
        }

        public void reject(String code, Throwable throwable) {
            value = "reject:" + code;
        }

        public void reject(String code, String message, Throwable throwable) {
            value = "reject:" + code;
        }

        /**
         * This overload records a bare "reject" with no code, so an assertion on "reject:-1" or
         * "reject:-2" also proves that the coded overloads were the ones called.
         */
        public void reject(Throwable throwable) {
            value = "reject";
        }
    }

    @Test
    public void encryptedTextDecryptsBackAndEmptyContentIsRejected() {
        ErrandCryptModule module = new ErrandCryptModule(new ReactApplicationContext(RuntimeEnvironment.getApplication()));
        String key = "0123456789abcdef";
        Answer encrypted = new Answer();
        module.encrypt("order 42", key, encrypted);
        Answer decrypted = new Answer();
        // The cast works for either outcome, because a rejection also leaves a String ("reject:"
        // plus the code), which decrypt would then receive as its input.
        module.decrypt((String) encrypted.value, key, decrypted);
        assertEquals("order 42", decrypted.value);

        Answer empty = new Answer();
        module.decrypt("", key, empty);
        // An empty input is rejected with -1 before any key is used.
        assertEquals("reject:-1", empty.value);
    }

    @Test
    public void textEncryptedWithAnotherKeyIsRejectedAsNotDecrypted() {
        ErrandCryptModule module = new ErrandCryptModule(new ReactApplicationContext(RuntimeEnvironment.getApplication()));
        Answer encrypted = new Answer();
        module.encrypt("order 42", "0123456789abcdef", encrypted);
        Answer decrypted = new Answer();
        // The second key has the same 16-character length as the first, so the -2 comes from the
        // different key value and not from a bad key length.
        module.decrypt((String) encrypted.value, "fedcba9876543210", decrypted);
        assertEquals("reject:-2", decrypted.value);
    }
}
