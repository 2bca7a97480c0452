package android.support.v4.a;

public interface c {
}
