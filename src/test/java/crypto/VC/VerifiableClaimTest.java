/*
 * Checks that the generated claim carries its DID, issuer, issuance date, type list and exactly
 * the eight subject values. It also checks that an RSA signature over a hash verifies only for
 * that hash and the matching public key.
 */
package crypto.VC;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertNotNull;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.security.KeyPair;
import java.security.KeyPairGenerator;
import java.util.List;

import com.google.gson.Gson;
import com.google.gson.JsonObject;
import org.junit.jupiter.api.Test;

class VerifiableClaimTest {

    /**
     * JUnit makes a new instance for each test method, so each test gets a freshly generated
     * claim.
     */
    private final VerifiableClaim vc = VerifiableClaimGenerator.generateVC("did:medico:doctor:1", "Anne", "Perera",
            "anne@medico.lk", "female", "cardiology", "National Hospital", "a1b2", "did:medico:issuer:1");

    @Test
    void claimCarriesEverySubjectField() {
        assertEquals("did:medico:doctor:1", vc.getDid());
        assertEquals("did:medico:issuer:1", vc.getIssuer());
        assertNotNull(vc.getIssuanceDate());
        assertEquals(List.of("VerifiableCredential", "MedicoCredential"), vc.getType());

        JsonObject subject = new Gson().toJsonTree(vc).getAsJsonObject().getAsJsonObject("credentialSubject");
        String[] expected = {"did:medico:doctor:1", "Anne", "Perera", "anne@medico.lk", "female", "cardiology", "National Hospital", "a1b2"};
        for (String value : expected) assertTrue(subject.toString().contains("\"" + value + "\""), value);
        // The count check proves the subject has no field beyond these eight. Each value is
        // matched with its quotes, so it must appear as a whole JSON string.
        assertEquals(expected.length, subject.size());
    }

    @Test
    void signatureHoldsOnlyForItsHashAndKey() throws Exception {
        KeyPairGenerator generator = KeyPairGenerator.getInstance("RSA");
        KeyPair keys = generator.generateKeyPair();
        VCCover cover = VcSigner.signVC(vc, "hash-1", keys.getPrivate());

        assertTrue(VcSigner.verifyVC(cover, "hash-1", keys.getPublic()));
        assertFalse(VcSigner.verifyVC(cover, "hash-2", keys.getPublic()));
        // A second, freshly generated key pair gives a different public key, which must not verify
        // the first key's signature.
        assertFalse(VcSigner.verifyVC(cover, "hash-1", generator.generateKeyPair().getPublic()));
    }
}
