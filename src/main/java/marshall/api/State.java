/*
 * Single callback through which a state handles a MarshallMessage.
 */
package marshall.api;

interface State
{
   public void doAction(MarshallMessage message);
}
