package android.support.v4.view;

public interface u {
}
