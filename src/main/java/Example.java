/*
 * Runs the identity flow end to end as a demo. A challenge message round-trips through the
 * serializer, and an RSA key pair goes into a doctor's DID document. A claim that embeds the
 * document's SHA-256 is then signed and checked with the same key. The document and claim are
 * registered, read back, updated and read again through a newly deployed contract on an Ethereum
 * node, and the phrase-matching helpers run last. Each printed hash is taken over Gson's JSON, so
 * changing any serialized field changes it.
 */
import java.nio.charset.StandardCharsets;
import java.security.KeyPair;
import java.security.KeyPairGenerator;
import java.security.MessageDigest;
import java.util.Arrays;
import java.util.Base64;

import com.google.gson.Gson;

import ChallengeResponse.MessageObject;
import ChallengeResponse.MessageSerializerHandler;
import ChallengeResponse.MessageType;
import TalteLio.IAMContractorHandler;
import crypto.VC.VCCover;
import crypto.VC.VcSigner;
import crypto.VC.VerifiableClaim;
import crypto.VC.VerifiableClaimGenerator;
import crypto.did.DIDDocument;
import crypto.did.DIDDocumentGenerator;
import javaethereum.contracts.generated.IAMContract;
import org.web3j.crypto.Credentials;
import org.web3j.protocol.Web3j;
import org.web3j.protocol.http.HttpService;
import org.web3j.utils.Numeric;
import tag.Tag;

public class Example {

    // settings: ETH_NODE_URL and ETH_PRIVATE_KEY, by default a ganache node on this machine and its first deterministic account
    private static final String NODE_URL = System.getenv().getOrDefault("ETH_NODE_URL", "http://127.0.0.1:8545");
    /**
     * getOrDefault falls back only when a variable is absent; a variable set to an empty string is
     * used as it is.
     */
    private static final String PRIVATE_KEY = System.getenv().getOrDefault("ETH_PRIVATE_KEY",
            "0x4f3edf983ac636a65a842ce7c78d9aa706d3b113bce9c46f30d7d21715b23b1d");

    public static void main(String[] args) throws Exception {
        Gson gson = new Gson();

        // 1. challenge-response message
        String serialized = MessageSerializerHandler.getInstance().serialize(new MessageObject(MessageType.CHALLENGE, "prove you hold the key"));
        MessageObject message = MessageSerializerHandler.getInstance().deserialize(serialized);
        System.out.println("message: " + message.getMessageType() + " " + message.getMsg() + " " + message.getSalt());

        // 2. DID document of a doctor
        KeyPair keyPair = KeyPairGenerator.getInstance("RSA").generateKeyPair();
        // substring(0, 32) throws if the generated string is shorter than 32 characters.
        String doctorDid = "did:medico:doctor:" + DIDDocumentGenerator.getInstance().generateRandomString().substring(0, 32);
        DIDDocument didDocument = DIDDocumentGenerator.getInstance().generateDIDDocument(doctorDid, Base64.getEncoder().encodeToString(keyPair.getPublic().getEncoded()));
        String didJson = gson.toJson(didDocument);
        // The DID hash is taken over this exact JSON text and then embedded in the claim, which
        // ties the claim to this document.
        String didHash = sha256(didJson);
        System.out.println("DID document: " + didJson);
        System.out.println("didHash: " + didHash);

        // 3. verifiable claim, signed and verified
        String issuerDid = "did:medico:issuer:national-hospital";
        VerifiableClaim vc = VerifiableClaimGenerator.generateVC(doctorDid, "Anne", "Perera", "anne.perera@medico.lk", "female", "cardiology", "National Hospital", didHash, issuerDid);
        String vcJson = gson.toJson(vc);
        String vcHash = sha256(vcJson);
        // The private key whose public half sits in the DID document signs the claim hash, so
        // verifyVC with that public key should print true.
        VCCover cover = VcSigner.signVC(vc, vcHash, keyPair.getPrivate());
        System.out.println("claim: " + vcJson);
        System.out.println("vcHash: " + vcHash + " verified: " + VcSigner.verifyVC(cover, vcHash, keyPair.getPublic()));

        // 4. identity and access on the Ethereum node
        Web3j web3j = Web3j.build(new HttpService(NODE_URL));
        Credentials credentials = Credentials.create(PRIVATE_KEY);
        IAMContractorHandler handler = IAMContractorHandler.getInstance();
        String address = handler.deployIAMContractor(web3j, credentials);
        IAMContract contract = handler.getWrapperForContractor(web3j, address, credentials);
        // The issuer must be added before registerDoctor, and the doctor registered before
        // updateDoctorDetails; otherwise the contract refuses with Issuer not added or Doctor not
        // registered.
        handler.addIssuer(contract, web3j, credentials, issuerDid, credentials.getAddress());
        handler.registerDoctor(contract, web3j, credentials, "ipfs://" + ipfsLike(didJson), didHash, "ipfs://" + ipfsLike(vcJson), vcHash, "anne.perera@medico.lk", doctorDid, issuerDid);
        printDoctor(handler, contract, doctorDid);
        // The "v2" suffix changes only the made-up links. The hashes passed are the originals, so
        // the second print shows new links and email but the same hashes.
        handler.updateDoctorDetails(contract, web3j, credentials, "ipfs://" + ipfsLike(didJson + "v2"), didHash, "ipfs://" + ipfsLike(vcJson + "v2"), vcHash, "anne@cardio.medico.lk", doctorDid, issuerDid);
        printDoctor(handler, contract, doctorDid);
        // No node calls may follow shutdown; the matching demo below needs none.
        web3j.shutdown();

        // 5. fuzzy phrase matching
        Tag tag = new Tag();
        tag.arrayProblem();
        System.out.println("hammingDist(mother, mather): " + Tag.hammingDist("mother", "mather"));
        System.out.println("upgradedHammingDist(mother, motherly): " + Tag.upgradedHammingDist("mother", 6, "motherly", 8));
    }

    private static void printDoctor(IAMContractorHandler handler, IAMContract contract, String doctorDid) throws Exception {
        System.out.println("links: " + Arrays.toString(handler.getDoctorDetails(contract, doctorDid)));
        System.out.println("hashes: " + Arrays.toString(handler.getDoctorVerifyingDetails(contract, doctorDid)));
        System.out.println("email: " + handler.getDoctorEmail(contract, doctorDid));
    }

    private static String sha256(String text) throws Exception {
        // Returns 64 hex characters without a 0x prefix, two for each of the 32 digest bytes.
        return Numeric.toHexStringNoPrefix(MessageDigest.getInstance("SHA-256").digest(text.getBytes(StandardCharsets.UTF_8)));
    }

    // an IPFS-style content id made up from the content's hash
    private static String ipfsLike(String content) throws Exception {
        // The digest is always 64 characters, so the cut cannot fail; the result is "bafy" plus 55
        // hex characters, 59 in all.
        return "bafy" + sha256(content).substring(0, 55);
    }
}
