/*
 * Signs and checks a claim's hash string with SHA256withRSA, carrying the signature as standard
 * Base64 inside a VCCover. The signature covers only the UTF-8 bytes of vcHash, not the
 * VerifiableClaim object, so verification succeeds only when the same hash string and the matching
 * public key are supplied.
 */
package crypto.VC;

import java.nio.charset.StandardCharsets;
import java.security.InvalidKeyException;
import java.security.NoSuchAlgorithmException;
import java.security.PrivateKey;
import java.security.PublicKey;
import java.security.SecureRandom;
import java.security.Signature;
import java.security.SignatureException;
import java.util.Base64;

public class VcSigner {

    public static VCCover signVC(VerifiableClaim vc, String vcHash, PrivateKey privateKey) throws NoSuchAlgorithmException, InvalidKeyException, SignatureException {

        Signature signature = Signature.getInstance("SHA256withRSA");
        // The SecureRandom is passed for providers that draw randomness during signing.
        signature.initSign(privateKey, new SecureRandom());
        signature.update(vcHash.getBytes(StandardCharsets.UTF_8));
        byte[] sign = signature.sign();

        return new VCCover(vc, Base64.getEncoder().encodeToString(sign));

    }

    public static boolean verifyVC(VCCover vcCover, String vcHash, PublicKey publicKey) throws SignatureException, InvalidKeyException, NoSuchAlgorithmException {
        Signature signature = Signature.getInstance("SHA256withRSA");
        signature.initVerify(publicKey);
        signature.update(vcHash.getBytes(StandardCharsets.UTF_8));
        // Decoding reverses the Base64 encoding from signVC; text that is not valid Base64 makes
        // decode throw IllegalArgumentException.
        byte[] signatureBytes = Base64.getDecoder().decode(vcCover.getSign());
        return signature.verify(signatureBytes);
    }
}
