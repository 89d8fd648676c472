/*
 * Checks that the generator builds a document with one RSA public key controlled by the DID, and
 * one service that points at that key by its id.
 */
package crypto.did;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertTrue;

import com.google.gson.Gson;
import com.google.gson.JsonObject;
import org.junit.jupiter.api.Test;

class DIDDocumentGeneratorTest {

    @Test
    void documentHoldsTheKeyAndTheServiceThatNamesIt() {
        String did = "did:medico:doctor:1";
        // The key string is not checked as Base64 key data; the test only expects it to be copied
        // into the key entry.
        DIDDocument document = DIDDocumentGenerator.getInstance().generateDIDDocument(did, "MIIBIjANBgkq");

        JsonObject json = new Gson().toJsonTree(document).getAsJsonObject();
        assertEquals(did, json.get("id").getAsString());
        assertEquals(1, json.getAsJsonArray("publicKey").size());
        JsonObject key = json.getAsJsonArray("publicKey").get(0).getAsJsonObject();
        String keyId = key.get("id").getAsString();
        // The key id is "pubKey" followed by 64 letters from b to z.
        assertTrue(keyId.matches("pubKey[b-z]{64}"), keyId);
        assertEquals("RSA", key.get("type").getAsString());
        assertEquals(did, key.get("controller").getAsString());
        assertTrue(key.toString().contains("MIIBIjANBgkq"));
        assertEquals(1, json.getAsJsonArray("service").size());
        JsonObject service = json.getAsJsonArray("service").get(0).getAsJsonObject();
        // Only the end of the service id is fixed here; its start is not checked.
        assertTrue(service.get("id").getAsString().endsWith("medico"));
        assertEquals(keyId, service.get("publicKey").getAsString());
    }
}
