package marshall.api;

import static org.junit.jupiter.api.Assertions.*;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.util.HexFormat;
import org.junit.jupiter.api.Test;

class StartUpStateMachineTest
{
    // packets from the VPOS, framed and checked by hand
    static final String RESET = "09 00 00 01 00 36 01 30 01 88 ae";
    static final String CONFIG = "0a 00 01 02 00 36 01 30 06 00 2d 6b";
    static final String RESPONSE = "0a 00 00 03 00 36 01 30 00 00 39 3e";
    static final String END_SESSION = "0a 00 01 04 00 36 01 30 80 07 d1 0b";
    static final HexFormat HEX = HexFormat.ofDelimiter( " " );

    ByteArrayOutputStream out = new ByteArrayOutputStream();
    MarshallUI ui = new MarshallUI();
    StartUpStateMachine machine = new StartUpStateMachine( out, ui );

    void receive( String... packets ) throws Exception
    {
        byte[] bytes = HEX.parseHex( String.join( " ", packets ) );
        new MarshallSerialLink( new ByteArrayInputStream( bytes ), machine ).run();
    }

    String wire()
    {
        String sent = HEX.formatHex( out.toByteArray() );
        out.reset();
        return sent;
    }

    @Test
    void crcMatchesCheckValueAndMakersLog()
    {
        assertEquals( 0x31C3, MarshallProtocolMessage.crc( "123456789".getBytes(), 9 ) );
        byte[] logged = HEX.parseHex( "0d 00 01 04 00 36 01 30 0b 15 01 00 08 37 92" );
        assertEquals( 0x9237, MarshallProtocolMessage.crc( logged, 13 ) );
    }

    @Test
    void pairsFromResetToKeepAlive() throws Exception
    {
        assertSame( machine.waitForReset, machine.context.getState() );
        receive( CONFIG );
        assertSame( machine.waitForReset, machine.context.getState(), "config before reset" );
        wire();
        receive( RESET, CONFIG );
        assertEquals( "0a 00 00 02 01 30 00 36 00 00 69 ca 0b 00 01 00 01 30 00 36 80 14 01 06 49", wire() );
        assertSame( machine.initComm, machine.context.getState() );
        receive( RESPONSE );
        assertSame( machine.keepAliveMode, machine.context.getState() );
        assertEquals( "Please present your card", ui.prompt.getText() );
    }

    @Test
    void packetWithWrongCrcIsDropped() throws Exception
    {
        receive( RESET.replace( "ae", "af" ) );
        assertSame( machine.waitForReset, machine.context.getState() );
        receive( RESET.replace( "ae", "af" ), RESET );
        assertSame( machine.waitForConfig, machine.context.getState() );
    }

    @Test
    void keepAliveEachTickOncePaired() throws Exception
    {
        MarshallInternalMessage tick = new MarshallInternalMessage( MarshallInternalMessage.KEEP_ALIVE_MODE );
        machine.handle( tick );
        assertEquals( "", wire() );
        receive( RESET, CONFIG, RESPONSE );
        wire();
        machine.handle( tick );
        machine.handle( tick );
        assertEquals( "09 00 01 01 01 30 00 36 07 71 66 09 00 01 02 01 30 00 36 07 91 a8", wire() );
    }

    @Test
    void acknowledgesWithThePacketIdOnlyWhenAsked() throws Exception
    {
        receive( END_SESSION );
        assertEquals( "0a 00 00 04 01 30 00 36 00 00 4c 6b", wire() );
        receive( END_SESSION.replace( "0a 00 01", "0a 00 00" ).replace( "d1 0b", "02 4c" ) );
        assertEquals( "", wire() );
    }
}
