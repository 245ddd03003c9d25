/*
 * Forwards each received message to the machine's init-communication handler and keeps no state of
 * its own.
 */
package marshall.api;

class InitComm implements State
{
    StartUpStateMachine machine;

    public InitComm( StartUpStateMachine stateMachine )
    {
        this.machine = stateMachine;
    }

    public void doAction( MarshallMessage message )
    {
        machine.doInitComm( message );
    }
}
