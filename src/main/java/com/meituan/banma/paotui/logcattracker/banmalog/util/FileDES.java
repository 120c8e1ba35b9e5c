/*
 * Turns a key string into an eight-byte DES key and builds one encrypt and one decrypt cipher in
 * CFB8 mode from that key and a fixed IV. decryptFile reads carriage-return separated Base64
 * records, decrypts each with the lazily created shared instance, and appends the text as lines to
 * another file. Each method first offers its call to PatchProxy and runs its own body only when no
 * redirect takes it.
 */
package com.meituan.banma.paotui.logcattracker.banmalog.util;

import android.util.Base64;

import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;

import java.io.File;
import java.io.FileOutputStream;
import java.io.PrintWriter;
import java.security.Key;
import java.util.Scanner;

import javax.crypto.Cipher;
import javax.crypto.spec.IvParameterSpec;
import javax.crypto.spec.SecretKeySpec;

/**
 * DES加解密
 */
public class FileDES {

    /**
     * Both ciphers share this IV, so a record from one instance's encryptCipher decrypts with a
     * decryptCipher built from the same key.
     */
    private static final IvParameterSpec iv = new IvParameterSpec(new byte[]{0,0,0,0,0,0,0,0});

    private Cipher encryptCipher;
    private Cipher decryptCipher;
    private Key key;

    /**
     * setKey must run first, because initCiphers initialises both ciphers from the key field.
     */
    public FileDES(String keyStr) throws Exception {
        setKey(keyStr);
        initCiphers();
    }

    public static FileDES instance;
    public static FileDES getInstance() {
        if (patchRedirect != null && PatchProxy.isSupport(new Object[0], null, patchRedirect, true, 5371)) {
            return (FileDES) PatchProxy.accessDispatch(new Object[0], null, patchRedirect, true, 5371);
        }
        // If construction throws, the error is printed and null is returned, and the next call
        // tries again.
        if (null == instance) {
            try {
                instance = new FileDES("DES_KEY_PLACEHOLDER");
            }catch (Exception e){
                e.printStackTrace();
            }
        }
        return instance;
    }

    public Cipher getDecryptCipher() {
        return decryptCipher;
    }

    public Cipher getEncryptCipher() {
        return encryptCipher;
    }

    public void setKey(String keyStr){
        if (patchRedirect != null && PatchProxy.isSupport(new Object[]{keyStr}, this, patchRedirect, false, 5372)) {
            PatchProxy.accessDispatchVoid(new Object[]{keyStr}, this, patchRedirect, false, 5372);
            return;
        }
        // The bytes come from the platform default charset. "abcdefghij" keeps only "abcdefgh",
        // while "abc" fills three slots and leaves the remaining five at zero.
        byte[] tmpKey = keyStr.getBytes();
        byte[] keyBuf = new byte[8];
        int lens = keyBuf.length > tmpKey.length ? tmpKey.length : keyBuf.length;
        for(int i = 0; i < lens; ++i) {
            keyBuf[i] = tmpKey[i];
        }
        this.key = new SecretKeySpec(keyBuf, "DES/CFB8/NoPadding");
    }

    private void initCiphers() throws Exception {
        if (patchRedirect != null && PatchProxy.isSupport(new Object[0], this, patchRedirect, false, 5373)) {
            PatchProxy.accessDispatchVoid(new Object[0], this, patchRedirect, false, 5373);
            return;
        }
        //加密
        encryptCipher = Cipher.getInstance("DES/CFB8/NoPadding");
        // A later setKey call replaces key but not these ciphers, which keep the constructor's
        // key.
        encryptCipher.init(Cipher.ENCRYPT_MODE, key, iv);
        //解密
        decryptCipher = Cipher.getInstance("DES/CFB8/NoPadding");
        decryptCipher.init(Cipher.DECRYPT_MODE, key, iv);
    }

    public void decryptFile(String inFileName, String outFileName) throws Exception {
        if (patchRedirect != null && PatchProxy.isSupport(new Object[]{inFileName, outFileName}, this, patchRedirect, false, 5378)) {
            PatchProxy.accessDispatchVoid(new Object[]{inFileName, outFileName}, this, patchRedirect, false, 5378);
            return;
        }
        Scanner inFile = null;
        PrintWriter outFile = null;
        try {
            inFile = new Scanner(new File(inFileName));
            inFile.useDelimiter("\\r");
            // Append mode adds to an existing output file instead of replacing it.
            outFile = new PrintWriter(new FileOutputStream(new File(outFileName),true));
            while (inFile.hasNext()){
                // The log lines are written with the shared instance's cipher (EncryptLayout), so
                // they are read with it too, whatever key this instance holds.
                outFile.println(new String(FileDES.getInstance().getDecryptCipher().doFinal(Base64.decode(inFile.next(), Base64.DEFAULT))));
            }
        } catch (Exception ex) {
            // The exception is rethrown after logging, and finally still closes both files.
            ex.printStackTrace();
            throw ex;
        } finally {
            if (inFile != null) {
                inFile.close();
            }
            if (outFile != null) {
                outFile.close();
            }
        }
    }

    /**
     * Null unless set, so by default every method runs its own body.
     */
    public static ChangeQuickRedirect patchRedirect;
}
