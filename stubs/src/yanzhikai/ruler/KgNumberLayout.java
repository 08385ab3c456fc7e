// Replacement for the ruler library yanzhikai.ruler: shows a BooheeRuler's current value (tv_scale)
// beside a unit (tv_kg). Own code written from the app's callers.
package yanzhikai.ruler;

import android.content.Context;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.widget.LinearLayout;
import android.widget.TextView;

import yanzhikai.ruler.Utils.RulerStringUtil;

public class KgNumberLayout extends LinearLayout {
    private final TextView tvScale;

    public KgNumberLayout(Context context) {
        this(context, null);
    }

    public KgNumberLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
        setOrientation(HORIZONTAL);
        setGravity(Gravity.CENTER);
        LayoutInflater.from(context).inflate(R.layout.ruler_kg_number_layout, this, true);
        tvScale = (TextView) findViewById(R.id.tv_scale);
    }

    /** From now on shows the ruler's scale, starting with the current one. */
    public void bindRuler(BooheeRuler ruler) {
        ruler.setNumberLayout(this);
        showScale(ruler.getCurrentScale(), ruler.getFactor());
    }

    /** The reading as the ruler's labels give it, to one small tick. */
    void showScale(float scale, float factor) {
        tvScale.setText(RulerStringUtil.resultValueOf(scale * factor, factor));
    }
}
