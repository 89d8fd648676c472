/*
 * Checks that the singleton serializer returns a message with its type, text and salt intact. It
 * also checks that the serializer refuses to read a serialized object of another class.
 */
package ChallengeResponse;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertNotEquals;
import static org.junit.jupiter.api.Assertions.assertThrows;

import java.io.ByteArrayOutputStream;
import java.io.InvalidClassException;
import java.io.ObjectOutputStream;
import java.util.Base64;
import java.util.Date;

import org.junit.jupiter.api.Test;

class MessageSerializerHandlerTest {

    @Test
    void messageSurvivesTheRoundTripWithItsOwnSalt() throws Exception {
        MessageSerializerHandler handler = MessageSerializerHandler.getInstance();
        MessageObject first = new MessageObject(MessageType.CHALLENGE, "nonce-42");

        MessageObject back = handler.deserialize(handler.serialize(first));

        assertEquals(MessageType.CHALLENGE, back.getMessageType());
        assertEquals("nonce-42", back.getMsg());
        // The salt must come from the object, not be regenerated on reading, while two new
        // messages with the same text get different salts.
        assertEquals(first.getSalt(), back.getSalt());
        assertNotEquals(first.getSalt(), new MessageObject(MessageType.CHALLENGE, "nonce-42").getSalt());
    }

    @Test
    void objectOfAnotherClassIsNotRead() throws Exception {
        ByteArrayOutputStream bytes = new ByteArrayOutputStream();
        try (ObjectOutputStream out = new ObjectOutputStream(bytes)) {
            out.writeObject(new Date());
        }
        String date = Base64.getEncoder().encodeToString(bytes.toByteArray());
        // A valid Base64 Java serialization stream of a Date is rejected with
        // InvalidClassException. So the class is checked while reading, not by a cast afterwards,
        // which would throw ClassCastException instead.
        assertThrows(InvalidClassException.class, () -> MessageSerializerHandler.getInstance().deserialize(date));
    }
}
