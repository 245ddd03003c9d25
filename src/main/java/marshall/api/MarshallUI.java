/*
 * Swing window for the vending controller and the program's entry point. main opens the port,
 * links the window and the state machine, and starts a daemon timer that feeds a keep-alive tick
 * to the machine every second. It then runs the serial reader on the main thread until its input
 * ends. Buttons turn clicks into internal vend messages, and the machine writes prompts back
 * through show.
 */
package marshall.api;

import com.fazecast.jSerialComm.SerialPort;
import java.awt.BorderLayout;
import java.awt.GridLayout;
import java.awt.event.WindowAdapter;
import java.awt.event.WindowEvent;
import java.util.Timer;
import java.util.TimerTask;
import javax.swing.JButton;
import javax.swing.JFrame;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.SwingConstants;

public class MarshallUI extends WindowAdapter
{
    /**
     * Static, so it holds the last drink clicked across every window and test. It is set before
     * the click is handed to the machine.
     */
    public static String itemSelected = "";

    StartUpStateMachine machine;
    JLabel prompt = new JLabel( "Waiting for the payment device", SwingConstants.CENTER );
    /**
     * Zero rows with four columns lets the rows grow, so the seven buttons fill two rows.
     */
    JPanel buttons = new JPanel( new GridLayout( 0, 4 ) );

    /**
     * machine stays null here until StartUpStateMachine's constructor links itself in. A click
     * before that would fail.
     */
    public MarshallUI()
    {
        for( String drink : new String[] { "cocacola", "fuzetea", "pepsi", "colazero" } )
        {
            add( drink, MarshallInternalMessage.PRODUCT_SELECTED );
        }
        add( "Taken", MarshallInternalMessage.PRODUCT_TAKEN );
        add( "Failed", MarshallInternalMessage.PRODUCT_FAILURE );
        add( "Cancel", MarshallInternalMessage.VEND_CANCELLED );
    }

    // each button hands its sub-code to the machine; a drink's names itself first
    void add( String name, byte subcode )
    {
        JButton button = new JButton( name );
        button.addActionListener( event ->
        {
            if( subcode == MarshallInternalMessage.PRODUCT_SELECTED )
            {
                itemSelected = name;
            }
            // handle is synchronized, so clicks from the Swing event thread take turns with the
            // serial reader and the timer.
            machine.handle( new MarshallInternalMessage( MarshallInternalMessage.VEND_INTERNAL, subcode ) );
        } );
        buttons.add( button );
    }

    // closing the window disables the reader before the program exits
    public void windowClosing( WindowEvent event )
    {
        // send gives the message a fresh packet id, and it goes out whatever state the machine is
        // in.
        machine.send( new ReaderDisableMessage() );
    }

    public void show( String text )
    {
        prompt.setText( text );
    }

    public void open()
    {
        JFrame frame = new JFrame( "Marshall vending machine" );
        frame.add( prompt, BorderLayout.NORTH );
        frame.add( buttons, BorderLayout.CENTER );
        frame.setDefaultCloseOperation( JFrame.EXIT_ON_CLOSE );
        frame.addWindowListener( this );
        frame.setSize( 520, 200 );
        frame.setVisible( true );
    }

    // java -jar marshall-vending.jar <serial port>
    public static void main( String[] args ) throws Exception
    {
        // The port opens before any window exists, so a bad port name ends the program with an
        // exception and no window.
        SerialPort port = MarshallSerialLink.open( args[0] );
        MarshallUI ui = new MarshallUI();
        StartUpStateMachine machine = new StartUpStateMachine( port.getOutputStream(), ui );
        ui.open();
        // The daemon flag keeps the timer from holding the JVM open. The first tick comes after
        // one second.
        new Timer( true ).schedule( new TimerTask()
        {
            public void run()
            {
                machine.handle( new MarshallInternalMessage( MarshallInternalMessage.KEEP_ALIVE_MODE ) );
            }
        }, 1000, 1000 );
        // Blocks the main thread for as long as the port delivers data.
        new MarshallSerialLink( port.getInputStream(), machine ).run();
    }
}
