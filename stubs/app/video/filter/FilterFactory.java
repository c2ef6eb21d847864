/*
 * Stand-in for the exporter's GL filter factory, which is not available. It makes a Filter that
 * only names its mode; the exporter stand-in draws no filter.
 */
package app.video.filter;

public class FilterFactory {

    public static class Filter {
        public final EditMode mode;

        public Filter(EditMode mode) {
            this.mode = mode;
        }
    }

    public static Filter create(EditMode mode) {
        return new Filter(mode);
    }
}
