/*
 * Vend-denied MDB message, sub-opcode 6 under opcode 0x80, matched by factory on bytes 8 and 9;
 * the constructor reads ack details.
 */
package marshall.api;

class MdbVendDeniedMessage extends MarshallProtocolMessage
{
    public static final byte VEND_DENIED = 0x06;

    public MdbVendDeniedMessage( byte[] buffer )
    {
        super( MdbBeginSessionMessage.MDB_OPCODE, VEND_DENIED );
        isAckResponseRequired( buffer );
    }

    public static MarshallProtocolMessage factory( byte[] buffer )
    {
        MarshallProtocolMessage msg = null;

        if( buffer[8] == MdbBeginSessionMessage.MDB_OPCODE && buffer[9] == VEND_DENIED )
        {
                msg = new MdbVendDeniedMessage( buffer );
        }
      return msg;
    }

    public byte getMdbOpcode()
    {
        return VEND_DENIED;
    }

    /**
     * An ack is requested only when bit 0 of buffer[2] is set, and then buffer[3] becomes
     * packetId; for example, 0x05 and 0x10 give packetId 0x10.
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
