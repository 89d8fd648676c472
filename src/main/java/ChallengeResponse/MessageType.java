/*
 * Kinds of message a MessageObject can carry, serialized inside it by name.
 */
package ChallengeResponse;

public enum MessageType {
    CHALLENGE,
    RESPONSE,
    DECRYPTION_KEY,
    TERMINATE,
    PING,
    VALIDATION,
    CUSTOM
}
