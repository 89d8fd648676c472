/*
 * Static factory that forwards every argument, in the same order, to the VerifiableClaim
 * constructor, so each claim's issuance date is the time of the call.
 */
package crypto.VC;

public class VerifiableClaimGenerator {

    public static VerifiableClaim generateVC(String did, String fName, String lName, String email, String gender, String speciality, String hospital, String didHash, String issuer){
        return new VerifiableClaim(did, fName, lName, email, gender, speciality, hospital, didHash, issuer);
    }
}
