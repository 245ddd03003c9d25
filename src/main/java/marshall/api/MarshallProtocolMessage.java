package marshall.api;

abstract class MarshallProtocolMessage extends MarshallMessage
{
    // two bytes a product, low byte first: cocacola, fuzetea, pepsi, colazero
    public static final byte[] PRODUCT_PRICE = { (byte) 150, 0, 120, 0, (byte) 140, 0, (byte) 160, 0 };
    public static final byte[] PRODUCT_CODE = { 1, 0, 2, 0, 3, 0, 4, 0 };

    byte opcode;
    byte subOpcode;
    byte packetId;
    boolean ackResponse;

    public MarshallProtocolMessage( byte code )
    {
        opcode = code;
    }

    public MarshallProtocolMessage( byte code, byte subcode )
    {
        opcode = code;
        subOpcode = subcode;
    }

    /**
     * Subclasses give the data that follows the function byte; null is sent as no data.
     */
    public byte[] dataToBuffer()
    {
        return null;
    }

    /**
     * Goes into the options byte; 0 asks the other side for no acknowledgement.
     */
    public byte ackRequired()
    {
        return 0;
    }

    /**
     * Only ever sets; with bit 0 clear, packetId and ackResponse keep their values.
     */
    public void isAckResponseRequired( byte buffer[] )
    {
        // bit 0 of the options byte asks for an ack; byte 3 carries the packet id
        if( ( buffer[2] & 0x01 ) == 0x01 )
        {
            packetId = buffer[3];
            ackResponse = true;
        }
    }

    // len_lo len_hi options packet_id src(2) dst(2) function data... crc_lo crc_hi
    public byte[] toPacket()
    {
        byte[] data = dataToBuffer();
        data = data == null ? new byte[0] : data;
        byte[] packet = new byte[data.length + 11];
        // The length counts everything after itself, CRC included: no data gives 11 bytes and "09
        // 00".
        packet[0] = (byte) ( packet.length - 2 );
        packet[1] = (byte) ( ( packet.length - 2 ) >> 8 );
        packet[2] = ackRequired();
        packet[3] = packetId;
        packet[4] = 0x01;
        packet[5] = 0x30;
        // packet[6] stays zero, so the destination reads 00 36.
        packet[7] = 0x36;
        packet[8] = opcode;
        System.arraycopy( data, 0, packet, 9, data.length );
        int crc = crc( packet, packet.length - 2 );
        packet[packet.length - 2] = (byte) crc;
        packet[packet.length - 1] = (byte) ( crc >> 8 );
        return packet;
    }

    // CRC-16/XMODEM over the first length bytes
    static int crc( byte[] buffer, int length )
    {
        int crc = 0;
        for( int i = 0; i < length; i++ )
        {
            crc ^= ( buffer[i] & 0xFF ) << 8;
            for( int bit = 0; bit < 8; bit++ )
            {
                crc = ( crc & 0x8000 ) != 0 ? ( crc << 1 ) ^ 0x1021 : crc << 1;
            }
        }
        // Bits above 16 pile up in the int but never reach the low 16; the mask drops them.
        return crc & 0xFFFF;
    }
}
