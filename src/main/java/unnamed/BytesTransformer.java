package unnamed;

import java.security.GeneralSecurityException;

/**
 * An interface for a generic transformation of a byte array into another byte array.
 */
public interface BytesTransformer {
    
    /** 
     * Transforms the input data and return the transformed data.
     * 
     * @return the transformed data.
     */
    public byte[] transform(byte[] data) throws GeneralSecurityException;
}
