/*
 * Serializable message that carries a type, a text payload and a per-instance salt, and that
 * MessageSerializerHandler turns into Base64 text and back.
 */
package ChallengeResponse;

import java.io.Serializable;
import java.security.SecureRandom;

public class MessageObject implements Serializable {
    private MessageType messageType;
    private String msg;
    private String salt;

    public MessageObject(MessageType messageType, String msg){
        this.messageType = messageType;
        this.msg = msg;
        // Each instance gets a fresh random 64-bit salt stored as signed decimal text, for example
        // "-42", so two messages with the same type and text still serialize differently.
        this.salt = Long.toString(new SecureRandom().nextLong());
    }

    public MessageType getMessageType() {
        return messageType;
    }

    public String getMsg() {
        return msg;
    }

    public String getSalt() {
        return salt;
    }
}
