/*
 * Delegates each message to whichever state setState last stored; calling doAction before any
 * setState throws a NullPointerException.
 */
package marshall.api;

public class MachineContext implements State
{
      private State machineState;

      public void setState( State state )
      {
            machineState = state;
      }

      public State getState()
      {
          return machineState;
      }

      public void doAction( MarshallMessage message )
      {
          machineState.doAction( message );
      }
}
