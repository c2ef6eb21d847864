// Stands in for the style delegate of the april.yun tab strip library: the style values that
// JPagerSlidingTabStrip draws its dots with, set by chained setters.
package april.yun.other;

public class JTabStyleDelegate {

    public int jTabStyle;
    public int cornerRadio;
    public int underlineColor;
    public int underlineColorDot;
    public int underlineColorDotAlpha = 255;
    public int underlineHeight = 10;

    public JTabStyleDelegate setJTabStyle(int jTabStyle) {
        this.jTabStyle = jTabStyle;
        return this;
    }

    public JTabStyleDelegate setCornerRadio(int cornerRadio) {
        this.cornerRadio = cornerRadio;
        return this;
    }

    /** Colour of the current page's dot. */
    public JTabStyleDelegate setUnderlineColor(int underlineColor) {
        this.underlineColor = underlineColor;
        return this;
    }

    /** Colour of the other pages' dots. */
    public JTabStyleDelegate setUnderlineColor_dot(int underlineColorDot) {
        this.underlineColorDot = underlineColorDot;
        return this;
    }

    /** Alpha (0-255) of the other pages' dots. */
    public JTabStyleDelegate setUnderlineColor_dotalpha(int underlineColorDotAlpha) {
        this.underlineColorDotAlpha = underlineColorDotAlpha;
        return this;
    }

    /** Size of a dot in px. */
    public JTabStyleDelegate setUnderlineHeight(int underlineHeight) {
        this.underlineHeight = underlineHeight;
        return this;
    }
}
