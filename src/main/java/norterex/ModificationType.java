package norterex;

// modification state of a status node
public enum ModificationType {
  /**
   * Every StatusNodeImpl starts as unchanged until setModification assigns something else.
   */
  unchanged,
  added,
  intentToAdd,
  removed,
  modified
}
