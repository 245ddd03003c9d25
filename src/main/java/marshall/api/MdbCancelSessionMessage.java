/*
 * Cancel-session MDB message, recognised by factory when byte 8 is 0x80 and byte 9 is 4; the
 * constructor then reads ack details from the same buffer.
 */
package marshall.api;

class MdbCancelSessionMessage extends MarshallProtocolMessage
{
    public static final byte CANCEL_SESSION = 0x04;

    public MdbCancelSessionMessage( byte[] buffer  )
    {
        super( MdbBeginSessionMessage.MDB_OPCODE, CANCEL_SESSION );
        isAckResponseRequired( buffer );
    }

    public static MarshallProtocolMessage factory( byte[] buffer )
    {
        MarshallProtocolMessage msg = null;

        if( buffer[8] == MdbBeginSessionMessage.MDB_OPCODE && buffer[9] == CANCEL_SESSION )
        {    
            msg = new MdbCancelSessionMessage( buffer );
        }
      return msg;
    }

    /**
     * For example, an options byte buffer[2] of 0x03 has bit 0 set, so packetId takes buffer[3]
     * and ackResponse becomes true; 0x02 assigns neither.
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
