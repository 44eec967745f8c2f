/*
 * Revision that also carries a date and a size; Node keeps revisions of this kind as its entries.
 */
package norterex;

import java.util.Date;

public interface DatedRevision extends Revision {

    Date getDate();

    long getSize();
}
