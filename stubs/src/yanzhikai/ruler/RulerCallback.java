// Replacement for the ruler library yanzhikai.ruler (not served by any registry): told each time the
// ruler's scale changes.
package yanzhikai.ruler;

public interface RulerCallback {
    void onScaleChanging(float scale);
}
