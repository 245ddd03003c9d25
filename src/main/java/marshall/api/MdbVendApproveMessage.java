/*
 * Vend-approved MDB message, sub-opcode 5 under opcode 0x80; factory builds it from a matching
 * buffer, and the constructor captures ack details.
 */
package marshall.api;

class MdbVendApproveMessage extends MarshallProtocolMessage
{
    public static final byte VEND_APPROVED = 0x05;

    public MdbVendApproveMessage( byte[] buffer )
    {
        super( MdbBeginSessionMessage.MDB_OPCODE, VEND_APPROVED );
        isAckResponseRequired( buffer );
    }

    public static MarshallProtocolMessage factory( byte[] buffer )
    {
        MarshallProtocolMessage msg = null;

        if( buffer[8] == MdbBeginSessionMessage.MDB_OPCODE && buffer[9] == VEND_APPROVED )
        {    
            msg = new MdbVendApproveMessage( buffer );
        }
      return msg;
    }

    /**
     * Reports the sub-opcode as a constant rather than reading it from the buffer.
     */
    public byte getMdbOpcode()
    {
        return VEND_APPROVED;
    }

    /**
     * For example, buffer[2] = 0x01 and buffer[3] = 0x2A give packetId 0x2A and ackResponse true;
     * when bit 0 is clear, neither is assigned.
     */
    public void isAckResponseRequired( byte buffer[] )
    {
        if( (buffer[2] & 0x01) == 0x01)
        {
            packetId = buffer[3];
            ackResponse = true;
        }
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
