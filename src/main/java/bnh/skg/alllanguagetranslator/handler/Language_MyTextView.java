/*
 * TextView that uses the typeface from the bundled asset a.TTF, with every constructor calling
 * createFont so views built in code or inflated from layouts all get it.
 */
package bnh.skg.alllanguagetranslator.handler;

import android.content.Context;
import android.graphics.Typeface;
import android.util.AttributeSet;
import android.widget.TextView;

public class Language_MyTextView extends TextView {
    public Language_MyTextView(Context context) {
        super(context);
        createFont();
    }

    public Language_MyTextView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        createFont();
    }

    public Language_MyTextView(Context context, AttributeSet attrs) {
        super(context, attrs);
        createFont();
    }

    private void createFont(){
        // The font is loaded again for each view instance; nothing is cached.
        Typeface font = Typeface.createFromAsset(getContext().getAssets(), "a.TTF");
        setTypeface(font);
    }
}
