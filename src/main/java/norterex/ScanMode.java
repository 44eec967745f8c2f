/*
 * Selects whether, and in which mode, the scanner creates an UntrackedScanner.
 */
package norterex;

public enum ScanMode
{
	off, addedRemoved, untrackedMissing
}
