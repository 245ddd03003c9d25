/*
 * Forwards each received message to the machine's idle handler and keeps no state of its own.
 */
package marshall.api;

class Idle implements State
{
    StartUpStateMachine machine;

    public Idle( StartUpStateMachine stateMachine )
    {
        this.machine = stateMachine;
    }

    public void doAction( MarshallMessage message )
    {
        machine.doIdle( message );
    }
}
