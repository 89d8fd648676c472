/*
 * Exercises the contract handler against a live Ethereum node. One contract is deployed and one
 * issuer added before all tests. A doctor is then registered, read back and updated, and each
 * refused call is checked for the contract's revert reason. The handler reports refusals by
 * printing, not throwing, so the tests capture standard output and match its end. The contract,
 * node client and deployer are static and shared, so each test uses its own doctor DID.
 */
package TalteLio;

import static org.junit.jupiter.api.Assertions.assertArrayEquals;
import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.io.ByteArrayOutputStream;
import java.io.PrintStream;

import javaethereum.contracts.generated.IAMContract;
import org.junit.jupiter.api.BeforeAll;
import org.junit.jupiter.api.Test;
import org.web3j.crypto.Credentials;
import org.web3j.protocol.Web3j;
import org.web3j.protocol.http.HttpService;

// runs against the ganache node that the build starts; ETH_NODE_URL points elsewhere
class IAMContractorHandlerTest {

    /**
     * Two distinct 64-character hex values, so the tests can tell the DID hash from the claim hash
     * and see them trade places on update.
     */
    private static final String HASH = "9f86d081884c7d659a2feaa0c55ad015a3bf4f1b2b0b822cd15d6c15b0f00a08";
    private static final String OTHER_HASH = "60303ae22b998861bce3b28f33eec1be758a213c86c93c076dbe9f558c11c752";
    private static final String LINK = "ipfs://QmYwAPJzv5CZsnA625s3Xf2nemtYgPpHdWEz79ojWnPbdG/did.json";
    private static final String ISSUER = "did:medico:issuer:national-hospital-colombo-0001";

    private static final IAMContractorHandler handler = IAMContractorHandler.getInstance();
    private static Web3j web3j;
    private static Credentials deployer;
    private static IAMContract contract;

    @BeforeAll
    static void deploy() throws Exception {
        web3j = Web3j.build(new HttpService(System.getenv().getOrDefault("ETH_NODE_URL", "http://127.0.0.1:8545")));
        // Polls the node up to 120 times at 500 ms, about a minute, since it may still be
        // starting. If it never answers, the loop just ends and deployment fails below.
        for (int i = 0; i < 120; i++) {
            try {
                web3j.web3ClientVersion().send();
                break;
            } catch (Exception notYet) {
                Thread.sleep(500);
            }
        }
        // ganache's first account under --wallet.deterministic
        deployer = Credentials.create("0x4b68843b8f0ddb962547b1458b41c776675272fbfc23b25ac655d5811cf76dad");
        String address = handler.deployIAMContractor(web3j, deployer);
        contract = handler.getWrapperForContractor(web3j, address, deployer);
        assertEquals(address, contract.getContractAddress());
        // The issuer is added once for the whole class, so the second add in the refusal test is
        // expected to be refused as already added.
        handler.addIssuer(contract, web3j, deployer, ISSUER, deployer.getAddress());
    }

    @Test
    void registerLookUpAndUpdateDoctor() throws Exception {
        String doctor = "did:medico:doctor:7f3c2a9e-41d8-4b6e-9a1f-0c5d8e2b7a64:cardiology:colombo";
        String email = "anne.p@medico-lk.org";
        String output = printed(() -> handler.registerDoctor(contract, web3j, deployer, LINK, HASH, LINK + "#vc", OTHER_HASH, email, doctor, ISSUER));

        // The registration output must carry the DID hash, DID link and claim hash in that order;
        // the output is also the failure message.
        assertTrue(output.contains(HASH + " " + LINK + " " + OTHER_HASH), output);
        assertArrayEquals(new String[]{LINK, LINK + "#vc"}, handler.getDoctorDetails(contract, doctor));
        assertArrayEquals(new String[]{HASH, OTHER_HASH}, handler.getDoctorVerifyingDetails(contract, doctor));
        assertEquals(email, handler.getDoctorEmail(contract, doctor));

        // The hashes are passed swapped, so the checks below prove that both slots were rewritten
        // and not merely kept.
        handler.updateDoctorDetails(contract, web3j, deployer, LINK + "2", OTHER_HASH, LINK + "#vc2", HASH, "anne@cardio.lk", doctor, ISSUER);
        assertArrayEquals(new String[]{LINK + "2", LINK + "#vc2"}, handler.getDoctorDetails(contract, doctor));
        assertArrayEquals(new String[]{OTHER_HASH, HASH}, handler.getDoctorVerifyingDetails(contract, doctor));
        assertEquals("anne@cardio.lk", handler.getDoctorEmail(contract, doctor));
    }

    @Test
    void refusedCallsPrintTheContractsReason() throws Exception {
        String doctor = "did:medico:doctor:refused";
        Credentials stranger = Credentials.create("0x65355b5bf06603320287e3d1ded5576a308f5c21927843d565d70bdde8fe026f");
        // The same contract address, wrapped with another account's credentials, so that
        // transactions are sent from that account.
        IAMContract asStranger = handler.getWrapperForContractor(web3j, contract.getContractAddress(), stranger);

        assertTrue(printed(() -> handler.addIssuer(asStranger, web3j, stranger, "did:medico:issuer:x", stranger.getAddress())).endsWith("Only the deployer adds issuers\n"));
        assertTrue(printed(() -> handler.addIssuer(contract, web3j, deployer, ISSUER, deployer.getAddress())).endsWith("Issuer already added\n"));
        assertTrue(printed(() -> handler.registerDoctor(contract, web3j, deployer, LINK, HASH, LINK, HASH, "a@b.lk", doctor, "did:medico:issuer:unknown")).endsWith("Issuer not added\n"));
        // Updating before registering is refused. The doctor is registered only on the next line,
        // and the repeat after it is refused as a duplicate.
        assertTrue(printed(() -> handler.updateDoctorDetails(contract, web3j, deployer, LINK, HASH, LINK, HASH, "a@b.lk", doctor, ISSUER)).endsWith("Doctor not registered\n"));
        handler.registerDoctor(contract, web3j, deployer, LINK, HASH, LINK, HASH, "a@b.lk", doctor, ISSUER);
        assertTrue(printed(() -> handler.registerDoctor(contract, web3j, deployer, LINK, HASH, LINK, HASH, "a@b.lk", doctor, ISSUER)).endsWith("Doctor already registered\n"));
    }

    /**
     * Unlike Runnable, lets the lambdas throw the checked exceptions that the handler methods
     * declare.
     */
    interface Call {
        void run() throws Exception;
    }

    private static String printed(Call call) throws Exception {
        PrintStream out = System.out;
        ByteArrayOutputStream printed = new ByteArrayOutputStream();
        // Restored in finally, so a throwing call does not leave System.out redirected; in that
        // case the captured text is not echoed.
        System.setOut(new PrintStream(printed));
        try {
            call.run();
        } finally {
            System.setOut(out);
        }
        // Echoes what was captured to the real output so that it still appears in the test log.
        out.print(printed);
        return printed.toString();
    }
}
