package norterex;

/** Why a TaskRunner runs: DUMMY when the asked operation had nothing it could do, which the runner explains to the user. */
public enum Outcome {
    DUMMY
}
