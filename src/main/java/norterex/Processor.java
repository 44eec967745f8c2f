/*
 * Declares one processing step that takes a monitor, a context and options and may fail with
 * ProcessException.
 */
package norterex;

public interface Processor {
    void process(Monitor monitor, Context context, Options options)
            throws ProcessException;
}
