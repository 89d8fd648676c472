package ChallengeResponse;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertNotEquals;

import org.junit.jupiter.api.Test;

class MessageSerializerHandlerTest {

    @Test
    void messageSurvivesTheRoundTripWithItsOwnSalt() throws Exception {
        MessageSerializerHandler handler = MessageSerializerHandler.getInstance();
        MessageObject first = new MessageObject(MessageType.CHALLENGE, "nonce-42");

        MessageObject back = handler.deserialize(handler.serialize(first));

        assertEquals(MessageType.CHALLENGE, back.getMessageType());
        assertEquals("nonce-42", back.getMsg());
        assertEquals(first.getSalt(), back.getSalt());
        assertNotEquals(first.getSalt(), new MessageObject(MessageType.CHALLENGE, "nonce-42").getSalt());
    }
}
