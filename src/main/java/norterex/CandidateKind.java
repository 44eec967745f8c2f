package norterex;

/** What a candidate panel lists: the candidates themselves, or single files. */
public enum CandidateKind {
    candidate,
    file
}
