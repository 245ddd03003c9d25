// Stand-in for the Nayax VPOS, the machine's cashless payment device (a device, not rebuilt).
// Its own framing and CRC, the JDK alone: java stubs/VposStandIn.java <pty>
// Sends reset and config, acknowledges, prints what it gets, and takes typed lines
// "card <funds>" (begin session) and "cancel" (session cancel request).
import java.io.*;
import java.util.*;

public class VposStandIn
{
    static final HexFormat HEX = HexFormat.ofDelimiter( " " );
    static final Map<Integer, String> NAMES = Map.of( 0x00, "response", 0x07, "keep alive",
        0x801300, "vend request", 0x801301, "vend cancel", 0x801302, "vend success", 0x801303, "vend failure",
        0x801304, "session complete", 0x801400, "reader disable", 0x801401, "reader enable" );

    static OutputStream out;
    static int packetId = 0;
    static int funds = 0;

    public static void main( String[] args ) throws Exception
    {
        InputStream in = new BufferedInputStream( new FileInputStream( args[0] ) );
        out = new FileOutputStream( args[0] );
        request( 0x01 );
        request( 0x06, 0x00 );
        new Thread( () -> typed() ).start();
        byte[] length;
        while( ( length = in.readNBytes( 2 ) ).length == 2 )
        {
            byte[] packet = new byte[( length[0] & 0xFF | ( length[1] & 0xFF ) << 8 ) + 2];
            System.arraycopy( length, 0, packet, 0, 2 );
            in.readNBytes( packet, 2, packet.length - 2 );
            if( packet.length >= 11 )
            {
                received( packet );
            }
        }
    }

    // a packet from the controller: printed, acknowledged if it asks, answered
    static void received( byte[] packet ) throws IOException
    {
        int function = packet[8] & 0xFF;
        int command = function == 0x80 ? function << 16 | ( packet[9] & 0xFF ) << 8 | packet[10] & 0xFF : function;
        int crc = crc( packet, packet.length - 2 );
        boolean good = packet[packet.length - 2] == (byte) crc && packet[packet.length - 1] == (byte) ( crc >> 8 );
        System.out.printf( "<- %s  %s%s\n", HEX.formatHex( packet ), NAMES.getOrDefault( command, "unknown" ),
            good ? "" : ", CRC WRONG" );
        if( ( packet[2] & 1 ) == 1 )
        {
            send( 0, packet[3], 0x00, 0x00 );
        }
        if( command == 0x801300 )
        {
            int price = ( packet[11] & 0xFF ) << 8 | packet[12] & 0xFF;
            request( price <= funds ? new int[] { 0x80, 0x05, price >> 8, price & 0xFF } : new int[] { 0x80, 0x06 } );
        }
        else if( command == 0x801301 )
        {
            request( 0x80, 0x06 );
        }
        else if( command == 0x801304 )
        {
            request( 0x80, 0x07 );
        }
    }

    static void typed()
    {
        try
        {
            BufferedReader console = new BufferedReader( new InputStreamReader( System.in ) );
            for( String line; ( line = console.readLine() ) != null; )
            {
                String[] words = line.trim().split( "\\s+" );
                if( words[0].equals( "card" ) && words.length == 2 )
                {
                    funds = Integer.parseInt( words[1] );
                    request( 0x80, 0x03, funds >> 8, funds & 0xFF );
                }
                else if( words[0].equals( "cancel" ) )
                {
                    request( 0x80, 0x04 );
                }
            }
        }
        catch( IOException e )
        {
            throw new RuntimeException( e );
        }
    }

    // a packet of its own, asking for an acknowledgement
    static synchronized void request( int... body ) throws IOException
    {
        send( 1, ++packetId, body );
    }

    // len_lo len_hi options packet_id src 00 36 dst 01 30 body crc_lo crc_hi
    static synchronized void send( int options, int id, int... body ) throws IOException
    {
        byte[] packet = new byte[body.length + 10];
        packet[0] = (byte) ( packet.length - 2 );
        packet[2] = (byte) options;
        packet[3] = (byte) id;
        packet[5] = 0x36;
        packet[6] = 0x01;
        packet[7] = 0x30;
        for( int i = 0; i < body.length; i++ )
        {
            packet[8 + i] = (byte) body[i];
        }
        int crc = crc( packet, packet.length - 2 );
        packet[packet.length - 2] = (byte) crc;
        packet[packet.length - 1] = (byte) ( crc >> 8 );
        out.write( packet );
        out.flush();
        System.out.printf( "-> %s\n", HEX.formatHex( packet ) );
    }

    // CRC-16/XMODEM
    static int crc( byte[] bytes, int length )
    {
        int crc = 0;
        for( int i = 0; i < length; i++ )
        {
            crc ^= ( bytes[i] & 0xFF ) << 8;
            for( int bit = 0; bit < 8; bit++ )
            {
                crc = ( crc & 0x8000 ) != 0 ? crc << 1 ^ 0x1021 : crc << 1;
            }
        }
        return crc & 0xFFFF;
    }
}
