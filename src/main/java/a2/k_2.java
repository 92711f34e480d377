package a2;

public final class k_2 {
    public static void g(Object obj, String suffix, String prefix) {
        throw new IllegalStateException(prefix + obj + suffix);
    }
}
