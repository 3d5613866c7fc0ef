/*
 * Static crypto helpers for gateway messages, built on JCE ciphers and Android Base64. The
 * envelope pair is the main path: doEnvelopeEncrypt makes a fresh random hex key, RSA-encrypts it
 * for the server and AES-encrypts the JSON with it. doEnvelopeDecrypt splits at the bar,
 * RSA-decrypts the key with the client's private key from CLKeyJCE and then AES-decrypts the body.
 * The XML helpers convert RSA keys to and from Base64 big-endian number elements, and one
 * SecureRandom feeds both IVs and keys.
 */
package com.prirerio.android.sdk.util.encryption;

import android.util.Base64;

import com.prirerio.android.sdk.model.CLKeyJCE;

import java.io.UnsupportedEncodingException;
import java.math.BigInteger;
import java.security.GeneralSecurityException;
import java.security.InvalidAlgorithmParameterException;
import java.security.InvalidKeyException;
import java.security.KeyFactory;
import java.security.KeyPair;
import java.security.KeyPairGenerator;
import java.security.NoSuchAlgorithmException;
import java.security.PrivateKey;
import java.security.PublicKey;
import java.security.SecureRandom;
import java.security.interfaces.RSAPublicKey;
import java.security.spec.InvalidKeySpecException;
import java.security.spec.RSAPrivateCrtKeySpec;
import java.security.spec.RSAPublicKeySpec;
import java.util.Arrays;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import javax.crypto.BadPaddingException;
import javax.crypto.Cipher;
import javax.crypto.IllegalBlockSizeException;
import javax.crypto.NoSuchPaddingException;
import javax.crypto.spec.IvParameterSpec;
import javax.crypto.spec.SecretKeySpec;

/**
 * Gateway crypto. AES: AES/CBC/PKCS5Padding, 64-hex-char key (AES-256), random IV,
 * Base64(IV || ciphertext). RSA: 2048-bit, RSA/ECB/PKCS1Padding, Base64. Keys as .NET RSAKeyValue
 * XML. Envelope of /process messages: RSA(recipient, K) + "|" + AES(K, json), fresh hex key K.
 */
public final class CLEncryptionUtil {
    private static final String AES = "AES/CBC/PKCS5Padding";
    private static final String RSA = "RSA/ECB/PKCS1Padding";
    /**
     * 16 bytes, the AES block size, which CBC requires as the IV length.
     */
    private static final int IV_LENGTH = 16;
    private static final SecureRandom RANDOM = new SecureRandom();

    private CLEncryptionUtil() {
    }

    public static KeyPair genNewRSAKeyPair() throws NoSuchAlgorithmException {
        KeyPairGenerator generator = KeyPairGenerator.getInstance("RSA");
        generator.initialize(2048);
        return generator.generateKeyPair();
    }

    /**
     * Only the modulus and exponent are written, the public half; each number is unsigned
     * big-endian Base64 via b64.
     */
    public static String toPkXML(RSAPublicKey key) {
        return "<RSAKeyValue><Modulus>" + b64(key.getModulus()) + "</Modulus><Exponent>"
                + b64(key.getPublicExponent()) + "</Exponent></RSAKeyValue>";
    }

    public static String doAESEncrypt2(String plainText, String hexKey) throws NoSuchPaddingException,
            NoSuchAlgorithmException, InvalidAlgorithmParameterException, InvalidKeyException,
            BadPaddingException, IllegalBlockSizeException, UnsupportedEncodingException {
        byte[] iv = new byte[IV_LENGTH];
        // A new random IV on each call makes equal plaintexts encrypt differently; the IV travels
        // as the first 16 bytes of the output.
        RANDOM.nextBytes(iv);
        byte[] cipherText = aes(Cipher.ENCRYPT_MODE, hexKey, iv).doFinal(plainText.getBytes("UTF-8"));
        // copyOf pads with zeros up to the full length, then the ciphertext fills the bytes after
        // the IV.
        byte[] out = Arrays.copyOf(iv, IV_LENGTH + cipherText.length);
        System.arraycopy(cipherText, 0, out, IV_LENGTH, cipherText.length);
        return Base64.encodeToString(out, Base64.NO_WRAP);
    }

    public static String doAESDecrypt2(String hexKey, String cipherText) throws NoSuchPaddingException,
            NoSuchAlgorithmException, InvalidAlgorithmParameterException, InvalidKeyException,
            BadPaddingException, IllegalBlockSizeException, UnsupportedEncodingException {
        byte[] in = Base64.decode(cipherText, Base64.DEFAULT);
        // Input no longer than the IV holds no cipher block; failing early raises the same
        // exception type as other bad input.
        if (in.length <= IV_LENGTH) {
            throw new BadPaddingException("cipher text too short");
        }
        // The first 16 bytes are the IV; doFinal decrypts from offset 16 to the end.
        Cipher cipher = aes(Cipher.DECRYPT_MODE, hexKey, Arrays.copyOf(in, IV_LENGTH));
        return new String(cipher.doFinal(in, IV_LENGTH, in.length - IV_LENGTH), "UTF-8");
    }

    private static Cipher aes(int mode, String hexKey, byte[] iv) throws NoSuchPaddingException,
            NoSuchAlgorithmException, InvalidAlgorithmParameterException, InvalidKeyException {
        // 64 hex characters decode to 32 bytes, which selects AES-256; any other length or
        // character is rejected before any cipher work.
        if (hexKey == null || !hexKey.matches("[0-9a-fA-F]{64}")) {
            throw new InvalidKeyException("AES key must be 64 hex characters");
        }
        Cipher cipher = Cipher.getInstance(AES);
        cipher.init(mode, new SecretKeySpec(CLHexUtil.stringToIntByteArray(hexKey), "AES"), new IvParameterSpec(iv));
        return cipher;
    }

    public static String encryptRSA(String plainText, PublicKey key) throws GeneralSecurityException,
            UnsupportedEncodingException {
        Cipher cipher = Cipher.getInstance(RSA);
        cipher.init(Cipher.ENCRYPT_MODE, key);
        // With PKCS#1 v1.5 padding a 2048-bit key fits at most 245 bytes, enough for the
        // 64-character hex key.
        return Base64.encodeToString(cipher.doFinal(plainText.getBytes("UTF-8")), Base64.NO_WRAP);
    }

    /**
     * Decrypts with the client's private key: the handshake key pair's, or in aggregator mode the
     * given client private key.
     */
    public static String decryptRSA(String cipherText, CLKeyJCE keys) throws GeneralSecurityException,
            UnsupportedEncodingException {
        // When both keys are present, the handshake pair's private key is used.
        PrivateKey key = keys.getKeyPair() != null ? keys.getKeyPair().getPrivate() : keys.getClientPrivateKey();
        Cipher cipher = Cipher.getInstance(RSA);
        cipher.init(Cipher.DECRYPT_MODE, key);
        return new String(cipher.doFinal(Base64.decode(cipherText, Base64.DEFAULT)), "UTF-8");
    }

    public static String newHexKey() {
        // 32 random bytes give 64 lowercase hex characters, the form that aes accepts.
        byte[] key = new byte[32];
        RANDOM.nextBytes(key);
        StringBuilder hex = new StringBuilder();
        for (byte b : key) {
            // The formatter treats a negative byte as unsigned, so -1 prints as ff and every byte
            // gives exactly two digits.
            hex.append(String.format("%02x", b));
        }
        return hex.toString();
    }

    /** RSA(serverKey, K) + "|" + AES(K, json). */
    public static String doEnvelopeEncrypt(String json, PublicKey serverKey) throws GeneralSecurityException,
            UnsupportedEncodingException {
        String key = newHexKey();
        return encryptRSA(key, serverKey) + "|" + doAESEncrypt2(json, key);
    }

    public static String doEnvelopeDecrypt(String envelope, CLKeyJCE keys) throws GeneralSecurityException,
            UnsupportedEncodingException {
        // The split is on a literal bar, which appears in neither RSA nor Base64 output, so a
        // valid envelope has exactly two parts; "a|" splits to one part and is rejected.
        String[] parts = envelope.split("[|]");
        if (parts.length != 2) {
            throw new BadPaddingException("not an envelope");
        }
        // The RSA half yields the hex key that opens the AES half.
        return doAESDecrypt2(decryptRSA(parts[0], keys), parts[1]);
    }

    public static PublicKey loadXMLToRSAPublic(String xml) throws InvalidKeySpecException,
            NoSuchAlgorithmException, UnsupportedEncodingException {
        return KeyFactory.getInstance("RSA").generatePublic(new RSAPublicKeySpec(num(xml, "Modulus"),
                num(xml, "Exponent")));
    }

    public static PrivateKey loadXMLToRSAPrivateKey(String xml) throws InvalidKeySpecException,
            NoSuchAlgorithmException, UnsupportedEncodingException {
        return KeyFactory.getInstance("RSA").generatePrivate(new RSAPrivateCrtKeySpec(num(xml, "Modulus"),
                num(xml, "Exponent"), num(xml, "D"), num(xml, "P"), num(xml, "Q"), num(xml, "DP"),
                num(xml, "DQ"), num(xml, "InverseQ")));
    }

    private static BigInteger num(String xml, String element) throws InvalidKeySpecException {
        // Takes the first element with exactly that name and trims its whitespace; the closing
        // bracket in the pattern keeps D from matching DP.
        Matcher matcher = Pattern.compile("<" + element + ">\\s*([^<]*?)\\s*</" + element + ">").matcher(xml);
        if (!matcher.find()) {
            throw new InvalidKeySpecException("missing " + element);
        }
        try {
            // Signum 1 reads the bytes as an unsigned magnitude, so a set high bit does not make
            // the number negative.
            return new BigInteger(1, Base64.decode(matcher.group(1), Base64.DEFAULT));
        } catch (IllegalArgumentException e) {
            throw new InvalidKeySpecException(e);
        }
    }

    private static String b64(BigInteger value) {
        byte[] bytes = value.toByteArray();
        // toByteArray adds a zero sign byte when the top bit is set, e.g. 257 bytes for a 2048-bit
        // modulus; dropping it gives the unsigned form that num reads back.
        if (bytes.length > 1 && bytes[0] == 0) {
            bytes = Arrays.copyOfRange(bytes, 1, bytes.length);
        }
        return Base64.encodeToString(bytes, Base64.NO_WRAP);
    }
}
