/*
 * Drives one IAM smart contract through web3j: it deploys the contract, loads a typed wrapper for
 * an existing address, sends transactions that register or update a doctor and add an issuer, and
 * reads doctor data back. Each write method prints the event fields from the receipt and the
 * transaction hash. If anything in that path throws, it replays the same encoded call as a
 * read-only eth_call and prints the revert reason from Functions.getRevertReason. No per-call
 * state is kept, so the client and credentials are passed into every method.
 */
package TalteLio;

import java.io.IOException;
import java.math.BigInteger;
import java.util.Arrays;
import java.util.Optional;

import javaethereum.contracts.generated.IAMContract;

import org.web3j.abi.FunctionEncoder;
import org.web3j.abi.TypeReference;
import org.web3j.abi.datatypes.Function;
import org.web3j.abi.datatypes.Utf8String;
import org.web3j.crypto.CipherException;
import org.web3j.crypto.Credentials;
import org.web3j.protocol.Web3j;
import org.web3j.protocol.core.DefaultBlockParameterName;
import org.web3j.protocol.core.methods.request.Transaction;
import org.web3j.protocol.core.methods.response.EthCall;
import org.web3j.protocol.core.methods.response.TransactionReceipt;
import org.web3j.tuples.generated.Tuple2;
import org.web3j.tx.gas.StaticGasProvider;
import org.web3j.utils.Convert;

import utilities.Functions;

public class IAMContractorHandler {

    /**
     * Gas price for wrappers made by getWrapperForContractor: 2 gwei converts to 2,000,000,000
     * wei.
     */
    private final static BigInteger GasPrice = Convert.toWei("2", Convert.Unit.GWEI).toBigInteger();
    /**
     * Converting from WEI leaves the number unchanged, so this is a plain limit of 600,000 gas per
     * transaction sent through loaded wrappers.
     */
    private final static BigInteger GasLimit = Convert.toWei("600000", Convert.Unit.WEI).toBigInteger();

    private static IAMContractorHandler instance;
    private IAMContractorHandler(){

    }

    /**
     * Same double-checked lazy creation as the other singletons: the inner null check under the
     * class lock keeps two racing threads from each building an instance.
     */
    public static IAMContractorHandler getInstance(){
        if(instance == null){
            synchronized (IAMContractorHandler.class){
                if(instance == null){
                    instance = new IAMContractorHandler();
                }
            }
        }

        return instance;
    }


    public String deployIAMContractor(
            Web3j web3,
            Credentials credentials) throws Exception {

        // Deployment uses its own local values, 5 gwei and 2,500,000 gas, which shadow the class
        // constants only inside this method.
        final BigInteger GasPrice = Convert.toWei("5", Convert.Unit.GWEI).toBigInteger();
        final BigInteger GasLimit = Convert.toWei("2500000", Convert.Unit.WEI).toBigInteger();
        // send() runs the deployment synchronously; the returned wrapper carries the new
        // contract's address that this method returns.
        IAMContract iamContract = IAMContract.deploy(web3, credentials, new StaticGasProvider(GasPrice, GasLimit)).send();
        System.out.println(iamContract);
        String contractAddress = iamContract.getContractAddress();
        System.out.println(contractAddress);

        return contractAddress;
    }

    public IAMContract getWrapperForContractor(
            Web3j web3,
            String contractorAddress,
            Credentials CREDENTIALS) throws IOException, CipherException {


        // Loading binds the wrapper to the given address and credentials with the class gas
        // settings; it sends no transaction itself.
        return IAMContract.load(contractorAddress,web3, CREDENTIALS, new StaticGasProvider(GasPrice, GasLimit));
    }

    /**
     * Parameters arrive as link, hash pairs, but both the contract call and the fallback encoding
     * pass them hash first: didHash, didLink, vcHash, vcLink, then email and the two DIDs.
     */
    public void registerDoctor(
            IAMContract iamContract,
            Web3j web3j,
            Credentials CREDENTIALS,
            String didLink,
            String didHash,
            String vcLink,
            String vcHash,
            String email,
            String doctorDid,
            String issuerDid) throws Exception {

        try {
            TransactionReceipt receipt = iamContract.registerDoctor( didHash,didLink,vcHash,vcLink,email, doctorDid, issuerDid).send();

            // Each line calls the event parser again and takes the first
            // RegisterOrUpdateDoctorEvent; if the receipt holds none, get(0) throws
            // IndexOutOfBoundsException, which lands in the catch below just like a failed
            // transaction.
            String phash = iamContract.getRegisterOrUpdateDoctorEventEvents(receipt).get(0).didHash;
            String plink = iamContract.getRegisterOrUpdateDoctorEventEvents(receipt).get(0).didLink;
            String vchash = iamContract.getRegisterOrUpdateDoctorEventEvents(receipt).get(0).vcHash;
            String vclink = iamContract.getRegisterOrUpdateDoctorEventEvents(receipt).get(0).vcLink;
            String pemail = iamContract.getRegisterOrUpdateDoctorEventEvents(receipt).get(0).email;

            System.out.println(phash+" "+plink+ " "+vchash+" "+vclink+ " "+pemail);

            String txHash = receipt.getTransactionHash();
            System.out.println(txHash);
        }
        catch (Exception e){
            // The exception is printed and not rethrown; the method then rebuilds the call so the
            // node can report why it would fail.
            System.out.println(e);
            // The function name and argument list must match the contract call above so the
            // encoded selector and arguments are identical; the single Utf8String output type
            // affects only decoding, not the encoded data.
            final Function _function = new Function(
                    "registerDoctor",
                    Arrays.asList(new Utf8String(didHash),new Utf8String(didLink),new Utf8String(vcHash),new Utf8String(vcLink),new Utf8String(email),new Utf8String(doctorDid),new Utf8String(issuerDid)),
                    Arrays.asList(new TypeReference<Utf8String>() {}));
            String encodedFunction = FunctionEncoder.encode(_function);
            // The eth_call goes from the caller's address to the contract at the latest block,
            // rerunning the call against current state without creating a transaction.
            EthCall ethCall = web3j.ethCall(Transaction.createEthCallTransaction(CREDENTIALS.getAddress(), iamContract.getContractAddress(), encodedFunction), DefaultBlockParameterName.LATEST).send();
            Optional<String> revertReason = Functions.getRevertReason(ethCall);
            System.out.println(revertReason.get());
        }
    }

    public void updateDoctorDetails(
            IAMContract iamContract,
            Web3j web3j,
            Credentials CREDENTIALS,
            String didLink,
            String didHash,
            String vcLink,
            String vcHash,
            String email,
            String doctorDid,
            String issuerDid) throws Exception {

        try {
            // Same argument order as registerDoctor, hash before link, and the same event type is
            // read back from the receipt.
            TransactionReceipt receipt = iamContract.updateDoctorDetails( didHash,didLink,vcHash,vcLink,email, doctorDid, issuerDid).send();

            String phash = iamContract.getRegisterOrUpdateDoctorEventEvents(receipt).get(0).didHash;
            String plink = iamContract.getRegisterOrUpdateDoctorEventEvents(receipt).get(0).didLink;
            String vchash = iamContract.getRegisterOrUpdateDoctorEventEvents(receipt).get(0).vcHash;
            String vclink = iamContract.getRegisterOrUpdateDoctorEventEvents(receipt).get(0).vcLink;
            String pemail = iamContract.getRegisterOrUpdateDoctorEventEvents(receipt).get(0).email;

            System.out.println(phash+" "+plink+ " "+vchash+" "+vclink+ " "+pemail);

            String txHash = receipt.getTransactionHash();
            System.out.println(txHash);
        }
        catch (Exception e){
            System.out.println(e);
            // Mirrors the updateDoctorDetails call above for the eth_call replay, in the same
            // argument order.
            final Function _function = new Function(
                    "updateDoctorDetails",
                    Arrays.asList(new Utf8String(didHash),new Utf8String(didLink),new Utf8String(vcHash),new Utf8String(vcLink),new Utf8String(email),new Utf8String(doctorDid),new Utf8String(issuerDid)),
                    Arrays.asList(new TypeReference<Utf8String>() {}));
            String encodedFunction = FunctionEncoder.encode(_function);
            EthCall ethCall = web3j.ethCall(Transaction.createEthCallTransaction(CREDENTIALS.getAddress(), iamContract.getContractAddress(), encodedFunction), DefaultBlockParameterName.LATEST).send();
            Optional<String> revertReason = Functions.getRevertReason(ethCall);
            System.out.println(revertReason.get());
        }
    }

    public void addIssuer(
            IAMContract iamContract,
            Web3j web3j,
            Credentials CREDENTIALS,
            String issuerDID,
            String issuerAddress) throws Exception {

        try {
            // The contract takes the address first and the DID second, the reverse of this
            // method's parameter order.
            TransactionReceipt receipt = iamContract.addIssuer(issuerAddress,issuerDID).send();
            String issuer_address = iamContract.getAddIssuerEventEvents(receipt).get(0).issuerAddress;
            String issuer_did = iamContract.getAddIssuerEventEvents(receipt).get(0).issuerDid;

            System.out.println(issuer_address+ " "+issuer_did);

            String txHash = receipt.getTransactionHash();
            System.out.println(txHash);
        }
        catch (Exception e){
            System.out.println(e);
            // The replay encodes both arguments as strings, in the order used by the contract
            // call.
            final Function _function = new Function(
                    "addIssuer",
                    Arrays.asList(new Utf8String(issuerAddress),new Utf8String(issuerDID)),
                    Arrays.asList(new TypeReference<Utf8String>() {}));
            String encodedFunction = FunctionEncoder.encode(_function);
            EthCall ethCall = web3j.ethCall(Transaction.createEthCallTransaction(CREDENTIALS.getAddress(), iamContract.getContractAddress(), encodedFunction), DefaultBlockParameterName.LATEST).send();
            Optional<String> revertReason = Functions.getRevertReason(ethCall);
            System.out.println(revertReason.get());
        }
    }

    public String[] getDoctorDetails(IAMContract iamContract, String doctorDid) throws Exception {

        // Read-only query; the two tuple values are returned unchanged as a two-element array,
        // value1 at index 0.
        Tuple2<String,String> doctorDetails = iamContract.getDoctorDetails(doctorDid).send();

       return new String[]{doctorDetails.getValue1(),doctorDetails.getValue2()};
    }

    public String[] getDoctorVerifyingDetails(IAMContract iamContract, String doctorDid) throws Exception {

        // Same pattern for the verifying hashes: index 0 and 1 hold the tuple's first and second
        // values.
        Tuple2<String,String> verifyingDetails = iamContract.getDoctorVerifyingHashes(doctorDid).send();
        return new String[]{verifyingDetails.getValue1(),verifyingDetails.getValue2()};

    }

    public String getDoctorEmail(IAMContract iamContract, String doctorDid) throws Exception {

        return iamContract.getDoctorEmail(doctorDid).send();
    }

}
