package marshall.api;

class MdbBeginSessionMessage extends MarshallProtocolMessage
{
    public static final byte MDB_OPCODE = (byte) 0x80;
    public static final byte BEGIN_SESSION = 0x03;

    public MdbBeginSessionMessage( byte[] buffer )
    {
        super( MDB_OPCODE, BEGIN_SESSION );
        // Reads the ack flag and packet id from the same raw packet the factory matched.
        isAckResponseRequired( buffer );
    }

    /**
     * Matches only opcode 0x80 with sub-opcode 0x03, else null; the buffer needs at least 10
     * bytes.
     */
    public static MarshallProtocolMessage factory( byte[] buffer )
    {
        MarshallProtocolMessage msg = null;

        // byte 8 holds the opcode, byte 9 the MDB sub-opcode
        if( buffer[8] == MDB_OPCODE && buffer[9] == BEGIN_SESSION )
        {
            msg = new MdbBeginSessionMessage( buffer );
        }
      return msg;
    }

    public byte getMdbOpcode()
    {
        return BEGIN_SESSION;
    }

    /**
     * When bit 0 of byte 2 is clear, packetId and ackResponse are left as they were.
     */
    public void isAckResponseRequired( byte buffer[] )
    {
        // bit 0 of the options byte asks for an ack; byte 3 carries the packet id
        if( ( buffer[2] & 0x01) == 0x01)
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
