/*
 * Holds one verifiable claim: the subject's DID, a type list, the issuer, the issuance time and a
 * CredentialSubject with the personal details.
 */
package crypto.VC;

import java.util.ArrayList;
import java.util.Date;

public class VerifiableClaim {

    private String did;
    private ArrayList<String> type;
    private String issuer;
    private Date issuanceDate;

    private CredentialSubject credentialSubject;


    public VerifiableClaim(String did, String fName, String lName, String email, String gender, String speciality, String hospital, String didHash, String issuer) {
        this.did = did;
        // CredentialSubject takes its arguments in a different order than this constructor: email
        // before the names, and hospital before speciality.
        this.credentialSubject = new CredentialSubject(did,email,fName,lName,gender,hospital,speciality,didHash);
        this.issuer = issuer;
        // The issuance date is the moment of construction, not a value from the caller.
        this.issuanceDate = new Date();
        this.type = new ArrayList<>();
        this.type.add("VerifiableCredential");
        // Every claim starts with exactly these two type entries; getType returns the live list,
        // so callers can change it.
        this.type.add("MedicoCredential");
    }

    public ArrayList<String> getType() {
        return type;
    }

    public String getIssuer() {
        return issuer;
    }

    public Date getIssuanceDate() {
        return issuanceDate;
    }

    public CredentialSubject getCredentialSubject() {
        return credentialSubject;
    }

    public String getDid() {
        return did;
    }
}
