/*
 * Reset message with opcode 1; factory builds one when byte 8 of a received buffer matches.
 */
package marshall.api;

class MarshallResetMessage extends MarshallProtocolMessage
{
    public static final byte RESET_OPCODE = 0x01;

    public MarshallResetMessage( )
    {
        super( RESET_OPCODE );
    }

    /**
     * Returns null otherwise; a buffer shorter than 9 bytes throws ArrayIndexOutOfBoundsException.
     */
    public static MarshallProtocolMessage factory( byte[] buffer )
    {
        MarshallProtocolMessage msg = null;

        // byte 8 of the packet holds the opcode
        if( buffer[8] == RESET_OPCODE )
        {
                msg = new MarshallResetMessage( );
        }
       return msg;
    }
}
