// Stand-in for the Niagara host (javax.baja.driver.util): not Tridium's code, only what this module calls.
package javax.baja.driver.util;

/** Something a poll scheduler polls while it is subscribed. */
public interface BIPollable
{
  /** Which of the scheduler's rates applies. */
  BPollFrequency getPollFrequency();

  /** Sends one poll. */
  void poll();
}
