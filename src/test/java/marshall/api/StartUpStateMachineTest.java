/*
 * Drives the real state machine and serial reader with hand-framed device packets and checks the
 * exact bytes written back. Each test gets a fresh machine writing into an in-memory stream.
 * receive runs the link over a byte array until it ends, wire and sent read and clear what was
 * written, and click presses buttons of a window that is never shown. itemSelected and
 * beginSession are static and outlive each test.
 */
package marshall.api;

import static org.junit.jupiter.api.Assertions.*;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.awt.Component;
import java.util.ArrayList;
import java.util.HexFormat;
import java.util.List;
import javax.swing.JButton;
import org.junit.jupiter.api.Test;

class StartUpStateMachineTest
{
    // packets from the VPOS, framed and checked by hand
    static final String RESET = "09 00 00 01 00 36 01 30 01 88 ae";
    /**
     * Each string is length low and high, options (01 asks for an ack), packet id, two address
     * pairs, the function byte, data, and a CRC low byte first. BEGIN_SESSION_200 carries funds 00
     * c8, which is 200.
     */
    static final String CONFIG = "0a 00 01 02 00 36 01 30 06 00 2d 6b";
    static final String RESPONSE = "0a 00 00 03 00 36 01 30 00 00 39 3e";
    static final String END_SESSION = "0a 00 01 04 00 36 01 30 80 07 d1 0b";
    static final String BEGIN_SESSION_200 = "0c 00 01 04 00 36 01 30 80 03 00 c8 1c 88";
    static final String VEND_APPROVED = "0c 00 01 05 00 36 01 30 80 05 00 8c df d9";
    static final String VEND_DENIED = "0a 00 01 05 00 36 01 30 80 06 91 a3";
    static final String SESSION_CANCEL = "0a 00 01 05 00 36 01 30 80 04 d3 83";
    static final HexFormat HEX = HexFormat.ofDelimiter( " " );

    ByteArrayOutputStream out = new ByteArrayOutputStream();
    MarshallUI ui = new MarshallUI();
    StartUpStateMachine machine = new StartUpStateMachine( out, ui );

    void receive( String... packets ) throws Exception
    {
        // All packets become one stream, read back to back, and run returns at its end.
        byte[] bytes = HEX.parseHex( String.join( " ", packets ) );
        // run and every handle it triggers finish on the test thread before receive returns.
        new MarshallSerialLink( new ByteArrayInputStream( bytes ), machine ).run();
    }

    String wire()
    {
        String sent = HEX.formatHex( out.toByteArray() );
        // Clearing the stream makes the next call see only new output.
        out.reset();
        return sent;
    }

    // what the machine sent since last asked: function and data of each packet
    List<String> sent()
    {
        List<String> bodies = new ArrayList<>();
        byte[] bytes = out.toByteArray();
        // Steps packet to packet by the low length byte plus two. It keeps the function through
        // the byte before the CRC, so the ack "0a 00 00 04 01 30 00 36 00 00 4c 6b" yields "00
        // 00".
        for( int i = 0; i < bytes.length; i += bytes[i] + 2 )
        {
            bodies.add( HEX.formatHex( bytes, i + 8, i + bytes[i] ) );
        }
        out.reset();
        return bodies;
    }

    void click( String name )
    {
        for( Component button : ui.buttons.getComponents() )
        {
            // doClick runs the button's listeners on the calling thread, so the machine has
            // handled the click when this returns.
            if( ( (JButton) button ).getText().equals( name ) )
            {
                ( (JButton) button ).doClick( 0 );
            }
        }
    }

    void inSession() throws Exception
    {
        // Leaves the machine idle with the pairing output discarded.
        receive( RESET, CONFIG, RESPONSE, BEGIN_SESSION_200 );
        out.reset();
    }

    @Test
    void crcMatchesCheckValueAndMakersLog()
    {
        // 0x31C3 is the well-known CRC-16/XMODEM check value for "123456789".
        assertEquals( 0x31C3, MarshallProtocolMessage.crc( "123456789".getBytes(), 9 ) );
        // A 15-byte packet whose last two bytes, 37 92 low first, are the CRC of its first 13.
        byte[] logged = HEX.parseHex( "0d 00 01 04 00 36 01 30 0b 15 01 00 08 37 92" );
        assertEquals( 0x9237, MarshallProtocolMessage.crc( logged, 13 ) );
    }

    @Test
    void pairsFromResetToKeepAlive() throws Exception
    {
        assertSame( machine.waitForReset, machine.context.getState() );
        receive( CONFIG );
        // The early config still drew an ack, which the next wire call throws away.
        assertSame( machine.waitForReset, machine.context.getState(), "config before reset" );
        wire();
        receive( RESET, CONFIG );
        // RESET has options 00, so no ack comes for it. The config ack echoes id 02, and reader
        // enable follows with id 00, asking for an ack, its addresses the other way round.
        assertEquals( "0a 00 00 02 01 30 00 36 00 00 69 ca 0b 00 01 00 01 30 00 36 80 14 01 06 49", wire() );
        assertSame( machine.initComm, machine.context.getState() );
        receive( RESPONSE );
        assertSame( machine.keepAliveMode, machine.context.getState() );
        assertEquals( "Please present your card", ui.prompt.getText() );
    }

    @Test
    void packetWithWrongCrcOrTooShortIsDropped() throws Exception
    {
        // Changing the last byte breaks the CRC's high byte.
        receive( RESET.replace( "ae", "af" ) );
        assertSame( machine.waitForReset, machine.context.getState() );
        receive( RESET.replace( "ae", "af" ), RESET );
        assertSame( machine.waitForConfig, machine.context.getState() );
        // A zero length makes a two-byte packet that the size check drops. The reader stays
        // aligned, so CONFIG after it still parses.
        receive( "00 00", CONFIG );
        assertSame( machine.initComm, machine.context.getState(), "two zero bytes pass the CRC" );
    }

    @Test
    void keepAliveEachTickOncePaired() throws Exception
    {
        MarshallInternalMessage tick = new MarshallInternalMessage( MarshallInternalMessage.KEEP_ALIVE_MODE );
        // Before pairing a tick sends nothing.
        machine.handle( tick );
        assertEquals( "", wire() );
        receive( RESET, CONFIG, RESPONSE );
        wire();
        machine.handle( tick );
        machine.handle( tick );
        // Keep-alives have function 07, ask for an ack and take ids 01 and 02 after reader
        // enable's 00.
        assertEquals( "09 00 01 01 01 30 00 36 07 71 66 09 00 01 02 01 30 00 36 07 91 a8", wire() );
    }

    @Test
    void acknowledgesWithThePacketIdOnlyWhenAsked() throws Exception
    {
        // Acks are sent in any state, even before pairing.
        receive( END_SESSION );
        assertEquals( "0a 00 00 04 01 30 00 36 00 00 4c 6b", wire() );
        // Clears the options bit and puts in the matching CRC, so the packet is valid but asks for
        // nothing.
        receive( END_SESSION.replace( "0a 00 01", "0a 00 00" ).replace( "d1 0b", "02 4c" ) );
        assertEquals( "", wire() );
    }

    @Test
    void sessionBeginsAndEnds() throws Exception
    {
        inSession();
        assertTrue( MarshallMessage.beginSession );
        assertSame( machine.idle, machine.context.getState() );
        assertEquals( "Please select a drink", ui.prompt.getText() );
        receive( END_SESSION );
        assertFalse( MarshallMessage.beginSession );
        assertSame( machine.keepAliveMode, machine.context.getState() );
        assertEquals( "Please present your card", ui.prompt.getText() );
    }

    @Test
    void drinkSendsVendRequestWithItsPriceAndCodeOnlyInSession() throws Exception
    {
        receive( RESET, CONFIG, RESPONSE );
        out.reset();
        click( "pepsi" );
        // Outside a session a drink click sends nothing and only changes the prompt.
        assertEquals( List.of(), sent() );
        assertEquals( "Please present your card first", ui.prompt.getText() );
        receive( BEGIN_SESSION_200 );
        sent();
        String[] drinks = { "cocacola", "fuzetea", "pepsi", "colazero" };
        // Each request is 80 13 00, the price high byte first, then the item code. pepsi's price
        // 140 goes out as 00 8c, then code 00 03, although the price table stores low bytes first.
        String[] requests = { "80 13 00 00 96 00 01", "80 13 00 00 78 00 02", "80 13 00 00 8c 00 03", "80 13 00 00 a0 00 04" };
        for( int i = 0; i < 4; i++ )
        {
            click( drinks[i] );
            assertEquals( drinks[i], MarshallUI.itemSelected );
            assertEquals( List.of( requests[i] ), sent() );
        }
    }

    @Test
    void approvedDrinkTakenOrFailedCompletesTheSession() throws Exception
    {
        inSession();
        // The approval asks for an ack; the sent call after it discards that.
        receive( VEND_APPROVED );
        assertEquals( "Please take your drink", ui.prompt.getText() );
        sent();
        click( "Taken" );
        assertEquals( List.of( "80 13 02", "80 13 04" ), sent() );
        // The machine is still idle after session complete, so a second approval works without a
        // new begin session.
        receive( VEND_APPROVED );
        sent();
        click( "Failed" );
        assertEquals( List.of( "80 13 03", "80 13 04" ), sent() );
    }

    @Test
    void deniedOrCancelledVendCompletesTheSession() throws Exception
    {
        inSession();
        click( "Cancel" );
        assertEquals( List.of( "80 13 01" ), sent() );
        receive( VEND_DENIED );
        // The ack "00 00" comes before session complete because handle acknowledges before the
        // state acts.
        assertEquals( List.of( "00 00", "80 13 04" ), sent() );
        assertEquals( "Vend denied", ui.prompt.getText() );
        receive( SESSION_CANCEL );
        assertEquals( List.of( "00 00", "80 13 04" ), sent() );
    }

    @Test
    void closingTheWindowDisablesTheReader()
    {
        // The event is not read, so null serves. Reader disable goes out even in waitForReset,
        // with id 00.
        ui.windowClosing( null );
        assertEquals( List.of( "80 14 00" ), sent() );
    }
}
