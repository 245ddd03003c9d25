/*
 * Outgoing response with opcode 0 whose payload is a single zero byte, the value of ACK_OK.
 */
package marshall.api;

class MarshallResponeTxMessage extends MarshallProtocolMessage
{
    public static final byte RESPONSE_OPCODE = 0x00;
    public static final byte ACK_OK = 0x00;

    public MarshallResponeTxMessage( )
    {
        super( RESPONSE_OPCODE );
    }

    public byte[] dataToBuffer()
    {
        byte[] ack = new byte[1];
        return ack;
    }

    /**
     * Returns 0, unlike every other ackRequired shown here, which returns 1.
     */
    public byte ackRequired()
    {
        return 0;
    }
}
