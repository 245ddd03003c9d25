/*
 * Common base for messages; beginSession is one static flag shared by all of them.
 */
package marshall.api;

public abstract class MarshallMessage
{
  public static boolean beginSession = false;
}
