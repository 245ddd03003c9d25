/*
 * Turns the serial byte stream into protocol messages. run reads a two-byte little-endian length
 * and then the rest of the packet, checks its CRC, and offers it to each factory in FACTORIES in
 * turn. The first non-null result goes to the state machine, which may acknowledge it and change
 * state. open sets up a port whose reads block, which run relies on to wait for the next packet.
 */
package marshall.api;

import com.fazecast.jSerialComm.SerialPort;
import java.io.IOException;
import java.io.InputStream;
import java.util.List;
import java.util.function.Function;

class MarshallSerialLink
{
    // every message that the VPOS sends, found by its factory
    static final List<Function<byte[], MarshallProtocolMessage>> FACTORIES = List.of(
        MarshallResetMessage::factory, MarshallResponeRxMessage::factory, MarshallConfigMessage::factory,
        MdbBeginSessionMessage::factory, MdbCancelSessionMessage::factory, MdbEndSessionMessage::factory,
        MdbVendApproveMessage::factory, MdbVendDeniedMessage::factory );

    InputStream in;
    StartUpStateMachine machine;

    public MarshallSerialLink( InputStream input, StartUpStateMachine stateMachine )
    {
        in = input;
        machine = stateMachine;
    }

    // the named port at 115200 8N1, reads block until data comes
    public static SerialPort open( String name )
    {
        SerialPort port = SerialPort.getCommPort( name );
        port.setComPortParameters( 115200, 8, SerialPort.ONE_STOP_BIT, SerialPort.NO_PARITY );
        port.setComPortTimeouts( SerialPort.TIMEOUT_READ_BLOCKING, 0, 0 );
        if( !port.openPort() )
        {
            throw new IllegalStateException( "cannot open " + name );
        }
        return port;
    }

    // reads whole packets, length first, and hands each message to the machine;
    // one shorter than its header (nine bytes before the CRC) is dropped
    public void run() throws IOException
    {
        byte[] length;
        // readNBytes returns fewer than two bytes only at the end of the stream, so the loop, and
        // run, ends there.
        while( ( length = in.readNBytes( 2 ) ).length == 2 )
        {
            // size counts every byte except the length field itself. RESET starts "09 00", so size
            // is 9 and the whole packet is 11 bytes.
            int size = ( length[0] & 0xFF ) | ( length[1] & 0xFF ) << 8;
            byte[] packet = new byte[size + 2];
            System.arraycopy( length, 0, packet, 0, 2 );
            in.readNBytes( packet, 2, size );
            // The CRC covers the first size bytes, which is everything but its own two bytes at
            // the tail.
            int crc = MarshallProtocolMessage.crc( packet, size );
            // Nine bytes is the shortest packet that still has a function byte at index 8 for the
            // factories to read.
            if( size < 9 || packet[size] != (byte) crc || packet[size + 1] != (byte) ( crc >> 8 ) )
            {
                System.out.printf( "PACKET DROPPED, TOO SHORT OR CRC WRONG\n" );
                continue;
            }
            // The first matching factory wins. A valid packet that no factory claims is passed
            // over without a message.
            for( Function<byte[], MarshallProtocolMessage> factory : FACTORIES )
            {
                MarshallProtocolMessage message = factory.apply( packet );
                if( message != null )
                {
                    System.out.printf( "RECEIVED %s\n", message.getClass().getSimpleName() );
                    machine.handle( message );
                    break;
                }
            }
        }
    }
}
