/*
 * Recognises a config packet from the payment device. factory returns a message only when the
 * function byte is 0x06, and otherwise null. The message records whether the sender asked for an
 * acknowledgement.
 */
package marshall.api;

class MarshallConfigMessage extends MarshallProtocolMessage
{
    public static final byte CONFIG_OPCODE = 0x06;

    public MarshallConfigMessage( byte[] buffer )
    {
        super( CONFIG_OPCODE );
        isAckResponseRequired( buffer );
    }

    public static MarshallProtocolMessage factory( byte[] buffer )
    {
        MarshallProtocolMessage msg = null;

        // byte 8 of the packet holds the opcode
        if( buffer[8] == CONFIG_OPCODE )
        {
            msg = new MarshallConfigMessage( buffer );
        }
        return msg;
    }
}
