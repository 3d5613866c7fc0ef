// Stand-in helper for the payment gateway's crypto: the same RSA/AES/XML-key rules as the SDK's
// CLEncryptionUtil (decisions in GatewayServer), written for a plain JVM (java.util.Base64).
package server.gateway;

import java.math.BigInteger;
import java.nio.charset.StandardCharsets;
import java.security.GeneralSecurityException;
import java.security.Key;
import java.security.KeyFactory;
import java.security.KeyPair;
import java.security.KeyPairGenerator;
import java.security.PrivateKey;
import java.security.PublicKey;
import java.security.SecureRandom;
import java.security.interfaces.RSAPrivateCrtKey;
import java.security.interfaces.RSAPublicKey;
import java.security.spec.RSAPrivateCrtKeySpec;
import java.security.spec.RSAPublicKeySpec;
import java.util.Arrays;
import java.util.Base64;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import javax.crypto.Cipher;
import javax.crypto.spec.IvParameterSpec;
import javax.crypto.spec.SecretKeySpec;

public final class GatewayCrypto {
    public static final String ZERO_KEY = "0000000000000000000000000000000000000000000000000000000000000000";
    private static final SecureRandom RANDOM = new SecureRandom();

    private GatewayCrypto() {
    }

    public static KeyPair newKeyPair() throws GeneralSecurityException {
        KeyPairGenerator generator = KeyPairGenerator.getInstance("RSA");
        generator.initialize(2048);
        return generator.generateKeyPair();
    }

    public static String newHexKey() {
        byte[] key = new byte[32];
        RANDOM.nextBytes(key);
        StringBuilder sb = new StringBuilder();
        for (byte b : key) {
            sb.append(String.format("%02x", b));
        }
        return sb.toString();
    }

    public static String aesEncrypt(String plain, String hexKey) throws GeneralSecurityException {
        byte[] iv = new byte[16];
        RANDOM.nextBytes(iv);
        byte[] ct = aes(Cipher.ENCRYPT_MODE, hexKey, iv).doFinal(plain.getBytes(StandardCharsets.UTF_8));
        byte[] out = Arrays.copyOf(iv, 16 + ct.length);
        System.arraycopy(ct, 0, out, 16, ct.length);
        return Base64.getEncoder().encodeToString(out);
    }

    public static String aesDecrypt(String hexKey, String cipherText) throws GeneralSecurityException {
        byte[] in = Base64.getDecoder().decode(cipherText.trim());
        Cipher cipher = aes(Cipher.DECRYPT_MODE, hexKey, Arrays.copyOf(in, 16));
        return new String(cipher.doFinal(in, 16, in.length - 16), StandardCharsets.UTF_8);
    }

    private static Cipher aes(int mode, String hexKey, byte[] iv) throws GeneralSecurityException {
        byte[] key = new BigInteger("10" + hexKey, 16).toByteArray();
        Cipher cipher = Cipher.getInstance("AES/CBC/PKCS5Padding");
        cipher.init(mode, new SecretKeySpec(key, 1, 32, "AES"), new IvParameterSpec(iv));
        return cipher;
    }

    public static String rsa(int mode, Key key, String text) throws GeneralSecurityException {
        Cipher cipher = Cipher.getInstance("RSA/ECB/PKCS1Padding");
        cipher.init(mode, key);
        if (mode == Cipher.ENCRYPT_MODE) {
            return Base64.getEncoder().encodeToString(cipher.doFinal(text.getBytes(StandardCharsets.UTF_8)));
        }
        return new String(cipher.doFinal(Base64.getDecoder().decode(text.trim())), StandardCharsets.UTF_8);
    }

    /** {@code RSA(recipient, K) + "|" + AES(K, json)} with a fresh key K. */
    public static String seal(PublicKey recipient, String json) throws GeneralSecurityException {
        String key = newHexKey();
        return rsa(Cipher.ENCRYPT_MODE, recipient, key) + "|" + aesEncrypt(json, key);
    }

    public static String open(PrivateKey own, String envelope) throws GeneralSecurityException {
        String[] parts = envelope.split("[|]");
        if (parts.length != 2) {
            throw new GeneralSecurityException("not an envelope");
        }
        return aesDecrypt(rsa(Cipher.DECRYPT_MODE, own, parts[0]), parts[1]);
    }

    public static String toXml(RSAPublicKey key) {
        return "<RSAKeyValue>" + el("Modulus", key.getModulus()) + el("Exponent", key.getPublicExponent())
                + "</RSAKeyValue>";
    }

    public static String toPrivateXml(RSAPrivateCrtKey k) {
        return "<RSAKeyValue>" + el("Modulus", k.getModulus()) + el("Exponent", k.getPublicExponent())
                + el("P", k.getPrimeP()) + el("Q", k.getPrimeQ()) + el("DP", k.getPrimeExponentP())
                + el("DQ", k.getPrimeExponentQ()) + el("InverseQ", k.getCrtCoefficient())
                + el("D", k.getPrivateExponent()) + "</RSAKeyValue>";
    }

    public static PublicKey publicFromXml(String xml) throws GeneralSecurityException {
        return KeyFactory.getInstance("RSA").generatePublic(new RSAPublicKeySpec(num(xml, "Modulus"), num(xml, "Exponent")));
    }

    public static PrivateKey privateFromXml(String xml) throws GeneralSecurityException {
        return KeyFactory.getInstance("RSA").generatePrivate(new RSAPrivateCrtKeySpec(num(xml, "Modulus"),
                num(xml, "Exponent"), num(xml, "D"), num(xml, "P"), num(xml, "Q"), num(xml, "DP"), num(xml, "DQ"),
                num(xml, "InverseQ")));
    }

    private static String el(String name, BigInteger value) {
        byte[] bytes = value.toByteArray();
        if (bytes.length > 1 && bytes[0] == 0) {
            bytes = Arrays.copyOfRange(bytes, 1, bytes.length);
        }
        return "<" + name + ">" + Base64.getEncoder().encodeToString(bytes) + "</" + name + ">";
    }

    private static BigInteger num(String xml, String name) throws GeneralSecurityException {
        Matcher m = Pattern.compile("<" + name + ">\\s*([^<]*?)\\s*</" + name + ">").matcher(xml);
        if (!m.find()) {
            throw new GeneralSecurityException("missing " + name);
        }
        return new BigInteger(1, Base64.getDecoder().decode(m.group(1)));
    }

    /** Prints a fresh key pair as XML (public, then private) for seeding gateway.json. */
    public static void main(String[] args) throws GeneralSecurityException {
        KeyPair kp = newKeyPair();
        System.out.println(toXml((RSAPublicKey) kp.getPublic()));
        System.out.println(toPrivateXml((RSAPrivateCrtKey) kp.getPrivate()));
    }
}
