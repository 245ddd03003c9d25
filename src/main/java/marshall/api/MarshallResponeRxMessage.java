/*
 * Received response with opcode 0, recognised by factory when byte 8 of a buffer is 0.
 */
package marshall.api;

class MarshallResponeRxMessage extends MarshallProtocolMessage
{
    public static final byte RESPONSE_OPCODE = 0x00;
    public static final byte ACK_OK = 0x00;

    public MarshallResponeRxMessage( )
    {
        super( RESPONSE_OPCODE );
    }

    /**
     * Returns null when byte 8 differs; a buffer shorter than 9 bytes throws
     * ArrayIndexOutOfBoundsException.
     */
    public static MarshallProtocolMessage factory( byte[] buffer )
    {
        MarshallProtocolMessage msg = null;
 
        // byte 8 of the packet holds the opcode
        if( buffer[8] == RESPONSE_OPCODE )
        {
            msg = new MarshallResponeRxMessage( );
        }
       return msg;
    }
}
