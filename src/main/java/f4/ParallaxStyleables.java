package f4;

import com.theme.redmagic8.computer.theme.R;

/** Styleable of ParallaxView: 0 back factor, 1 back image, 2 middle factor, 3 middle image, 4 top factor, 5 top image. */
public final class ParallaxStyleables {
    public static final int[] PARALLAX_VIEW = R.styleable.ParallaxView;

    private ParallaxStyleables() {
    }
}
