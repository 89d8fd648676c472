/*
 * Holds the eight doctor fields that a claim carries under credentialSubject. The class has no
 * getters, so the fields are reached through reflection-based serialization such as Gson's, which
 * is how the claim test reads them.
 */
package crypto.VC;

public class CredentialSubject {

    private String did;
    private String email;
    private String fName;
    private String lName;
    private String gender;
    private String hospital;
    private String speciality;
    private String didHash;

    public CredentialSubject(String did, String email, String fName, String lName, String gender, String hospital, String speciality, String didHash) {
        this.did = did;
        this.email = email;
        this.fName = fName;
        this.lName = lName;
        this.gender = gender;
        this.hospital = hospital;
        this.speciality = speciality;
        this.didHash = didHash;
    }
}
