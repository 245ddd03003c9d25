/*
 * Keep-alive packet with opcode 7 and no payload, since dataToBuffer returns null; ackRequired
 * returns 1.
 */
package marshall.api;

class MarshallKeepAliveMessage extends MarshallProtocolMessage
{
    public static final byte KEEP_ALIVE_OPCODE = 0x7;

    public MarshallKeepAliveMessage( )
    {
        super( KEEP_ALIVE_OPCODE );
    }

    public byte[] dataToBuffer()
    {
        return null;
    }
    
    public byte ackRequired()
    {
        return 1;
    }
}
