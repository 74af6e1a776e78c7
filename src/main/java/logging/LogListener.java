/*
 * Hook that receives each log line, prefixed with the logging class's simple name.
 */
package logging;

/**
 * Receives every line the library logs.
 */
public interface LogListener {
  void onLog(String line);
}
