/*
 * End-session MDB message, recognised by factory when byte 8 is 0x80 and byte 9 is 7; the
 * constructor reads ack details from the same buffer.
 */
package marshall.api;

class MdbEndSessionMessage extends MarshallProtocolMessage
{
    public static final byte END_SESSION = 0x07;

    public MdbEndSessionMessage( byte[] buffer  )
    {
        super( MdbBeginSessionMessage.MDB_OPCODE, END_SESSION );
        isAckResponseRequired( buffer );
    }

    /**
     * Returns null on any mismatch; byte 9 is read only when byte 8 matches, because the && check
     * stops early.
     */
    public static MarshallProtocolMessage factory( byte[] buffer )
    {
        MarshallProtocolMessage msg = null;

        if( buffer[8] == MdbBeginSessionMessage.MDB_OPCODE && buffer[9] == END_SESSION )
        {
            msg = new MdbEndSessionMessage( buffer );
        }
      return msg;
    }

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
