/*
 * Models a DID document as plain fields shaped for Gson: an id, its controller, and lists of
 * public keys and services that callers fill through the two add methods before serializing. The
 * nested key and service types carry only data. A service names a key by that key's id, not by its
 * encoded value.
 */
package crypto.did;

import com.google.gson.annotations.SerializedName;

import java.util.ArrayList;

public class DIDDocument {

    @SerializedName("@context")
    private String context = "https://www.w3.org/ns/did/v1";
    private String id;
    private String controller;
    /**
     * Both lists start empty, so a document with nothing added still serializes them as empty
     * arrays.
     */
    private ArrayList<PublicKey> publicKey = new ArrayList<>();
    private ArrayList<Service> service = new ArrayList<>();

    public DIDDocument(String id, String controller) {
        this.id = id;
        this.controller = controller;
    }

    public void addNewPublicKey(String id, String type, String controller, String publicKey) {
        this.publicKey.add(new PublicKey(id, type, controller, publicKey));
    }

    public void addService(String did, String id, String type, String serviceEndpoint, String description, String publicKeyId) {
        // The service id is the DID and the local id joined by '#'; for example,
        // did:medico:doctor:1 and medico give did:medico:doctor:1#medico.
        this.service.add(new Service(did + "#" + id, type, serviceEndpoint, description, publicKeyId));
    }

    public static class PublicKey {
        private String id;
        private String type;
        private String controller;
        private String publicKeyBase64;

        PublicKey(String id, String type, String controller, String publicKeyBase64) {
            this.id = id;
            this.type = type;
            this.controller = controller;
            this.publicKeyBase64 = publicKeyBase64;
        }
    }

    public static class Service {
        private String id;
        private String type;
        private String serviceEndpoint;
        private String description;
        private String publicKey;

        Service(String id, String type, String serviceEndpoint, String description, String publicKey) {
            this.id = id;
            this.type = type;
            this.serviceEndpoint = serviceEndpoint;
            this.description = description;
            this.publicKey = publicKey;
        }
    }
}
