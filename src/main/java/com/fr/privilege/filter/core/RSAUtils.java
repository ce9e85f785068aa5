/*
 * Checks SHA256withRSA signatures against an RSA public key built from its modulus and exponent.
 * hexToBytes turns hex text into the bytes that are checked.
 */
package com.fr.privilege.filter.core;

import java.math.BigInteger;
import java.security.KeyFactory;
import java.security.PublicKey;
import java.security.Signature;
import java.security.spec.RSAPublicKeySpec;

/** RSA public keys and SHA256withRSA signature checks. */
public class RSAUtils {
    public static PublicKey generateRSAPublicKey(BigInteger modulus, BigInteger exponent) throws Exception {
        return KeyFactory.getInstance("RSA").generatePublic(new RSAPublicKeySpec(modulus, exponent));
    }

    public static boolean verify(byte[] src, byte[] signed, PublicKey key) throws Exception {
        Signature signature = Signature.getInstance("SHA256withRSA");
        signature.initVerify(key);
        signature.update(src);
        // Returns false when the signature does not match src; an unusable key or algorithm throws
        // instead.
        return signature.verify(signed);
    }

    /** The bytes a hexadecimal string spells; NumberFormatException when it spells none. */
    public static byte[] hexToBytes(String hex) {
        // Every byte needs two hex digits, so a string of odd length is rejected before any
        // parsing happens.
        if (hex.length() % 2 != 0) {
            throw new NumberFormatException(hex);
        }
        byte[] bytes = new byte[hex.length() / 2];
        for (int i = 0; i < bytes.length; i++) {
            // Each pair of digits is parsed as a number from 0 to 255 and then cast to a signed
            // byte. For example, "0aff" gives {10, -1}.
            bytes[i] = (byte) Integer.parseInt(hex.substring(2 * i, 2 * i + 2), 16);
        }
        return bytes;
    }
}
