/*
 * Pairs a verifiable claim with the Base64 signature string that VcSigner.signVC produces; it
 * exposes only getters, so both stay fixed after construction.
 */
package crypto.VC;

public class VCCover {

    private VerifiableClaim verifiableClaim;
    private String sign;

    public VerifiableClaim getVerifiableClaim() {
        return verifiableClaim;
    }

    public String getSign() {
        return sign;
    }



    public VCCover(VerifiableClaim verifiableClaim, String sign) {
        this.verifiableClaim = verifiableClaim;
        this.sign = sign;
    }
}
