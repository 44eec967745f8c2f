package norterex;

public interface ReviewStore extends GitOps {
}
