/*
 * Logs at INFO with a [DEBUG] prefix, so the lines show at the default log level.
 */
package joni.wildrtp.utils;

import java.util.logging.Logger;

/** Writes the debug lines, which the callers send only when debug is on. */
public final class Debug {

  public static void log(Logger logger, String message) {
    logger.info("[DEBUG] " + message);
  }
}
