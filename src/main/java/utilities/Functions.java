/*
 * Pulls the reason string out of a reverted eth_call. It returns empty when the response carries
 * no data, or when the data does not start with the Error(string) selector.
 */
package utilities;

import java.util.Collections;
import java.util.List;
import java.util.Optional;

import org.web3j.abi.FunctionReturnDecoder;
import org.web3j.abi.TypeReference;
import org.web3j.abi.Utils;
import org.web3j.abi.datatypes.Type;
import org.web3j.abi.datatypes.Utf8String;
import org.web3j.protocol.core.methods.response.EthCall;

public class Functions {

    // selector of Solidity's Error(string), which require() reverts with
    private static final String ERROR_SELECTOR = "0x08c379a0";

    public static Optional<String> getRevertReason(EthCall ethCall) {
        // A node that reports the revert as an error puts the data in the error; otherwise it
        // comes back as the call's value.
        String data = ethCall.hasError() ? ethCall.getError().getData() : ethCall.getValue();
        if (data == null) return Optional.empty();
        // Removes any double quotes around the hex so that the prefix check sees 0x first.
        data = data.replace("\"", "");
        if (!data.startsWith(ERROR_SELECTOR)) return Optional.empty();

        List<TypeReference<?>> outputs = Collections.singletonList(new TypeReference<Utf8String>() {});
        // Skipping the ten-character selector leaves the ABI-encoded string, which is decoded as a
        // single Utf8String output.
        List<Type> decoded = FunctionReturnDecoder.decode(data.substring(ERROR_SELECTOR.length()), Utils.convert(outputs));
        return Optional.of(decoded.get(0).getValue().toString());
    }
}
