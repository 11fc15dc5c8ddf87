/*
 * Encrypts and decrypts whole files with a cipher whose transformation, algorithm name, text
 * encoding and key string all come from the native library native-lib. padKey encodes the key
 * string and fits it to 16 bytes, and that same array serves as both key and IV in each direction.
 * decryptToCacheFile writes the plain bytes into the cache folder ma3ak_content and returns their
 * path. encryptFile reads one file fully into memory and writes the cipher bytes to another.
 */
package com.selbevex.ma3ak.utilities;

import com.selbevex.ma3ak.App;

import java.io.BufferedOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.UnsupportedEncodingException;
import java.security.GeneralSecurityException;
import java.security.InvalidAlgorithmParameterException;
import java.security.InvalidKeyException;
import java.security.KeyException;
import java.security.NoSuchAlgorithmException;

import javax.crypto.BadPaddingException;
import javax.crypto.Cipher;
import javax.crypto.IllegalBlockSizeException;
import javax.crypto.NoSuchPaddingException;
import javax.crypto.spec.IvParameterSpec;
import javax.crypto.spec.SecretKeySpec;

public class FileEncryption {
    static {
        // Runs when the class is first used, so the native methods are bound before any of them is
        // called. If the library cannot be loaded, the class cannot be initialised.
        System.loadLibrary("native-lib");
    }

    public static native String encKey();
    public static native String aesEncryptionAlgorithm();
    public static native String cipherTransformation();
    public static native String characterEncoding();

    // Copies the key bytes into a 16-byte array, zero-padded or truncated
    private byte[] padKey(final String key) throws UnsupportedEncodingException {

        // Example: a key that encodes to 10 bytes fills the first 10 slots and leaves 6 zero
        // bytes; one of 20 bytes keeps only its first 16.
        final byte[] iv = new byte[16];
        final byte[] keyInBS = key.getBytes(characterEncoding());

        System.arraycopy(keyInBS, 0, iv, 0, Math.min(keyInBS.length, 16));

        return iv;
    }

    /**
     * Despite its throws list, every failure, from decryption to writing, is caught and turned
     * into an empty string, so callers must test for "" rather than catch. filePath is a bare file
     * name placed inside the cache folder, and it replaces any file of that name.
     */
    public String decryptToCacheFile(byte[] encryptedBytes, String filePath) throws KeyException, GeneralSecurityException, GeneralSecurityException, InvalidAlgorithmParameterException, IllegalBlockSizeException, BadPaddingException, IOException {
        try {
            // The padded key is used both as the key and as the IV
            byte[] key = padKey(encKey());
            byte[] decBytes = decryptAes(encryptedBytes, key, key);

            File storage_path = null;
            storage_path = new File(App.appContext.getCacheDir() + "/ma3ak_content");
            // mkdirs returns false when the folder already exists, and that result is not checked;
            // a real failure shows up when the stream is opened.
            storage_path.mkdirs();

            BufferedOutputStream destination = null;
            try {
                destination = new BufferedOutputStream(new FileOutputStream(storage_path.getPath() + "/" + filePath));
                destination.write(decBytes);
                destination.flush();
            } finally {
                if (destination != null) {
                    destination.close();
                }
            }

            return storage_path.getPath() + "/" + filePath;
        } catch (Exception e) {
            return "";
        }
    }

    public byte[] decryptAes(byte[] data, byte[] key, byte[] vector) throws NoSuchAlgorithmException, NoSuchPaddingException, InvalidKeyException, InvalidAlgorithmParameterException, IllegalBlockSizeException, BadPaddingException {
        Cipher cipher = null;
        // A new Cipher is created per call, so these methods share no cipher state.
        cipher = Cipher.getInstance(cipherTransformation());
        cipher.init(Cipher.DECRYPT_MODE, new SecretKeySpec(key, aesEncryptionAlgorithm()), new IvParameterSpec(vector));
        return cipher.doFinal(data);
    }

    public boolean encryptFile(File inputPath, File outputPath) {
        try {
            File stored_path = new File(inputPath.getPath());
            // The buffer is sized from the file length cast to int, so the whole file must fit in
            // memory and in int range.
            byte[] original_bytes = new byte[(int) stored_path.length()];

            FileInputStream fis = null;
            try {
                fis = new FileInputStream(stored_path);
                fis.read(original_bytes);
            } finally {
                if (fis != null) {
                    fis.close();
                }
            }
            // The padded key is used both as the key and as the IV
            byte[] key = padKey(encKey());
            byte[] encBytes = encryptAes(original_bytes, key, key);

            BufferedOutputStream destination = null;
            try {
                destination = new BufferedOutputStream(new FileOutputStream(outputPath.getPath()));
                destination.write(encBytes);
                destination.flush();
            } finally {
                if (destination != null) {
                    destination.close();
                }
            }

            // Returns true only after the encrypted bytes are written and the stream is closed;
            // any exception yields false.
            return true;
        } catch(Exception e) {
            return false;
        }
    }

    public byte[] encryptAes(byte[] data, byte[] key, byte[] vector) throws NoSuchAlgorithmException, NoSuchPaddingException, InvalidKeyException, InvalidAlgorithmParameterException, IllegalBlockSizeException, BadPaddingException {
        Cipher cipher = null;
        cipher = Cipher.getInstance(cipherTransformation());
        cipher.init(Cipher.ENCRYPT_MODE, new SecretKeySpec(key, aesEncryptionAlgorithm()), new IvParameterSpec(vector));
        return cipher.doFinal(data);
    }

}
