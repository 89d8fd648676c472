/*
 * Converts MessageObject instances to and from Base64 text using Java object serialization,
 * through one shared instance. serialize writes the object graph into a byte buffer and
 * Base64-encodes it. deserialize reverses those steps, but a class filter limits which types the
 * stream may build. Only text produced by serialize, or an identical byte layout, can be read
 * back.
 */
package ChallengeResponse;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.ObjectInputFilter;
import java.io.ObjectInputStream;
import java.io.ObjectOutputStream;
import java.util.Base64;

public class MessageSerializerHandler {

    private static MessageSerializerHandler instance;


    private MessageSerializerHandler(){

    }

    /**
     * Lazily creates the single instance; the second null check inside the class lock stops two
     * threads that both saw null from each building one.
     */
    public static MessageSerializerHandler getInstance(){
        if(instance == null){
            synchronized (MessageSerializerHandler.class){
                if(instance == null){
                    instance = new MessageSerializerHandler();
                }
            }
        }

        return instance;
    }


    public String serialize(MessageObject messageObject) throws IOException {

        ByteArrayOutputStream bo = new ByteArrayOutputStream();
        ObjectOutputStream oo = new ObjectOutputStream(bo);
        oo.writeObject(messageObject);
        // Flushing pushes any buffered block data into the byte array before toByteArray reads it.
        oo.flush();

        return new String(Base64.getEncoder().encode(bo.toByteArray()));
    }

    public MessageObject deserialize(String messageObjectString) throws IOException, ClassNotFoundException {

        byte[] b = Base64.getDecoder().decode(messageObjectString.getBytes());
        ByteArrayInputStream bi = new ByteArrayInputStream(b);
        ObjectInputStream oi = new ObjectInputStream(bi);
        // The filter must be installed before readObject. It admits only the message, its enum
        // type, Enum and String, and "!*" rejects every other class, so readObject throws instead
        // of building it.
        oi.setObjectInputFilter(ObjectInputFilter.Config.createFilter("ChallengeResponse.MessageObject;ChallengeResponse.MessageType;java.lang.Enum;java.lang.String;!*"));

        return (MessageObject) oi.readObject();
    }
}
