package marshall.api;

class WaitForConfig implements State
{
   StartUpStateMachine machine;
	   
   public WaitForConfig(StartUpStateMachine machine_)
   {
	   machine = machine_; 
   }
   
   /**
    * Do the action associated with this state, which in this case means
    * executing the start up state machine
    */
   @Override
   public void doAction(MarshallMessage message)
   { 
	   // Holds no logic itself; StartUpStateMachine decides what the message means and what
	   // follows.
	   machine.doWaitForConfig(message);
   }
}
