/*
 * Forwards each received message to the machine's keep-alive handler and keeps no state of its
 * own.
 */
package marshall.api;

class KeepAliveMode implements State
{
    StartUpStateMachine machine;

    public KeepAliveMode( StartUpStateMachine stateMachine )
    {
        this.machine = stateMachine;
    }

    public void doAction( MarshallMessage message )
    {
        machine.doKeepAlive( message );
    }
}
