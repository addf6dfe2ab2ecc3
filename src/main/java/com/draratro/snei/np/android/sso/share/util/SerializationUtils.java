/*
 * Converts a Serializable object to bytes with Java serialization and reads such bytes back into
 * an object, all in memory.
 */
package com.draratro.snei.np.android.sso.share.util;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.ObjectInputStream;
import java.io.ObjectOutputStream;
import java.io.Serializable;

public class SerializationUtils {

    public static byte[] serialize(Serializable obj) throws IOException {
        ByteArrayOutputStream baos = new ByteArrayOutputStream();
        ObjectOutputStream os = new ObjectOutputStream(baos);
        os.writeObject(obj);
        return baos.toByteArray();
    }

    /**
     * Reads only the first object in the array and returns it untyped, so callers must cast it. An
     * unknown class raises ClassNotFoundException, and malformed bytes raise IOException.
     */
    public static Object deserialize(byte[] objData) throws IOException, ClassNotFoundException {
        ByteArrayInputStream bais = new ByteArrayInputStream(objData);
        ObjectInputStream is = new ObjectInputStream(bais);
        return is.readObject();
    }
}
