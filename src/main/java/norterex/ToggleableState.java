/*
 * A ToggleGroup with a checked choice keyed by a boolean and a registered source member.
 */
package norterex;

public interface ToggleableState extends ToggleGroup {
    void setSelected(boolean b);

    void setSource(ToggleGroupMember member);

    boolean isChecked(boolean b);

    void setChecked(boolean b);
}
