/*
 * Builds DID documents through one lazily created shared generator. generateDIDDocument adds a
 * single RSA public key under a random id, then a service entry that names that same key id, with
 * both entries tied to the given DID.
 */
package crypto.did;

import java.util.Random;

public class DIDDocumentGenerator {

    private static DIDDocumentGenerator instance;

    private DIDDocumentGenerator() {}

    /**
     * Creates the instance on first call. The null check is repeated inside the lock so a thread
     * that was waiting on the lock sees the instance already built.
     */
    public static DIDDocumentGenerator getInstance() {
        if (instance == null) {
            synchronized (DIDDocumentGenerator.class) {
                if (instance == null) {
                    instance = new DIDDocumentGenerator();
                }
            }
        }
        return instance;
    }

    public DIDDocument generateDIDDocument(String did, String publicKey) {
        DIDDocument didDocument = new DIDDocument(did, did);
        // The key id is "pubKey" followed by 64 random letters, and the service added below refers
        // to the key by this id.
        String pubKeyId = "pubKey" + generateRandomString();
        didDocument.addNewPublicKey(pubKeyId,"RSA",did,publicKey);
        didDocument.addService(did,"medico", "MedicalDataSharingApplication", "medico","-",pubKeyId);
        return didDocument;
    }

    public String generateRandomString() {
        // create random string builder
        int leftLimit = 97; // letter 'a'
        int targetStringLength = 64;
        Random random = new Random();
        StringBuilder builder = new StringBuilder();
        for (int i = 0; i < targetStringLength; i++) {
            // randInt = random range [b-z]
            int randInt= (int) (Math.floor(random.nextFloat() * 25.0F + 1.0F) + leftLimit);
            // add to string builder
            builder.append((char) randInt);
        }
        return builder.toString();
    }

}
