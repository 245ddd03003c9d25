/*
 * Controller side of pairing and vending with the payment device. context holds the current state,
 * starting at waitForReset. Pairing runs from reset to config, which sends reader enable, then to
 * a response, which enters keep-alive mode. There a begin session moves to idle, and an end
 * session moves back. handle is the one entry for the link, the timer and the window, and it
 * acknowledges requested packets before the state acts.
 */
package marshall.api;

import java.io.IOException;
import java.io.OutputStream;
import java.io.UncheckedIOException;

public class StartUpStateMachine
{
    /**
     * These initializers run before the constructor body, so each state object gets a machine
     * whose out and ui are still null.
     */
    State waitForReset = new WaitForReset( this );
    State waitForConfig = new WaitForConfig( this );
    State initComm = new InitComm( this );
    State keepAliveMode = new KeepAliveMode( this );
    State idle = new Idle( this );
    MachineContext context = new MachineContext();

    OutputStream out;
    MarshallUI ui;
    /**
     * Incremented on every send and wraps as a byte. After reader enable takes id 0, the next two
     * keep-alives carry ids 1 and 2.
     */
    byte nextPacketId = 0;

    public StartUpStateMachine( OutputStream output, MarshallUI window )
    {
        out = output;
        ui = window;
        ui.machine = this;
        context.setState( waitForReset );
    }

    // the link, the timer and the window all come in here, one at a time
    public synchronized void handle( MarshallMessage message )
    {
        // The ack is written before doAction, so it precedes any reply the state sends. It reuses
        // the received packet id and leaves nextPacketId untouched.
        if( message instanceof MarshallProtocolMessage received && received.ackResponse )
        {
            MarshallResponeTxMessage ack = new MarshallResponeTxMessage();
            ack.packetId = received.packetId;
            write( ack );
        }
        context.doAction( message );
    }

    public synchronized void send( MarshallProtocolMessage message )
    {
        // Each outgoing request takes the next id. Being synchronized, two threads never get the
        // same one.
        message.packetId = nextPacketId++;
        write( message );
    }

    void write( MarshallProtocolMessage message )
    {
        try
        {
            out.write( message.toPacket() );
            out.flush();
            System.out.printf( "SENT %s\n", message.getClass().getSimpleName() );
        }
        catch( IOException e )
        {
            // An IOException escapes as unchecked from handle, which ends the reader's run loop
            // when it is on that thread.
            throw new UncheckedIOException( e );
        }
    }

    static boolean isInternal( MarshallMessage message, byte code )
    {
        // Only the opcode is compared here; the sub-opcode is read later in doIdle.
        return message instanceof MarshallInternalMessage internal && internal.getOpCode() == code;
    }

    public void doWaitForReset( MarshallMessage message )
    {
        // Every other message, a config included, leaves the machine waiting.
        if( message instanceof MarshallResetMessage )
        {
            context.setState( waitForConfig );
        }
    }

    public void doWaitForConfig( MarshallMessage message )
    {
        if( message instanceof MarshallConfigMessage )
        {
            // The state changes before reader enable goes out, so the device's response to it is
            // handled by doInitComm.
            context.setState( initComm );
            send( new ReaderEnableMessage() );
        }
    }

    public void doInitComm( MarshallMessage message )
    {
        // Any response packet completes pairing, whatever packet id it carries.
        if( message instanceof MarshallResponeRxMessage )
        {
            toKeepAliveMode();
        }
    }

    void toKeepAliveMode()
    {
        // beginSession is a static flag on MarshallMessage, cleared on each entry to keep-alive
        // mode.
        MarshallMessage.beginSession = false;
        context.setState( keepAliveMode );
        ui.show( "Please present your card" );
    }

    public void doKeepAlive( MarshallMessage message )
    {
        if( message instanceof MdbBeginSessionMessage )
        {
            MarshallMessage.beginSession = true;
            context.setState( idle );
            ui.show( "Please select a drink" );
        }
        else if( isInternal( message, MarshallInternalMessage.VEND_INTERNAL ) )
        {
            ui.show( "Please present your card first" );
        }
        else if( isInternal( message, MarshallInternalMessage.KEEP_ALIVE_MODE ) )
        {
            // Ticks only send here and in idle, so nothing goes out before pairing ends.
            send( new MarshallKeepAliveMessage() );
        }
    }

    public void doIdle( MarshallMessage message )
    {
        if( message instanceof MdbEndSessionMessage )
        {
            toKeepAliveMode();
        }
        else if( message instanceof MdbVendApproveMessage )
        {
            // Approval only changes the prompt. The Taken or Failed button later reports the
            // outcome.
            ui.show( "Please take your drink" );
        }
        else if( message instanceof MdbVendDeniedMessage )
        {
            ui.show( "Vend denied" );
            // The machine stays idle after session complete and returns to keep-alive mode only on
            // the device's end session.
            send( new SessionCompleteMessage() );
        }
        else if( message instanceof MdbCancelSessionMessage )
        {
            send( new SessionCompleteMessage() );
        }
        else if( isInternal( message, MarshallInternalMessage.VEND_INTERNAL ) )
        {
            // Sub-codes not listed here do nothing.
            switch( ( (MarshallInternalMessage) message ).getSubOpcode() )
            {
            case MarshallInternalMessage.PRODUCT_SELECTED:
                // The drink itself is not passed in; the click stored it in
                // MarshallUI.itemSelected just before this call.
                send( new VendRequestMessage() );
                break;
            case MarshallInternalMessage.PRODUCT_TAKEN:
                send( new VendSuccessMessage() );
                // Two packets go out with consecutive ids: the result first, then session
                // complete.
                send( new SessionCompleteMessage() );
                break;
            case MarshallInternalMessage.PRODUCT_FAILURE:
                send( new VendFailurelMessage() );
                send( new SessionCompleteMessage() );
                break;
            case MarshallInternalMessage.VEND_CANCELLED:
                // Only the cancel goes out. Session complete waits for a later denied or cancel
                // packet from the device.
                send( new VendCancelMessage() );
                break;
            }
        }
        else if( isInternal( message, MarshallInternalMessage.KEEP_ALIVE_MODE ) )
        {
            send( new MarshallKeepAliveMessage() );
        }
    }
}
